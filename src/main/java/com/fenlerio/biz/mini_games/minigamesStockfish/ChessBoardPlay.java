package com.fenlerio.biz.mini_games.minigamesStockfish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini-games' play board: the one of com.fenlerio.stockfish, plus squares coloured by
 * setSpecifiedSquareInfo and the numbered squares of the move missions.
 */
public class ChessBoardPlay extends com.fenlerio.stockfish.ChessBoardPlay {
    /** Colour of each square, 0 for none. */
    private final int[] squareColors = new int[64];
    private final List<ChessBoard.MoveSquareInfo> moveSquares = new ArrayList<>();
    private final Paint markPaint = new Paint();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChessBoardPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.BLACK);
    }

    /** The position shown: the board's own, so the missions' changes to it show on the board. */
    public Position getPosition() {
        if (!(pos instanceof Position)) {
            Position p = new Position();
            p.squares = pos.squares.clone();
            p.whiteMove = pos.whiteMove;
            p.castleMask = pos.castleMask;
            p.epSquare = pos.epSquare;
            p.halfMoveClock = pos.halfMoveClock;
            p.fullMoveCounter = pos.fullMoveCounter;
            pos = p;
        }
        return (Position) pos;
    }

    /** Colours the square on file x, rank y ("#RRGGBB" or "#AARRGGBB"); "" removes the colour. */
    public void setSpecifiedSquareInfo(int x, int y, String color) {
        squareColors[Position.getSquare(x, y)] = TextUtils.isEmpty(color) ? 0 : Color.parseColor(color);
        invalidate();
    }

    public void addMoveSquareInfo(ChessBoard.MoveSquareInfo info) {
        moveSquares.add(info);
        invalidate();
    }

    public void clearMoveSquareInfo() {
        moveSquares.clear();
        invalidate();
    }

    /** The found squares plus one: the label of the next square found, as MoveChessFragment reads it. */
    public int getMoveSquareCount() {
        return moveSquares.size() + 1;
    }

    @Override
    protected void drawSquareMarks(Canvas canvas) {
        for (int sq = 0; sq < 64; sq++) {
            if (squareColors[sq] != 0) {
                markPaint.setColor(squareColors[sq]);
                fillSquare(canvas, sq, markPaint);
            }
        }
        labelPaint.setTextSize(sqSize / 2f);
        for (ChessBoard.MoveSquareInfo info : moveSquares)
            drawText(canvas, info.square, info.label, labelPaint);
    }
}
