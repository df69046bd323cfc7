/*
 * Renders a chess board onto an Android Canvas: light and dark squares, an optional frame with
 * file letters and rank numbers, pieces, selected squares, hint dots and move arrows. Each drawing
 * method gets the frame width and square side from the board size through calFrame and calSpace.
 * It then maps a square index 0..63 to pixels, with index/8 as the row counted upward from the
 * bottom and index%8 as the column. When the style is not host, the index is mirrored to 63 -
 * index, so the board is seen from the other side. The caller owns the Paint and passes the same
 * one to every method, so colour, style and stroke width left by one method carry into the next.
 * createBoardBitmap chains drawBoard and then drawChess onto a fresh bitmap.
 */
package com.synodor.chess.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.synodor.chess.logic.Move;
import com.synodor.chess.logic.Piece;
import com.synodor.chess.logic.Position;

/**
 * 棋盘绘制工具类
 */
public class BoardDrawUtil {

    /**
     * 创建局面图片
     *
     * @param context 保存资源
     * @param pos     局面数据
     * @param size    图片大小
     * @param boardStyle  棋盘样式
     * @return 局面图片
     */
    public static Bitmap createBoardBitmap(Context context,Position pos, int size, BoardStyle boardStyle) {
        // ARGB_8888 keeps an alpha channel; the bitmap is size by size, the square area that
        // calFrame and calSpace divide up.
        Bitmap boardBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(boardBitmap);
        Paint paint = new Paint();
        // The board goes first because drawBoard fills the whole canvas with white and then the
        // squares, which would cover any pieces drawn before it.
        drawBoard(context, canvas, paint, 0, 0, size , boardStyle);
        drawChess(context, canvas, paint, pos.getSquares(), 0, 0, size, boardStyle);
        canvas.save();
        canvas.restore();
        return boardBitmap;
    }

    /**
     * 绘制棋子
     *
     * @param context 保存资源
     * @param canvas  画布
     * @param paint   画笔
     * @param squares 棋子位置
     * @param x  左上角 x 位置
     * @param y  左上角 y 位置
     * @param size  棋盘宽度大小
     * @param boardStyle 棋盘样式
     */
    public static void drawChess(Context context, Canvas canvas, Paint paint, int[] squares, int x, int y, int size, BoardStyle boardStyle) {
        float frame = calFrame(size, boardStyle);
        float space = calSpace(size, boardStyle);
        paint.setAntiAlias(true);
        // With rotate on, the pieces at the far edge are turned half a turn so they face the
        // opposite player: white pieces when not host, black pieces when host.
        boolean whiteRotate = boardStyle.isRotate() && !boardStyle.isHost();
        // The first pass draws only white pieces and the second only black; i is the display
        // index, so r = 7 - i/8 puts index 0 on the bottom row.
        for (int i = 0; i < 64; i++) {
            int r = 7 - i / 8;
            int c = i % 8;
            // When not host the model is read backwards: the bottom-left display square shows
            // model square 63, which turns the board half a turn.
            int value = squares[boardStyle.isHost() ? i : (63 - i)];
            if (Piece.isWhite(value)) {
                if (whiteRotate) {
                    // Rotates the canvas about the square's centre; the matching rotate after
                    // drawing turns it back, because two half turns about the same point cancel
                    // and leave the matrix unchanged for the next square.
                    canvas.rotate(180, x + frame + c * space + space / 2, y + frame + r * space + space / 2);
                }
                ChessStyle chessStyle = boardStyle.getwChessStyle();
                float chessX = x + frame + c * space;
                float chessY = y + frame + r * space;
                chessStyle.drawPiece(canvas, value, chessX, chessY, space);
                if (whiteRotate) {
                    canvas.rotate(180, chessX + space / 2, chessY + space / 2);
                }
            }
        }
        boolean blackRotate = boardStyle.isRotate() && boardStyle.isHost();
        for (int i = 0; i < 64; i++) {
            int r = 7 - i / 8;
            int c = i % 8;
            int value = squares[boardStyle.isHost() ? i : (63 - i)];
            if (Piece.isBlack(value)) {
                if (blackRotate) {
                    canvas.rotate(180, x + frame + c * space + space / 2, y + frame + r * space + space / 2);
                }
                ChessStyle chessStyle = boardStyle.getbChessStyle();
                float chessX = x + frame + c * space;
                float chessY = y + frame + r * space;
                chessStyle.drawPiece(canvas, value, chessX, chessY, space);
                if (blackRotate) {
                    canvas.rotate(180, chessX + space / 2, chessY + space / 2);
                }
            }
        }
    }

    /**
     * 绘制局面
     *
     * @param context 保存资源
     * @param canvas  画布
     * @param paint   画笔
     * @param x       左上角 x 位置
     * @param y       左上角 y 位置
     * @param size  棋盘宽度大小
     * @param boardStyle 棋盘样式
     */
    public static void drawBoard(Context context, Canvas canvas, Paint paint, int x, int y, int size, BoardStyle boardStyle) {
        float frame = calFrame(size, boardStyle);
        float space = calSpace(size, boardStyle);
        // 抗锯齿
        paint.setAntiAlias(true);
        // 实心
        paint.setStyle(Paint.Style.FILL);
        // 画背景色 白色
        canvas.drawColor(0xFFFFFFFF);
        // 画方格
        RectF rect = new RectF();
        // Squares are not mirrored when not host: square i has the same colour as 63 - i, so
        // turning the board changes nothing.
        for (int i = 0; i < 64; i++) {
            int r = 7 - i / 8;
            int c = i % 8;
            rect.left = x + frame + c * space;
            rect.right = rect.left + space;
            rect.top = y + frame + r * space;
            rect.bottom = rect.top + space;
            // The low bit of i is the column parity and the low bit of i >> 3 is the row parity,
            // so the xor is 1 when row plus column is odd. For example, i = 0 (bottom left) gives
            // 0 and the dark bColor, and i = 1 gives wColor.
            boolean white = ((i ^ (i >> 3)) & 1) != 0;
            paint.setColor(white ? boardStyle.getwColor() : boardStyle.getbColor());
            canvas.drawRect(rect, paint);
        }
        // 画数字和字母
        if (boardStyle.isHasNum()) {
            if (boardStyle.isHasFrame()) {
                // With a frame, labels are 0.32 of a square high and centred in the frame band at
                // frame * 0.5 from the outer edge: letters go in the top and bottom bands, numbers
                // in the left and right bands.
                paint.setTextSize(space * 0.32f);
                paint.setFakeBoldText(true);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // top is negative and bottom positive relative to the baseline, so minus their
                // mean is the shift that puts the text's vertical middle on the given y.
                float fontHeight = -(fontMetrics.top + fontMetrics.bottom) / 2;
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(boardStyle.getbColor());
                for (int i = 0; i < 8; i ++) {
                    canvas.drawText(String.valueOf((char) (boardStyle.isHost() ? (i + 'a') : ('a' + 7 - i))), x + frame + (i + 0.5f) * space, y + frame * 0.5f + fontHeight, paint);
                    canvas.drawText(String.valueOf((char) (boardStyle.isHost() ? (i + 'a') : ('a' + 7 - i))), x + frame + (i + 0.5f) * space, y + size - frame * 0.5f + fontHeight, paint);
                    canvas.drawText(String.valueOf((boardStyle.isHost() ? (8 - i) : (i + 1))), x + frame * 0.5f, y + frame + (i + 0.5f) * space + fontHeight, paint);
                    canvas.drawText(String.valueOf((boardStyle.isHost() ? (8 - i) : (i + 1))), x + size - frame * 0.5f, y + frame + (i + 0.5f) * space + fontHeight, paint);
                }
            } else {
                // Without a frame there is no margin, so smaller labels are drawn inside the edge
                // squares: letters right-aligned in the bottom-right corner of each bottom-row
                // square, numbers left-aligned near the top-left of each left-column square.
                float fontSize = space * 0.2f;
                paint.setTextSize(fontSize);
                paint.setFakeBoldText(true);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float fontHeight = -(fontMetrics.top + fontMetrics.bottom) / 2;
                for (int i = 0; i < 8; i++) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    // Each label takes the colour opposite to the square under it. Column 0's
                    // bottom square is dark, so even i gets wColor; the top-left square is light,
                    // so row 0's number gets bColor.
                    paint.setColor((i & 1) == 0 ? boardStyle.getwColor(): boardStyle.getbColor());
                    canvas.drawText(String.valueOf((char) (boardStyle.isHost() ? (i + 'a') : ('a' + 7 - i))), x + (i + 1) * space - fontHeight / 2, y + size + fontHeight - fontHeight / 2 - fontSize / 2, paint);
                    paint.setTextAlign(Paint.Align.LEFT);
                    paint.setColor((i & 1) == 0 ? boardStyle.getbColor(): boardStyle.getwColor());
                    canvas.drawText(String.valueOf(boardStyle.isHost() ? (8 - i) : (i + 1)), x + fontHeight / 2, y + i * space + fontHeight + fontSize / 2 + fontHeight / 2, paint);
                }
            }
            // Reset so that later text drawn with this shared paint is not bold.
            paint.setFakeBoldText(false);
        }
        // 画边框
        paint.setStyle(Paint.Style.STROKE);
        if (boardStyle.isHasFrame()) {
            // The border width scales with the board at 1/360 of size, for example 2.5 px on a 900
            // px board.
            paint.setStrokeWidth(size / 360f);
            paint.setColor(boardStyle.getbColor());
            canvas.drawRect(x + frame, y + frame, x + frame + space * 8, y + frame + space * 8, paint);
        }
        // A one-dp outline in translucent black goes round the whole bitmap, frame included.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        paint.setColor(0x1E000000);
        canvas.drawRect(0, 0, size, size, paint);
    }

    /**
     * 绘制选中格子
     *
     * @param canvas      画布
     * @param paint       画笔
     * @param position    位置
     * @param x       左上角 x 位置
     * @param y       左上角 y 位置
     * @param size  棋盘宽度大小
     * @param boardStyle 棋盘样式
     */
    public static void drawSelect(Canvas canvas, Paint paint, int position, int x, int y, int size, BoardStyle boardStyle) {
        // Square colour comes from the parity of the model index, which equals that of 63 -
        // position, so no host mirroring is needed before drawSquare flips the position.
        boolean white = ((position ^ (position >> 3)) & 1) != 0;
        paint.setColor(white ? boardStyle.getwSelColor() : boardStyle.getbSelColor());
        drawSquare(canvas, paint, position, x, y, size, boardStyle);
    }

    /**
     * 绘制格子
     *
     * @param canvas   画布
     * @param paint    画笔
     * @param position 位置
     * @param x    左上角 x 位置
     * @param y    左上角 y 位置
     * @param size  棋盘宽度大小
     * @param boardStyle 棋盘样式
     */
    public static void drawSquare(Canvas canvas, Paint paint, int position, int x, int y, int size, BoardStyle boardStyle) {
        // Indices outside 0..63 draw nothing rather than landing off the board.
        if (position < 0 || position >= 64) {
            return;
        }
        float frame = calFrame(size, boardStyle);
        float space = calSpace(size, boardStyle);
        position = boardStyle.isHost() ? position : (63 - position);
        int r = 7 - position / 8;
        int c = position % 8;
        RectF rectF = new RectF();
        rectF.left = x + frame + c * space;
        rectF.right = rectF.left + space;
        rectF.top = y + frame + r * space;
        rectF.bottom = rectF.top + space;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Fills with whatever colour the caller set on paint; drawSelect sets it just before this
        // call.
        canvas.drawRect(rectF, paint);
    }

    /**
     * 绘制滚动提示格子
     *
     * @param canvas   画布
     * @param paint    画笔
     * @param position 位置
     * @param x    左上角 x 位置
     * @param y    左上角 y 位置
     * @param size  棋盘宽度大小
     * @param boardStyle 棋盘样式
     */
    public static void drawScrollHint(Canvas canvas, Paint paint, int position, int x, int y, int size, BoardStyle boardStyle) {
        if (position < 0 || position >= 64) {
            return;
        }
        float frame = calFrame(size, boardStyle);
        float space = calSpace(size, boardStyle);
        position = boardStyle.isHost() ? position : (63 - position);
        int r = 7 - position / 8;
        int c = position % 8;
        RectF rectF = new RectF();
        rectF.left = x + frame + c * space;
        rectF.right = rectF.left + space;
        rectF.top = y + frame + r * space;
        rectF.bottom = rectF.top + space;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // 半透明黑色，颜色为 0x1E000000
        paint.setColor(0x1E000000);
        // The radius is a whole square side, so the disc is two squares wide and spills into the
        // neighbouring squares; space 100 gives a 200 px disc centred on the square.
        canvas.drawCircle(rectF.left + space / 2, rectF.top + space / 2, 1f * space, paint);
    }


    /**
     * 绘制提示
     *
     * @param canvas   画布
     * @param paint    画笔
     * @param hint     提示描述
     * @param x    左上角 x 位置
     * @param y    左上角 y 位置
     * @param size  棋盘宽度大小
     * @param boardStyle 棋盘样式
     */
    public static void drawHint(Canvas canvas, Paint paint, long hint, int x, int y, int size, BoardStyle boardStyle) {
        float frame = calFrame(size, boardStyle);
        float space = calSpace(size, boardStyle);
        // 抗锯齿
        paint.setAntiAlias(true);
        // 实心
        paint.setStyle(Paint.Style.FILL);
        // 半透明黑色，颜色为 0x1E000000
        paint.setColor(0x1E000000);
        // hint is a 64-bit set with bit i standing for model square i. With host on, hint = 1L <<
        // 18 puts a single dot on row 2, column 2.
        for (int i = 0; i < 64; i++) {
            if (((1L << i) & hint) != 0) {
                int p = boardStyle.isHost() ? i : (63 - i);
                int r = 7 - p / 8;
                int c = p % 8;
                // Each dot has a radius of a fifth of a square, so it is 40% of the square wide.
                canvas.drawCircle(x + frame + c * space + space / 2, y + frame + r * space + space / 2, space / 5f, paint);
            }
        }
    }

    /**
     * 绘制箭头
     *
     * @param move 走法
     */
    public static void drawMove(Canvas canvas, Paint paint, Move move, int x, int y, int size, int color, BoardStyle boardStyle) {
        if (move == null) {
            return;
        }
        float frame = calFrame(size, boardStyle);
        float space = calSpace(size, boardStyle);
        // Converts model indices to a column and a row, with row 0 at the bottom; when not host,
        // both are mirrored so the arrow follows the turned board.
        int fromC = move.getFrom() % 8;
        int fromR = move.getFrom() / 8;
        int toC = move.getTo() % 8;
        int toR = move.getTo() / 8;
        if (!boardStyle.isHost()) {
            fromC = 7 - fromC;
            fromR = 7 - fromR;
            toC = 7 - toC;
            toR = 7 - toR;
        }
        float arrowWidth = space / 6;
        float arrowHeadSize = space / 2;
        // Rows grow upward but screen y grows downward, hence fromR - toR; this gives the arrow's
        // angle in screen space.
        double deltaR = fromR - toR;
        double deltaC = toC - fromC;
        double angle = Math.atan2(deltaR, deltaC);
        // 起始点
        float startX = x + frame + (float) (fromC * space + Math.cos(angle) * space * 0.5 * 0.3 + space * 0.5);
        // Both ends are pulled in from the square centres by 0.15 of a square along the arrow.
        // Example, host, space 100, frame 50, move 0 to 16: the angle is -pi/2, start is (100,
        // 785) and end is (100, 615), so the arrow points up the board.
        float startY = y + frame + (float) ((7 - fromR) * space + Math.sin(angle) * space * 0.5 * 0.3 + space * 0.5);
        // 终点
        float endX = x + frame + (float) (toC * space - Math.cos(angle) * space * 0.5 * 0.3 + space * 0.5);
        float endY = y + frame + (float) ((7 - toR) * space - Math.sin(angle) * space * 0.5 * 0.3 + space * 0.5);
        // 绘制
        drawArrow(canvas, paint, arrowWidth, arrowHeadSize, startX, startY, endX, endY, color);
    }

    /**
     * Draws a shaft ending at the base of a triangular head whose tip is at end. faI is the
     * direction from end back toward start: atan2 with x and y swapped measures from the y axis,
     * and pi/2 minus that gives the angle from the x axis.
     */
    private static void drawArrow(Canvas canvas, Paint paint, float arrowWidth, float arrowHeadSize, float startX, float startY, float endX, float endY, int color) {
        double faI = Math.PI / 2 - Math.atan2(startX - endX, startY - endY);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(arrowWidth);
        // The shaft stops arrowHeadSize short of end, at the head's base, so its round cap stays
        // under the head instead of showing past the tip.
        canvas.drawLine(startX, startY, endX + (float) (arrowHeadSize * Math.cos(faI)), endY + (float) (arrowHeadSize * Math.sin(faI)), paint);
        //绘制箭头
        double fbb = Math.sqrt(5) * arrowHeadSize / 2;
        double fw2 = faI + Math.atan2(2, 1) - Math.PI / 2;
        double fw3 = faI + Math.atan2(2, -1) - Math.PI / 2;
        Path path = new Path();
        path.moveTo(endX, endY);
        path.lineTo(endX + (float) (fbb * Math.cos(fw2)), endY + (float) (fbb * Math.sin(fw2)));
        path.lineTo(endX + (float) (fbb * Math.cos(fw3)), endY + (float) (fbb * Math.sin(fw3)));
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * With a frame, the side splits into two frame bands of size/18 and eight squares of size/9,
     * for example 900 px gives 50 + 8 * 100 + 50; without a frame, each square is size/8.
     */
    public static float calSpace(int size, BoardStyle boardStyle) {
        float pixel;
        if (boardStyle.isHasFrame()) {
            pixel = size * 2f / 18;
        } else {
            pixel = size / 8f;
        }
        return pixel;
    }

    /**
     * The frame band width is zero when there is no frame, so the same offset formulas serve both
     * layouts.
     */
    public static float calFrame(int size, BoardStyle boardStyle) {
        float pixel = 0;
        if (boardStyle.isHasFrame()) {
            pixel = size / 18f;
        }
        return pixel;
    }
}
