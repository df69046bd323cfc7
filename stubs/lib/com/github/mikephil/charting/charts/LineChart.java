// Stands in for MPAndroidChart (com.github.mikephil.charting): a line chart frame with its two value axes; the caller feeds it no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;

public class LineChart extends View {

    private static final int GRID_LINES = 4;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom = false;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawAxis(canvas, axisLeft, left, top, right, bottom, true);
        drawAxis(canvas, axisRight, left, top, right, bottom, false);
    }

    private void drawAxis(Canvas canvas, YAxis axis, float left, float top, float right, float bottom, boolean isLeft) {
        if (!axis.isEnabled()) return;
        paint.setColor(Color.GRAY);
        float x = isLeft ? left : right;
        if (axis.isDrawAxisLineEnabled()) canvas.drawLine(x, top, x, bottom, paint);
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        for (int i = 0; i <= GRID_LINES; i++) {
            float y = bottom - (bottom - top) * i / GRID_LINES;
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(left, y, right, y, paint);
            if (axis.isDrawLabelsEnabled()) {
                paint.setTextAlign(isLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(String.valueOf(axis.getAxisMinimum() + range * i / GRID_LINES), x, y, paint);
            }
        }
    }
}
