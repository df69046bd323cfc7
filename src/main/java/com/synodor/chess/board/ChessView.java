/*
 * A square view that draws a 64-entry array of piece codes with a BoardStyle through
 * BoardDrawUtil. Callers fill the array with setSquares, setSquare or clear and set the style.
 * None of these methods requests a redraw, so the caller must invalidate the view. The size used
 * for drawing is worked out during measure.
 */
package com.synodor.chess.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.synodor.chess.logic.Piece;

import java.util.Arrays;

public class ChessView extends View {
    private BoardStyle style;
    /**
     * One entry per square, indices 0..63, all zero at first.
     */
    private int[] squares = new int[64];
    private int size;
    private Paint paint = new Paint();

    public ChessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChessView(Context context) {
        this(context, null);
    }

    public void setStyle(BoardStyle style) {
        this.style = style;
    }

    public void setSquares(int[] squares) {
        // Copies the first 64 entries, so later changes to the caller's array do not reach the
        // view. A shorter array throws.
        System.arraycopy(squares, 0, this.squares, 0, 64);
    }

    public void setSquare(int idx, int piece) {
        squares[idx] = piece;
    }

    public void clear() {
        Arrays.fill(squares, Piece.EMPTY);
    }

    public void clear(int idx) {
        squares[idx] = Piece.EMPTY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY and
        // returns 0 for UNSPECIFIED. The smaller side becomes size; for example, 1080 by 1500
        // gives 1080, and the EXACTLY specs passed to super make the measured view 1080 by 1080.
        int dw = getDefaultSize(0, widthMeasureSpec);
        int dh = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(dw, dh);
        dw = getMeasuredWidth();
        dh = getMeasuredHeight();
        size = Math.min(dw, dh);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChessView(canvas, paint, size, style);
    }

    /**
     * Draws the board from the view's top-left corner with side length size.
     */
    public void drawChessView(Canvas canvas, Paint paint, int size, BoardStyle style) {
        BoardDrawUtil.drawChess(getContext(), canvas, paint, squares, 0, 0, size, style);
    }
}
