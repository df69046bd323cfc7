package com.fenlerio.biz.scientific_trainning.castle.game.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The castle run: the first mission is mated and cleared; after the three skips a wrong move
 * costs a heart each time, and when the props are used up the result dialog counts the missions passed.
 */
@RunWith(RobolectricTestRunner.class)
public class CastleGameActivityTest {

    private static void move(ChessBoardPlay board, String from, String to) {
        for (String square : new String[]{from, to}) {
            int sq = TextIO.getSquare(square);
            long now = SystemClock.uptimeMillis();
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                    (sq & 7) * board.sqSize + board.sqSize / 2f, (7 - (sq >> 3)) * board.sqSize + board.sqSize / 2f, 0));
        }
    }

    /** Waits for the notice with this text and confirms it. */
    private static void confirm(String text) throws InterruptedException {
        Dialog[] notice = new Dialog[1];
        assertTrue(text, Flows.settleUntil(5000, () -> (notice[0] = ShadowDialog.getLatestDialog()) != null
                && notice[0].isShowing() && Flows.shows(notice[0].getWindow().getDecorView(), text)));
        notice[0].findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void aRunEndsWithItsResult() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        ScientificRoleEntity role = new ScientificRoleEntity();
        role.setRoleId("101");
        role.save();
        CastleGameActivity castle = Robolectric.buildActivity(CastleGameActivity.class).setup().get();
        assertTrue(Flows.settleUntil(5000, () -> Flows.shows(castle.mTvTitle, "第1关 白先 Castle 1")));

        move(castle.board, "d1", "d8");
        confirm("恭喜你,做对了!");
        assertTrue(Flows.settleUntil(5000, () -> Flows.shows(castle.mTvTitle, "第2关 白先 Castle 2")));
        for (int skip = 3; skip <= 5; skip++) {
            castle.mIvBottomSkip.performClick();
            final String title = "第" + skip + "关 白先 Castle " + skip;
            assertTrue(Flows.settleUntil(5000, () -> Flows.shows(castle.mTvTitle, title)));
            Flows.settleUntil(1100, () -> false);
        }
        for (int heart = 3; heart >= 0; heart--) {
            move(castle.board, "d1", "d7");
            confirm("很遗憾,做错了!");
            if (heart > 0) {
                castle.mIvBottomHeart.performClick();
                final String left = "复活 * " + (heart - 1);
                assertTrue(Flows.settleUntil(5000, () -> Flows.shows(castle.mTvBottomHeart, left)));
                Flows.settleUntil(1100, () -> false);
            }
        }

        Fragment[] result = new Fragment[1];
        assertTrue(Flows.settleUntil(5000, () -> (result[0] = castle.getSupportFragmentManager().findFragmentByTag("")) != null));
        assertEquals("恭喜您闯过4 关", ((TextView) result[0].getView().findViewById(R.id.tv_car_score)).getText().toString());
    }
}
