// Stands in for MPAndroidChart (com.github.mikephil.charting): a line chart with its two value axes, drawing the lines of its data against the left axis.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    private static final int GRID_LINES = 4;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom = false;
    private LineData data;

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

    public void setData(LineData data) {
        this.data = data;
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
        if (data != null) {
            drawLines(canvas, left, top, right, bottom);
        }
    }

    /** Each set as a line over the width (x from 0 to its last point), y on the left axis, clipped to it; its label at the top left. */
    private void drawLines(Canvas canvas, float left, float top, float right, float bottom) {
        float min = axisLeft.getAxisMinimum(), range = axisLeft.getAxisMaximum() - min;
        paint.setColor(Color.rgb(64, 137, 230));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            float lastX = values.isEmpty() ? 0 : Math.max(1, values.get(values.size() - 1).getX());
            for (int i = 0; i < values.size(); i++) {
                float x = left + (right - left) * values.get(i).getX() / lastX;
                float y = bottom - (bottom - top) * (values.get(i).getY() - min) / range;
                canvas.drawCircle(x, y, paint.getStrokeWidth(), paint);
                if (i > 0) {
                    canvas.drawLine(left + (right - left) * values.get(i - 1).getX() / lastX,
                            bottom - (bottom - top) * (values.get(i - 1).getY() - min) / range, x, y, paint);
                }
            }
            canvas.drawText(set.getLabel(), left, top + paint.getTextSize(), paint);
        }
        canvas.restore();
        paint.setStrokeWidth(0);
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
