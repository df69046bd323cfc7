package com.fenlerio.biz.scientific_trainning.highTech.detail.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * T2: a high-tech chapter from the stand-in (a mate in one) is played on the board: the mate is
 * judged right; after a restart a quiet move is judged wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class HighTechDetailActivityTest {

    private static void touch(ChessBoardPlay board, String square) {
        int sq = TextIO.getSquare(square);
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                (sq & 7) * board.sqSize + board.sqSize / 2f, (7 - (sq >> 3)) * board.sqSize + board.sqSize / 2f, 0));
    }

    @Test
    public void theMateIsRightAQuietMoveIsWrong() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        ScientificRoleEntity role = new ScientificRoleEntity();
        role.setRoleId("101");
        role.setUserId("101");
        role.save();

        HighTechDetailActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), 1, HighTechType.KILL_THE_KING, 1, 1);
        HighTechDetailActivity detail = Robolectric.buildActivity(HighTechDetailActivity.class, Flows.nextStarted(1000))
                .setup().get();
        assertTrue(Flows.settleUntil(8000, () -> Flows.shows(detail.mTvSubTitle, "第1关 白先 Back rank")));

        touch(detail.board, "d1");
        touch(detail.board, "d8");
        assertTrue(Flows.settleUntil(5000, () -> "恭喜你,做对了!".equals(ShadowToast.getTextOfLatestToast())));

        detail.findViewById(R.id.iv_ahtd_right2).performClick();
        Flows.settleUntil(1000, () -> false);
        touch(detail.board, "d1");
        touch(detail.board, "d7");
        assertTrue(Flows.settleUntil(5000, () -> "很遗憾,做错了!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("R", detail.board.getPiece(TextIO.getSquare("d7")));
    }
}
