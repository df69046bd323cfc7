// Stands in for PageIndicatorView (com.rd): a row of dots with the selected page's dot filled.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private static final int COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selection;
    private int radiusPx;
    private float scaleFactor = 0.7f;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radiusPx = dp(6);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setSelection(int position) {
        selection = Math.max(0, Math.min(position, COUNT - 1));
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    /** Dot radius in dp. */
    public void setRadius(int radiusDp) {
        radiusPx = dp(radiusDp);
        requestLayout();
    }

    /** Size of the unselected dots relative to the selected one. */
    public void setScaleFactor(float factor) {
        scaleFactor = factor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spacing = radiusPx * 2;
        int width = COUNT * radiusPx * 2 + (COUNT - 1) * spacing + getPaddingLeft() + getPaddingRight();
        int height = radiusPx * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + radiusPx;
        for (int i = 0; i < COUNT; i++) {
            float x = getPaddingLeft() + radiusPx + i * radiusPx * 4;
            paint.setColor(i == selection ? Color.WHITE : Color.parseColor("#66FFFFFF"));
            canvas.drawCircle(x, y, i == selection ? radiusPx : radiusPx * scaleFactor, paint);
        }
    }
}
