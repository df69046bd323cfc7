package com.synodor.chess.board;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import com.fenlerio.zysj.R;
import com.synodor.chess.logic.ChessUtil;
import com.synodor.chess.logic.Move;
import com.synodor.chess.logic.Position;
import com.synodor.chess.logic.PositionBuilder;
import com.synodor.chess.logic.RuleBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoardViewTest {

    private static MotionEvent tap(BoardView board, String square) {
        int sq = ChessUtil.getSquare(square);
        float frame = BoardDrawUtil.calFrame(400, board.getStyle());
        float space = BoardDrawUtil.calSpace(400, board.getStyle());
        float x = frame + (ChessUtil.getSquareX(sq) + 0.5f) * space;
        float y = frame + (7 - ChessUtil.getSquareY(sq) + 0.5f) * space;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
    }

    /** A 400 px board laid out with the standard rule and the given position. */
    private static BoardView board(String fen) {
        // The board's menu buttons need the app's (AppCompat) theme, as in its activity.
        BoardView board = new BoardView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        board.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 400, 400);
        board.setRule(RuleBuilder.standard);
        board.setPosition(PositionBuilder.create(fen));
        return board;
    }

    /** The moves that the board reports as made. */
    private static List<Move> movesMade(BoardView board) {
        final List<Move> made = new ArrayList<>();
        board.setonBoardEventListener(new OnBoardEventListener() {
            @Override public void onRedoMoveEnd(Position pos, Move move, Position newPos) { }
            @Override public void onUndoMoveEnd(Position pos, Move move, Position newPos) { }
            @Override public void onTurn(boolean color) { }
            @Override public void onScale(int srcIdx) { }
            @Override public void onMakeMove(Move move) {
                made.add(move);
            }
        });
        return made;
    }

    @Test
    public void showsAPositionAndReportsAMoveMadeByTaps() {
        BoardView board = board("4k3/8/8/8/8/8/4P3/4K3 w - - 0 1");

        // Board, pieces (the style's drawables) and hints are drawn.
        board.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));

        final List<Move> made = movesMade(board);
        board.setEnableWhiteMove(true);
        board.onSingleTapUp(tap(board, "e2"));
        board.onSingleTapUp(tap(board, "e4"));
        assertEquals(1, made.size());
        assertEquals(ChessUtil.getSquare("e2"), made.get(0).getFrom());
        assertEquals(ChessUtil.getSquare("e4"), made.get(0).getTo());
    }

    @Test
    public void aTapOnTheFrameAboveTheBoardIsNoSquare() {
        BoardView board = board("4k3/8/8/8/8/8/8/R3K3 w - - 0 1");
        final List<Move> made = movesMade(board);
        board.setEnableWhiteMove(true);
        board.onSingleTapUp(tap(board, "a1"));
        // A tap on the frame above a8 must not send the rook there.
        MotionEvent frame = tap(board, "a8");
        frame.setLocation(frame.getX(), BoardDrawUtil.calFrame(400, board.getStyle()) / 2);
        board.onSingleTapUp(frame);
        assertEquals(0, made.size());
    }
}
