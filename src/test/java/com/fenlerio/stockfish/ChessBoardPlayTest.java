package com.fenlerio.stockfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChessBoardPlayTest {

    /** A press on the middle of a square of the board, as the game screens' tests touch it. */
    public static MotionEvent touch(ChessBoard board, String square) {
        int sq = TextIO.getSquare(square);
        float x = (board.flipped ? 7 - (sq & 7) : sq & 7) * board.sqSize + board.sqSize / 2f;
        float y = (board.flipped ? sq >> 3 : 7 - (sq >> 3)) * board.sqSize + board.sqSize / 2f;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    private static ChessBoardPlay board() {
        ChessBoardPlay board = new ChessBoardPlay(RuntimeEnvironment.getApplication(), null);
        board.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 400, 400);
        return board;
    }

    @Test
    public void touchesMakeALegalMoveThroughTheController() throws ChessParseError {
        final ChessBoardPlay board = board();
        DroidChessController ctrl = new DroidChessController(new TestGui() {
            @Override
            public void setPosition(Position pos, String variantInfo, java.util.ArrayList<Move> variantMoves) {
                board.setPosition(pos);
            }
        }, null, new PGNOptions());
        ctrl.setEngineStrength("GamePlay", 1000);
        ctrl.newGame(new GameMode(3), new TimeControlData());
        ctrl.setFENOrPGN("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1", "");
        ctrl.startGame();

        assertNull(board.mousePressed(board.eventToSquare(touch(board, "e2"))));
        assertEquals(TextIO.getSquare("e2"), board.getSelectedTo());
        Move m = board.mousePressed(board.eventToSquare(touch(board, "e4")));
        ctrl.makeHumanMove(m, 0);

        assertEquals("P", board.getPiece(TextIO.getSquare("e4")));
        assertEquals("", board.getPiece(TextIO.getSquare("e2")));
        assertEquals("1. e4", ctrl.getPGN(false));
    }

    @Test
    public void flippedBoardPromotionAsksForThePieceAndIllegalMovesAreRefused() throws ChessParseError {
        final ChessBoardPlay board = board();
        board.setFlipped(true);
        final int[] asked = new int[1];
        DroidChessController ctrl = new DroidChessController(new TestGui() {
            @Override
            public void setPosition(Position pos, String variantInfo, java.util.ArrayList<Move> variantMoves) {
                board.setPosition(pos);
            }

            @Override
            public void requestPromotePiece() {
                asked[0]++;
            }
        }, null, new PGNOptions());
        ctrl.setEngineStrength("GamePlay", 1000);
        ctrl.newGame(new GameMode(3), new TimeControlData());
        ctrl.setFENOrPGN("4k3/8/8/8/8/8/p7/4K3 b - - 0 1", "");

        // A white piece can't be selected with black to move, a black king can't jump.
        assertNull(board.mousePressed(board.eventToSquare(touch(board, "e1"))));
        board.mousePressed(board.eventToSquare(touch(board, "e8")));
        assertNull(board.mousePressed(board.eventToSquare(touch(board, "e6"))));

        board.mousePressed(board.eventToSquare(touch(board, "a2")));
        ctrl.makeHumanMove(board.mousePressed(board.eventToSquare(touch(board, "a1"))), 0);
        assertEquals(1, asked[0]);
        ctrl.reportPromotePiece(3);
        assertEquals("n", board.getPiece(TextIO.getSquare("a1")));
        assertEquals("a2a1n", ctrl.getPromotePiece().toString());
    }
}
