/*
 * A square custom view split into a 2×2 grid that draws four piece bitmaps for the current colour
 * and outlines the quadrant the user last touched. onTouchEvent records the quadrant and redraws,
 * onDraw paints the bitmaps and the outline, and getSelectedChoice turns the quadrant into a
 * choice number. drawAgain switches the colour.
 */
package com.fenlerio.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenlerio.zysj.R;

public class PromotionView extends View {
    /**
     * Half the view width, recomputed on every draw and reused by drawing and touch handling. It
     * is 0 before the first draw, so any touch at a positive position then counts as bottom-right.
     */
    private int sqSize;
    // 0 none, 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right
    private int selectPiece = 0;
    private Paint borderPaint;//边框
    private Paint bitPaint;
    /**
     * 0 selects bitmap codes 2–5, and any other value selects 8–11.
     */
    private int color;

    public PromotionView(Context context) {
        super(context);
        Init();
    }

    public PromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    private void Init() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        // Opaque orange (ARGB) for the selection outline.
        borderPaint.setColor(0xFFFF7F00);
        bitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitPaint.setFilterBitmap(true);//对位图进行滤波处理
        bitPaint.setDither(true);//开启抖动
    }
    public int getSelectedChoice() {
        // Quadrant to choice: top-right 2, bottom-left 1, bottom-right 3, and top-left or no
        // selection 0.
        int result = 0;
        switch (selectPiece) {
            case 2:
                result = 2;
                break;
            case 3:
                result = 1;
                break;
            case 4:
                result = 3;
                break;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is shrunk to 80% of its measured size and then squared on the smaller side.
        // Example: 1000×600 becomes 800×480, so the view measures 480×480.
        int width = (int) ((double) getMeasuredWidth() * 0.8);
        int height = (int) ((double) getMeasuredHeight() * 0.8);
        int size = height > width ? width : height;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 480 gives sqSize 240, borderWidth 12 and halfBorder 6.
        sqSize = getWidth() / 2;
        int borderWidth = sqSize / 20;
        int halfBorder = borderWidth / 2;
        if (color==0) {
            // The y argument is the bottom of a quadrant, and drawPromotionPiece subtracts sqSize
            // from it. The call order places pieces top-left, bottom-left, top-right,
            // bottom-right.
            drawPromotionPiece(canvas, (0 * sqSize) + halfBorder, (0 * sqSize) + sqSize + halfBorder, 2);
            drawPromotionPiece(canvas, (0 * sqSize) + halfBorder, (1 * sqSize) + sqSize - borderWidth, 3);
            drawPromotionPiece(canvas, (1 * sqSize) - halfBorder, (0 * sqSize) + sqSize, 4);
            drawPromotionPiece(canvas, (1 * sqSize) - borderWidth, (1 * sqSize) + sqSize - borderWidth, 5);

        }else {
            drawPromotionPiece(canvas, (0 * sqSize) + halfBorder, (0 * sqSize) + sqSize + halfBorder, 8);
            drawPromotionPiece(canvas, (0 * sqSize) + halfBorder, (1 * sqSize) + sqSize - borderWidth, 9);
            drawPromotionPiece(canvas, (1 * sqSize) - halfBorder, (0 * sqSize) + sqSize, 10);
            drawPromotionPiece(canvas, (1 * sqSize) - borderWidth, (1 * sqSize) + sqSize - borderWidth, 11);

        }

        // The stroke is centred on each rectangle's edge, so half of it falls inside the quadrant.
        borderPaint.setStrokeWidth(borderWidth);
        switch (selectPiece) {
            case 1:
                // With sqSize 240 and border 12, the top-left outline spans (12,12) to (240,240).
                canvas.drawRect((float) borderWidth, (float) borderWidth, (1 * sqSize), (1 * sqSize), borderPaint);
                break;
            case 2:
                canvas.drawRect((1 * sqSize), (float) borderWidth, (2 * sqSize) - borderWidth, (1 * sqSize), borderPaint);
                break;
            case 3:
                canvas.drawRect((float) borderWidth, (1 * sqSize), (1 * sqSize), (1 * sqSize) + sqSize - borderWidth, borderPaint);
                break;
            case 4:
                canvas.drawRect((1 * sqSize), (1 * sqSize), (2 * sqSize) - borderWidth, (2 * sqSize) - borderWidth, borderPaint);
                break;
        }

    }

    private void drawPromotionPiece(Canvas canvas, int x, int y, int promotionPiece) {
        Bitmap mBitmap = null;
        // The drawable is loaded again from resources on every draw. Codes outside 1–12 leave the
        // bitmap null, but onDraw only passes 2–5 or 8–11.
        switch (promotionPiece) {
            case 1:
                mBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.bk)).getBitmap();
                break;
            case 2:
                mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bd)).getBitmap();
                break;
            case 3:
                mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bv)).getBitmap();
                break;
            case 4:
                mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bs)).getBitmap();
                break;
            case 5:
                mBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.bj)).getBitmap();
                break;
            case 6:
                mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bp)).getBitmap();
                break;
            case 7:
                mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ck)).getBitmap();
                break;
            case 8:
                mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.cd)).getBitmap();
                break;
            case 9:
                mBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.cv)).getBitmap();
                break;
            case 10:
                mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.cs)).getBitmap();
                break;
            case 11:
                mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.cj)).getBitmap();
                break;
            case 12:
                mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.cp)).getBitmap();
                break;
        }
        // Bitmaps are drawn at their own size, inset by one eighth of a square, and are not scaled
        // to fit.
        int offset = sqSize / 8;
        Matrix matrix = new Matrix();
        // Example: x=6, y=246 and sqSize 240 give offset 30, so the bitmap's top-left corner lands
        // at (36,36).
        matrix.preTranslate((float) (x + offset), (float) y - sqSize + offset);
        canvas.drawBitmap(mBitmap, matrix, bitPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float xPos = e.getX();
        float yPos = e.getY();
        // A coordinate exactly equal to sqSize counts as left or top. Every touch action,
        // including moves, updates the selection.
        if (xPos > (float) sqSize) {
            if (yPos > (float) sqSize)
                selectPiece = 4;
            else
                selectPiece = 2;
        } else {
            if (yPos > (float) sqSize)
                selectPiece = 3;
            else
                selectPiece = 1;
        }
        // Redraws so the outline follows the finger.
        this.invalidate();
        return super.onTouchEvent(e);
    }
    public void drawAgain(int color){
        // The selection is not reset, so any earlier outline stays after the colour changes.
        this.color=color;
        this.invalidate();
    }
}
