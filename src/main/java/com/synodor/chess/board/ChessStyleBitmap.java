/*
 * Renders another ChessStyle once, at construction, into twelve square bitmaps, and draws later by
 * copying those bitmaps. Piece codes 1..12 map to slots 0..11. Any other code makes the getters
 * return 0 or null and makes drawPiece draw nothing.
 */
package com.synodor.chess.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ChessStyleBitmap implements ChessStyle {
    private Context context;
    private int[] resIds;
    private Bitmap[] bitmap;

    /**
     * Each bitmap is size by size pixels, and the source style draws into it at the origin. Only
     * the resource ids and bitmaps are kept; the source style itself is not stored.
     */
    public ChessStyleBitmap(Context context, ChessStyle style, int size) {
        this.context = context;
        this.resIds = new int[SIZE];
        this.bitmap = new Bitmap[SIZE];
        for (int i = 0; i < SIZE; i++) {
            resIds[i] = style.getResourceId(i + 1);
            bitmap[i] = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap[i]);
            style.drawPiece(canvas, i + 1, 0f, 0f, size);
            canvas.save();
            canvas.restore();
        }
    }

    public int getResourceId(int piece) {
        piece--;
        if (piece >= 0 && piece < SIZE) {
            return resIds[piece];
        }
        return 0;
    }

    public Bitmap getBitmap(int piece) {
        piece--;
        if (piece >= 0 && piece < SIZE) {
            return bitmap[piece];
        }
        return null;
    }

    @Override
    public void drawPiece(Canvas canvas, int piece, float x, float y, float size) {
        piece--;
        if (piece >= 0 && piece < SIZE) {
            // The size argument is ignored, so a piece is always drawn at the size given to the
            // constructor. The null Paint means default paint settings.
            canvas.drawBitmap(bitmap[piece], x, y, null);
        }
    }
}
