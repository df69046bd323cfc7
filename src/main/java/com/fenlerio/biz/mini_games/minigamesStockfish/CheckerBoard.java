/*
 * Custom view that draws rank digits and file letters around a chessboard area whose size the
 * caller passes in. Nothing is drawn until StartDraw or toggleColor stores the board width and
 * height, sets isDraw and calls invalidate, which leads to onDraw. onDraw derives a square size
 * from those dimensions and places labels on all four edges from the static VCode and HCode
 * strings. setColor reverses both strings when color is non-zero. When the parent does not fix the
 * size, measurement falls back to the passed board width.
 */
package com.fenlerio.biz.mini_games.minigamesStockfish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.fenlerio.zysj.R;

public class CheckerBoard extends View {


    /**
     * Boxed, so null means neither StartDraw nor toggleColor has run yet.
     */
    private Boolean isDraw;
    private Paint labelPaint;
    /**
     * 0 keeps the normal label order; any other value reverses it.
     */
    private int color=0;
    private Rect labelBounds;
    private int sqSize;
    /**
     * Static, so setColor on one instance changes the labels that every CheckerBoard draws.
     */
    private static String VCode="12345678";
    private static String HCode="abcdefgh";

    /**
     * Board dimensions from the caller, zero until StartDraw or toggleColor runs.
     */
    private int parWidth;
    private int parHeight;

    public CheckerBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckerBoard(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = measureWidth(widthMeasureSpec);
        int mHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * When height is not EXACTLY, it falls back to the view's current width, capped by the spec
     * size under AT_MOST; before the first layout getWidth() is 0.
     */
    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        //wrap_content,EXACTLY模式，即设置了精确的值或match_parent，不去检测
        if (mode != MeasureSpec.EXACTLY) {
            //获取控件的最小宽和高。这样直接设置wrap_content时，大小就不会变化
            size = getWidth();
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        return size;
    }

    /**
     * Same scheme as measureHeight, but the fallback is parWidth, so wrap_content takes the board
     * width passed in.
     */
    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        //wrap_content,EXACTLY模式，即设置了精确的值或match_parent，不去检测
        if (mode != MeasureSpec.EXACTLY) {
            //获取控件的最小宽和高。这样直接设置wrap_content时，大小就不会变化
            size = parWidth;
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(size, MeasureSpec.getSize(widthMeasureSpec));
            }

        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isDraw != null && isDraw) {
            if (labelPaint == null) {
                labelPaint = new Paint();
                labelPaint.setAntiAlias(true);
            }
            // One eighth of the smaller board side; for example, 800x720 gives min(100, 90) = 90.
            sqSize = Math.min(parWidth / 8, parHeight / 8);
            int width = getWidth();
            int height = getHeight();
            // A quarter of the slack between view and board on each axis; for example, a view
            // width of 880 with a board of 800 gives 20.
            int offsetX=(width - parWidth)/4;
            int offsetY=(height-parHeight)/4;
            // A small nudge of 1/16 square, so 90 gives 5 with integer division.
            int offset =sqSize / 16;

                // Only edge cells draw labels. i==0 and i==7 place rank labels at left and right,
                // with y = sqSize*(8-j) - offsetY; with sqSize 90 and offsetY 0, j=0 sits at 720
                // and j=7 at 90. j==0 and j==7 place file labels at top and bottom.
                for (int i = 0; i < 8; i++) {
                    for (int j = 0; j < 8; j++) {

                        if (i==0){
                            drawLabel(canvas, offsetX-offset, sqSize * (8 - j) - offsetY, VCode.charAt(j));
                        }
                        if (i==7){
                            drawLabel(canvas, width-offsetX-offset, sqSize * (8 - j) - offsetY, VCode.charAt(j));
                        }
                        if(j==0){
                            // With sqSize 90, offsetX 20 and offset 5, i=0 gives x = 90 - 40 - 5 =
                            // 45.
                            drawLabel(canvas,sqSize*(i+1)-2*offsetX-offset,offsetY+offset,HCode.charAt(i));
                        }
                        if(j==7){
                            drawLabel(canvas,sqSize*(i+1)-2*offsetX-offset,height-offsetY+offset,HCode.charAt(i));
                        }
                }
            }

        }
    }

    private void drawLabel(Canvas canvas, int offset_x, int offset_y, char chr) {
        String colValue = Character.toString(chr);
        // Setup runs once, on the first label: the text size is fixed at a quarter of the sqSize
        // at that moment (90 gives 22.5), so later board sizes do not resize it.
        if (labelBounds == null) {
            labelBounds = new Rect();
            labelPaint.getTextBounds("f", 0, 1, labelBounds);
            labelPaint.setTextSize(sqSize / 4.0F);
            labelPaint.setColor(getResources().getColor(R.color.black));
        }
        canvas.drawText(colValue, offset_x, offset_y, labelPaint);
    }

    /**
     * Stores the board size and requests a redraw; call it once the board's dimensions are known.
     */
    public void StartDraw(int width, int height) {
        isDraw = true;
        parWidth=width;
        parHeight=height;
        invalidate();
    }
    /**
     * Like StartDraw, but also picks the label order through setColor before redrawing.
     */
    public void toggleColor(int width, int height,int color) {
        isDraw = true;
        parWidth=width;
        parHeight=height;
        setColor(color);
        invalidate();
    }

    /**
     * A non-zero color reverses both strings, so '8' is drawn at the bottom of the rank labels and
     * 'h' first among the file labels.
     */
    private void setColor(int color){
        this.color=color;
        if(this.color==0){
            VCode="12345678";
            HCode="abcdefgh";
        }
        else {
            VCode="87654321";
            HCode="hgfedcba";
        }
    }

}
