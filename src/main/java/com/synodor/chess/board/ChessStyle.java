/*
 * The contract for drawing piece codes 1 to SIZE onto a canvas at a given position and size.
 */
package com.synodor.chess.board;

import android.graphics.Canvas;

public interface ChessStyle {
    int SIZE = 12;

    int getResourceId(int piece);

    void drawPiece(Canvas canvas, int piece, float x, float y, float size);
}
