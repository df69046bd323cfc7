package com.fenlerio.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerio.adapter.ChessManualAdapter;
import com.fenlerio.biz.game.computer_game.vp.ComputerGameActivity;
import com.fenlerio.resource.FileManagerActivity;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessBoardPlayTest;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.enums.module_game.GameChessColor;
import com.jaltavel.component_base.enums.module_game.GameLevel;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A game against stockfish in PlayingChessActivity: an illegal move is refused, a legal one
 * is answered by the engine and both stand in the move list; the screen's menu gives the pupil black
 * (the engine opens) and sets the level; a two-player game ended by mate is saved with its result and
 * rival. ComputerGameActivity started with black opens for the engine.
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

    @Test
    public void aTwoPlayerGameEndedByMateIsSavedWithItsResultAndRival() throws Exception {
        StubServer.start();
        Flows.login("pupil3");
        ActivityController<PlayingChessActivity> controller = Robolectric.buildActivity(PlayingChessActivity.class).setup();
        PlayingChessActivity activity = controller.get();
        try {
            activity.findViewById(R.id.moreBtn).performClick();
            menu().findViewById(R.id.buttonPupup4).performClick();
            ChessBoardPlay board = activity.findViewById(R.id.chessboard);
            for (String square : new String[]{"f2", "f3", "e7", "e5", "g2", "g4", "d8", "h4"}) {
                board.dispatchTouchEvent(ChessBoardPlayTest.touch(board, square));
                Flows.settleUntil(200, () -> false);
            }
            // mated: the game goes to the saved games as a loss (is_win 0) against "Cleo(黑)"
            Flows.settleUntil(1000, () -> false);
            FileManagerActivity saved = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
            ChessManualAdapter games = (ChessManualAdapter) ((ListView) saved.findViewById(R.id.chessManualListView)).getAdapter();
            assertTrue(Flows.settleUntil(5000, () -> {
                for (int i = 0; i < games.getCount(); i++) {
                    if ("Cleo(黑)".equals(games.getItem(i).optString("rival_name")) && "0".equals(games.getItem(i).optString("is_win"))) {
                        return true;
                    }
                }
                return false;
            }));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static View menu() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theMenuGivesThePupilBlackAndSetsTheLevel() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        ActivityController<PlayingChessActivity> controller = Robolectric.buildActivity(PlayingChessActivity.class).setup();
        PlayingChessActivity activity = controller.get();
        try {
            activity.findViewById(R.id.moreBtn).performClick();
            menu().findViewById(R.id.buttonPupup2).performClick();
            TextView moveList = activity.findViewById(R.id.moveList);
            assertTrue(Flows.settleUntil(30000, () -> moveList.getText().toString().startsWith("1. ")));

            activity.findViewById(R.id.moreBtn).performClick();
            menu().findViewById(R.id.buttonPupup3).performClick();
            menu().findViewById(R.id.buttonPupup2).performClick();
            assertEquals("难度等级:略有小成", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theComputerOpensAgainstAPupilWithBlack() throws Exception {
        ComputerGameActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), GameChessColor.BLACK, GameLevel.SENIOR);
        ActivityController<ComputerGameActivity> controller =
                Robolectric.buildActivity(ComputerGameActivity.class, Flows.nextStarted(1000)).setup();
        ChessBoardPlay board = controller.get().findViewById(R.id.cbp_agc);
        try {
            assertTrue(board.flipped);
            assertTrue(Flows.settleUntil(30000, () -> !board.pos.whiteMove));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
