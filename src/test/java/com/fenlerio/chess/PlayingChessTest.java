package com.fenlerio.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * G2: a game against stockfish in PlayingChessActivity: an illegal move is refused, a legal one
 * is answered by the engine and both stand in the move list.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingChessTest {

    @Test
    public void illegalMoveIsRefusedAndTheEngineAnswersALegalOne() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        ActivityController<PlayingChessActivity> controller = Robolectric.buildActivity(PlayingChessActivity.class).setup();
        PlayingChessActivity activity = controller.get();
        Field f = PlayingChessActivity.class.getDeclaredField("ctrl");
        f.setAccessible(true);
        DroidChessController ctrl = (DroidChessController) f.get(activity);
        try {
            // the popup menu's buttons are the popup's alone
            assertNull(activity.findViewById(R.id.buttonPupup1));
            ctrl.makeHumanMove(TextIO.stringToMove("e2e5"), 0);
            assertEquals(TextIO.startPosFEN, ctrl.getFEN());
            assertTrue(ctrl.humansTurn());

            ctrl.makeHumanMove(ctrl.getMoveByString("e4"), 0);
            assertTrue(Flows.settleUntil(30000, () -> ctrl.humansTurn() && ctrl.getGameTreeLength() == 2));
            TextView moveList = activity.findViewById(R.id.moveList);
            assertTrue(moveList.getText().toString(), moveList.getText().toString().startsWith("1. e4 "));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
