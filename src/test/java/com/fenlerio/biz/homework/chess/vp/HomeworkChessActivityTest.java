package com.fenlerio.biz.homework.chess.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.biz.game.gameHall.vp.ChessHallActivity;
import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The homework's games (the pupil's saved games that count for it) and progress come from the stand-in, whose reqType, the homework's game type (0: any), sends the pupil
 * to the game hall; the membership check before the class room and the game hall tells an expired pupil why; a list that fails to load says so.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkChessActivityTest {

    @Test
    public void theGamesListRoutesByReqType() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        HomeworkChessActivity games = Robolectric.buildActivity(HomeworkChessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeworkChessActivity.class)
                        .putExtra("key_hwid", 201).putExtra("key_stuid", 101)).setup().get();
        TextView progress = games.findViewById(R.id.tv_ahwch_progress);
        RecyclerView list = games.findViewById(R.id.rv_ahwch);
        // Opening drills holds one game: Anna's saved game (against Ben) counts for it, and no question is listed
        assertTrue(Flows.settleUntil(10000, () -> "进度 1/1".contentEquals(progress.getText())
                && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertEquals("Anna", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ihwch_name_left)).getText().toString());
        assertEquals("Ben", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ihwch_name_right)).getText().toString());
        assertEquals("2024-05-01", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ihwch_time)).getText().toString());

        games.findViewById(R.id.ib_ahwch_navi).performClick();
        assertEquals(ChessHallActivity.class.getName(), Flows.nextStarted(3000).getComponent().getClassName());

        // before the class room and the game hall (reqType 4, 5) the membership is checked: hers has expired, and she is told so
        String[] told = new String[1];
        new HomeworkChessPresenter(games).checkStudentInfo().subscribe(info -> told[0] = "", e -> told[0] = e.getLocalizedMessage());
        assertTrue(Flows.settleUntil(5000, () -> told[0] != null));
        assertEquals("您的会员已过期，请到pc端进行续费", told[0]);
    }

    @Test
    public void aGamesListThatFailsToLoadSaysSo() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        // the network gone for the homework's games
        HomeworkLogin.engineWith(chain -> {
            if (chain.request().url().encodedPath().endsWith("homework/getStudentDetailsListByHid.do")) {
                throw new IOException("网络连接失败");
            }
            return chain.proceed(chain.request());
        });
        Robolectric.buildActivity(HomeworkChessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeworkChessActivity.class)
                        .putExtra("key_hwid", 201).putExtra("key_stuid", 101)).setup();
        assertTrue(Flows.settleUntil(10000, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
