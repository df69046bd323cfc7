/*
 * A view that draws a grid of piece codes using a bitmap copy of a ChessStyle rendered at a fixed
 * size. Until setStyle is called, onDraw draws nothing.
 */
package com.synodor.chess.board;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class ChessListView extends View {

    private ChessStyle style;
    private int[][] pieces;
    private float space;
    private float size;
    private ChessStyle chess;

    public ChessListView(Context context) {
        super(context);
    }

    public ChessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Bitmaps are rebuilt only when a different ChessStyle object is passed. Passing the same
     * style with a new size keeps the old bitmaps and the old size. The space and pieces values
     * are replaced on every call, and a redraw is then requested.
     */
    public void setStyle(ChessStyle style, float size, float space, int[][] pieces) {
        if (this.chess != style) {
            this.chess = style;
            this.style = new ChessStyleBitmap(getContext(), style, (int) size);
            this.size = size;
        }
        this.space = space;
        this.pieces = pieces;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (style != null) {
            // Row i is placed at y = i*size and column j at x = j*space. With size 40 and space
            // 30, pieces[2][1] lands at (30, 80). Codes outside 1..12, such as 0, leave the cell
            // blank.
            for (int i = 0; i < pieces.length; i++) {
                for (int j = 0; j < pieces[i].length; j++) {
                    style.drawPiece(canvas, pieces[i][j], space * j, i * size, size);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
