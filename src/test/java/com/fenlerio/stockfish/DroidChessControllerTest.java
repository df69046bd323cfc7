package com.fenlerio.stockfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DroidChessControllerTest {

    private static void waitFor(boolean[] flag) throws InterruptedException {
        for (int i = 0; i < 300 && !flag[0]; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void stockfishAnswersTheHumansMove() throws Exception {
        final boolean[] answered = {false};
        final String[] reply = new String[1];
        final boolean[] hinted = {false};
        DroidChessController ctrl = new DroidChessController(new TestGui() {
            @Override
            public void computerMoveMade(String move) {
                reply[0] = move;
                answered[0] = true;
            }

            @Override
            public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {
                hinted[0] = bestMove != null && !ti.pvMoves.get(0).isEmpty();
            }
        }, new PgnScreenText(), new PGNOptions());
        ctrl.setEngineStrength("stockfish", 0);
        ctrl.setMultiPVMode(1);
        TimeControlData tc = new TimeControlData();
        tc.setTimeControl(500, 60, 500);
        ctrl.newGame(new GameMode(1), tc);
        ctrl.startGame();
        assertTrue(ctrl.humansTurn());

        ctrl.makeHumanMove(ctrl.getMoveByString("e4"), 0);
        assertFalse(ctrl.humansTurn());
        assertTrue(ctrl.computerBusy());
        waitFor(answered);
        try {
            assertNotNull(reply[0]);
            assertTrue(ctrl.humansTurn());
            assertEquals(2, ctrl.getGameTreeLength());
            assertTrue(ctrl.getPGN(false), ctrl.getPGN(false).startsWith("1. e4 "));
            // On the human's turn the engine's best line comes as a hint.
            waitFor(hinted);
            assertTrue(hinted[0]);

            // Undo against the engine goes back to the human's turn, redo forward to it again.
            ctrl.undoMove();
            assertEquals(TextIO.startPosFEN, ctrl.getFEN());
            ctrl.redoMove();
            assertTrue(ctrl.humansTurn());
            assertEquals(2, ctrl.getPosition().fullMoveCounter);
        } finally {
            ctrl.shutdownEngine();
        }
    }
}
