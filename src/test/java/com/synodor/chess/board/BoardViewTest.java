package com.synodor.chess.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    @Test
    public void showsAPositionAndReportsAMoveMadeByTaps() {
        BoardView board = new BoardView(RuntimeEnvironment.getApplication());
        board.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 400, 400);
        board.setRule(RuleBuilder.standard);
        board.setPosition(PositionBuilder.create("4k3/8/8/8/8/8/4P3/4K3 w - - 0 1"));

        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        assertNotEquals(bitmap.getPixel(10, 10), bitmap.getPixel(60, 10));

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
        board.setEnableWhiteMove(true);
        board.onSingleTapUp(tap(board, "e2"));
        board.onSingleTapUp(tap(board, "e4"));
        assertEquals(1, made.size());
        assertEquals(ChessUtil.getSquare("e2"), made.get(0).getFrom());
        assertEquals(ChessUtil.getSquare("e4"), made.get(0).getTo());
    }
}
