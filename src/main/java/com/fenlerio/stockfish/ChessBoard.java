package com.fenlerio.stockfish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a position on an 8x8 board: squares, the selection and the last move, tablebase square
 * decorations, the pieces, move dots and hint arrows. Square index 0..63, a1 = 0, h8 = 63.
 */
public class ChessBoard extends View {
    /** Piece glyphs by piece code 1..12 (white K Q R B N P, black K Q R B N P). */
    private static final String GLYPHS = " \u2654\u2655\u2656\u2657\u2658\u2659\u265A\u265B\u265C\u265D\u265E\u265F";
    private static final String BLACK_PAWN_STAR = "\u2605";

    public Position pos = new Position();
    public int sqSize;
    public boolean flipped;
    public boolean oneTouchMoves;
    public boolean toggleSelection;
    public boolean highlightLastMove = true;

    protected int selectedSquare = -1;
    protected Move selection;
    protected List<Move> selectionMoves;
    protected GameTree.Node moveHints;
    protected ArrayList<SquareDecoration> decorations;
    protected boolean blindMode;
    protected boolean blackPawnStar;
    protected PGNOptions pgnOptions;

    private final Paint squarePaint = new Paint();
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int darkColor, brightColor, selectedColor, lastMoveColor, brightPieceColor, darkPieceColor;
    private int arrowColor, dotColor, decorationColor;

    /** A tablebase verdict shown on a target square. */
    public static class SquareDecoration {
        public final int sq;
        public final ProbeResult tbData;

        public SquareDecoration(int sq, ProbeResult tbData) {
            this.sq = sq;
            this.tbData = tbData;
        }
    }

    /** A move drawn as an arrow (from != to) or a dot (from == to) in its own colour. */
    public static class ColoredMove extends Move {
        public int color;

        public ColoredMove(int from, int to, int promoteTo) {
            super(from, to, promoteTo);
            color = Color.parseColor("#05FF05");
        }

        public void setColorStr(String colorStr) {
            color = Color.parseColor(colorStr);
        }
    }

    public ChessBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        piecePaint.setTextAlign(Paint.Align.CENTER);
        outlinePaint.setTextAlign(Paint.Align.CENTER);
        setColors();
    }

    /** Takes over the colours of ColorTheme. */
    public void setColors() {
        ColorTheme ct = ColorTheme.instance();
        darkColor = ct.getColor(ColorTheme.DARK_SQUARE);
        brightColor = ct.getColor(ColorTheme.BRIGHT_SQUARE);
        selectedColor = ct.getColor(ColorTheme.SELECTED_SQUARE);
        lastMoveColor = ct.getColor(ColorTheme.LAST_MOVE);
        brightPieceColor = ct.getColor(ColorTheme.BRIGHT_PIECE);
        darkPieceColor = ct.getColor(ColorTheme.DARK_PIECE);
        arrowColor = ct.getColor(ColorTheme.ARROW);
        dotColor = ct.getColor(ColorTheme.DOT);
        decorationColor = ct.getColor(ColorTheme.DECORATION);
        invalidate();
    }

    /** Shows a copy of pos, so later changes to the caller's object don't reach the board. */
    public void setPosition(Position pos) {
        this.pos = new Position(pos);
        invalidate();
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        invalidate();
    }

    public void setBlindMode(boolean blindMode) {
        this.blindMode = blindMode;
        invalidate();
    }

    /** Draws black pawns as stars (the enlighten lessons' targets). */
    public void setBlackPawnStar(boolean blackPawnStar) {
        this.blackPawnStar = blackPawnStar;
        invalidate();
    }

    public void setPgnOptions(PGNOptions pgnOptions) {
        this.pgnOptions = pgnOptions;
    }

    /** Marks m's squares (m.to is the selected square); null clears the selection. */
    public void setSelection(Move m) {
        setSelection(m, null);
    }

    /** As setSelection(Move), and shows dots on the target squares of moves. */
    public void setSelection(Move m, List<Move> moves) {
        selection = m;
        selectedSquare = (m == null) ? -1 : m.to;
        selectionMoves = moves;
        invalidate();
    }

    /** The move the board last showed; only the selection is kept. */
    public void setAnimMove(Position sourcePos, Move move, boolean forward) {
        if (move != null && highlightLastMove)
            setSelection(move);
    }

    /** Arrows for the node's line hints, dots for its height hints; null clears them. */
    public void setMoveHints(GameTree.Node hints) {
        moveHints = hints;
        invalidate();
    }

    public void setSquareDecorations(ArrayList<SquareDecoration> decorations) {
        this.decorations = decorations;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int size = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) ? width
                : (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) ? height : Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sqSize = Math.min(w, h) / 8;
    }

    protected final int getXCrd(int x) {
        return sqSize * (flipped ? 7 - x : x);
    }

    protected final int getYCrd(int y) {
        return sqSize * (flipped ? y : 7 - y);
    }

    /** The square under a touch, or -1 outside the board. */
    public int eventToSquare(MotionEvent evt) {
        if (sqSize <= 0)
            return -1;
        int xCrd = (int) evt.getX();
        int yCrd = (int) evt.getY();
        if (xCrd < 0 || yCrd < 0 || xCrd >= sqSize * 8 || yCrd >= sqSize * 8)
            return -1;
        int x = xCrd / sqSize;
        int y = 7 - yCrd / sqSize;
        if (flipped) {
            x = 7 - x;
            y = 7 - y;
        }
        return x + y * 8;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        sqSize = Math.min(getWidth(), getHeight()) / 8;
        if (sqSize <= 0)
            return;
        for (int sq = 0; sq < 64; sq++) {
            int x = sq & 7, y = sq >> 3;
            squarePaint.setColor(((x + y) & 1) == 0 ? darkColor : brightColor);
            fillSquare(canvas, sq, squarePaint);
        }
        if (selection != null && selection.from != selection.to) {
            squarePaint.setColor(lastMoveColor);
            fillSquare(canvas, selection.from, squarePaint);
            fillSquare(canvas, selection.to, squarePaint);
        }
        drawSquareMarks(canvas);
        if (decorations != null) {
            textPaint.setColor(decorationColor);
            textPaint.setTextSize(sqSize / 3f);
            for (SquareDecoration sd : decorations) {
                String label = sd.tbData.wdl == 0 ? "0" : (sd.tbData.wdl > 0 ? "+" : "-") + sd.tbData.score;
                drawText(canvas, sd.sq, label, textPaint);
            }
        }
        if (!blindMode) {
            piecePaint.setTextSize(sqSize * 0.8f);
            outlinePaint.setTextSize(sqSize * 0.8f);
            for (int sq = 0; sq < 64; sq++) {
                int p = pos.getPiece(sq);
                if (p > 0 && p <= 12)
                    drawPiece(canvas, sq, p);
            }
        }
        if (selectedSquare >= 0) {
            outlinePaint.setColor(selectedColor);
            outlinePaint.setStrokeWidth(sqSize / 16f);
            int x0 = getXCrd(selectedSquare & 7), y0 = getYCrd(selectedSquare >> 3);
            canvas.drawRect(x0, y0, x0 + sqSize, y0 + sqSize, outlinePaint);
        }
        if (selectionMoves != null) {
            for (Move m : selectionMoves)
                drawDot(canvas, m.to, dotColor);
        }
        if (moveHints != null) {
            List<Move> dots = moveHints.getHeightHints();
            if (dots != null)
                for (Move m : dots)
                    if (m != null)
                        drawDot(canvas, m.to, colorOf(m, dotColor));
            List<Move> lines = moveHints.getLineHints();
            if (lines != null)
                for (Move m : lines)
                    if (m != null && m.from != m.to)
                        drawArrow(canvas, m, colorOf(m, arrowColor));
        }
    }

    /** Squares that a subclass colours before the pieces are drawn. */
    protected void drawSquareMarks(Canvas canvas) {
    }

    protected final void fillSquare(Canvas canvas, int sq, Paint paint) {
        int x0 = getXCrd(sq & 7), y0 = getYCrd(sq >> 3);
        canvas.drawRect(x0, y0, x0 + sqSize, y0 + sqSize, paint);
    }

    protected final void drawText(Canvas canvas, int sq, String text, Paint paint) {
        float xc = getXCrd(sq & 7) + sqSize / 2f;
        float yc = getYCrd(sq >> 3) + sqSize / 2f - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(text, xc, yc, paint);
    }

    private void drawPiece(Canvas canvas, int sq, int p) {
        boolean white = p <= 6;
        String glyph = (p == 12 && blackPawnStar) ? BLACK_PAWN_STAR : GLYPHS.substring(p, p + 1);
        piecePaint.setColor(white ? brightPieceColor : darkPieceColor);
        drawText(canvas, sq, glyph, piecePaint);
        if (white) {
            outlinePaint.setColor(darkPieceColor);
            outlinePaint.setStrokeWidth(1);
            drawText(canvas, sq, glyph, outlinePaint);
        }
    }

    private static int colorOf(Move m, int defaultColor) {
        return (m instanceof ColoredMove) ? ((ColoredMove) m).color : defaultColor;
    }

    private void drawDot(Canvas canvas, int sq, int color) {
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(color);
        canvas.drawCircle(getXCrd(sq & 7) + sqSize / 2f, getYCrd(sq >> 3) + sqSize / 2f, sqSize / 6f, markPaint);
    }

    private void drawArrow(Canvas canvas, Move m, int color) {
        float x0 = getXCrd(m.from & 7) + sqSize / 2f, y0 = getYCrd(m.from >> 3) + sqSize / 2f;
        float x1 = getXCrd(m.to & 7) + sqSize / 2f, y1 = getYCrd(m.to >> 3) + sqSize / 2f;
        float len = (float) Math.hypot(x1 - x0, y1 - y0);
        float ux = (x1 - x0) / len, uy = (y1 - y0) / len;
        float head = sqSize / 3f, w = sqSize / 10f;
        float bx = x1 - ux * head, by = y1 - uy * head;
        Path path = new Path();
        path.moveTo(x0 - uy * w, y0 + ux * w);
        path.lineTo(bx - uy * w, by + ux * w);
        path.lineTo(bx - uy * head / 1.5f, by + ux * head / 1.5f);
        path.lineTo(x1, y1);
        path.lineTo(bx + uy * head / 1.5f, by - ux * head / 1.5f);
        path.lineTo(bx + uy * w, by - ux * w);
        path.lineTo(x0 + uy * w, y0 - ux * w);
        path.close();
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(color);
        canvas.drawPath(path, markPaint);
    }
}
