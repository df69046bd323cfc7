/*
 * Draws pieces from vector drawable resources, with one resource id per piece code 1..12. Each
 * drawable is inflated the first time its code is drawn and reused after that.
 */
package com.synodor.chess.board;

import android.content.Context;
import android.graphics.Canvas;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class ChessStyleVector implements ChessStyle {
    private Context context;
    private int[] resIds;
    private VectorDrawableCompat[] drawables;

    /**
     * The array reference is stored as given, not copied. It needs at least SIZE entries to serve
     * codes up to 12.
     */
    public ChessStyleVector(Context context, int[] resIds) {
        this.context = context;
        this.resIds = resIds;
        drawables = new VectorDrawableCompat[SIZE];
    }

    @Override
    public int getResourceId(int piece) {
        piece--;
        if (piece >= 0 && piece < SIZE) {
            return resIds[piece];
        }
        return 0;
    }

    public void drawPiece(Canvas canvas, int piece, float x, float y, float size) {
        piece--;
        if (piece >= 0 && piece < SIZE) {
            // Caching is per slot, so repeated ids, as in the blind set, are still inflated once
            // per slot.
            if (drawables[piece] == null) {
                drawables[piece] = VectorDrawableCompat.create(context.getResources(), resIds[piece], null);
            }
            VectorDrawableCompat drawable = drawables[piece];
            // Bounds always start at the origin, so translating the canvas places the drawable at
            // (x, y). Translating back restores the canvas for the next draw. Bounds are reset on
            // every call, so calls with different sizes can share one instance.
            drawable.setBounds(0, 0, (int) size, (int) size);
            canvas.translate(x, y);
            drawables[piece].draw(canvas);
            canvas.translate(-x, -y);
        }
    }
}
