package com.fenlerio.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half-circle gauge: the arc fills value/total of the way from left to right, with the subtitle
 * (the score) written in the middle.
 */
public class SemicircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int value, total = 100;
    private String subTitle = "";

    public SemicircleProgressView(Context context) {
        super(context);
    }

    public SemicircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSesameValues(int value, int total) {
        this.value = value;
        this.total = total;
        invalidate();
    }

    public void setSubTile(String subTitle) {
        this.subTitle = subTitle == null ? "" : subTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(4, getWidth() / 20f);
        float r = Math.min(getWidth() / 2f, getHeight()) - stroke;
        float cx = getWidth() / 2f, cy = getHeight() - stroke / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawArc(oval, 180, 180, false, paint);
        float share = total <= 0 ? 0 : Math.max(0, Math.min(1, value / (float) total));
        paint.setColor(Color.rgb(252, 246, 120));
        canvas.drawArc(oval, 180, 180 * share, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 2.5f);
        canvas.drawText(subTitle, cx, cy - r / 4, paint);
    }
}
