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

/** H4: the homework's games and progress come from the stand-in, whose reqType, the homework's game type (0: any), sends the pupil to the game hall. */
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
        assertTrue(Flows.settleUntil(10000, () -> "进度 0/2".contentEquals(progress.getText())
                && list.getAdapter().getItemCount() == 2));

        games.findViewById(R.id.ib_ahwch_navi).performClick();
        assertEquals(ChessHallActivity.class.getName(), Flows.nextStarted(3000).getComponent().getClassName());
    }
}
