package com.fenlerio.biz.enlighten.detail.vp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenlerio.biz.enlighten.mission_type.EnlightenMissionType;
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
 * The first rook level is passed: the rook is touched, then the star it can reach.
 */
@RunWith(RobolectricTestRunner.class)
public class EnlightenDetailActivityTest {

    private static void touch(ChessBoardPlay board, String square) throws InterruptedException {
        int sq = TextIO.getSquare(square);
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                (sq & 7) * board.sqSize + board.sqSize / 2f, (7 - (sq >> 3)) * board.sqSize + board.sqSize / 2f, 0));
        Flows.settleUntil(200, () -> false);
    }

    @Test
    public void theRookTakesTheStar() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        EnlightenDetailActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), EnlightenMissionType.PIECE_ROOK_1);
        EnlightenDetailActivity level = Robolectric.buildActivity(EnlightenDetailActivity.class, Flows.nextStarted(1000)).setup().get();
        ChessBoardPlay board = level.findViewById(R.id.cb_aed);
        assertTrue(Flows.settleUntil(3000, () -> "R".equals(board.getPiece(TextIO.getSquare("e2")))));

        touch(board, "e2");
        touch(board, "e7");
        assertTrue(Flows.settleUntil(3000, () -> "通关, 共1步".equals(ShadowToast.getTextOfLatestToast())));
    }
}
