package com.fenlerio.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs choosing a range: thumb 0 the lower bound, thumb 1 the upper. The range
 * is android:min to android:max (0 to 3000 by default); a thumb cannot pass the other.
 */
public class RangeSeekBar extends View {

    public interface RangeSeekBarListener {
        void onCreate(RangeSeekBar rangeSeekBar, int index, float value);

        void onSeek(RangeSeekBar rangeSeekBar, int index, float value);

        void onSeekStart(RangeSeekBar rangeSeekBar, int index, float value);

        void onSeekStop(RangeSeekBar rangeSeekBar, int index, float value);
    }

    public static class Thumb {
        private float value;

        public float getValue() {
            return value;
        }
    }

    private final Thumb[] thumbs = {new Thumb(), new Thumb()};
    private float min = 0, max = 3000;
    private RangeSeekBarListener listener;
    private int dragging = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
        if (attrs != null) {
            String ns = "http://schemas.android.com/apk/res/android";
            min = attrs.getAttributeIntValue(ns, "min", 0);
            max = attrs.getAttributeIntValue(ns, "max", 3000);
        }
        thumbs[0].value = min;
        thumbs[1].value = max;
    }

    public Thumb getThumbAt(int index) {
        return thumbs[index];
    }

    public void setListener(RangeSeekBarListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onCreate(this, 0, thumbs[0].value);
            listener.onCreate(this, 1, thumbs[1].value);
        }
    }

    private float left() {
        return getPaddingLeft() + radius;
    }

    private float span() {
        return Math.max(1, getWidth() - getPaddingRight() - radius - left());
    }

    private float x(float value) {
        return left() + (value - min) / (max - min) * span();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left(), cy, left() + span(), cy, paint);
        paint.setColor(Color.rgb(0xA4, 0x36, 0x23));
        canvas.drawLine(x(thumbs[0].value), cy, x(thumbs[1].value), cy, paint);
        for (Thumb t : thumbs) {
            canvas.drawCircle(x(t.value), cy, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = min + (event.getX() - left()) / span() * (max - min);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken.
                dragging = Math.abs(value - thumbs[0].value) <= Math.abs(value - thumbs[1].value) ? 0 : 1;
                if (thumbs[0].value == thumbs[1].value) dragging = value < thumbs[0].value ? 0 : 1;
                if (listener != null) listener.onSeekStart(this, dragging, thumbs[dragging].value);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging < 0) return false;
                float lo = dragging == 0 ? min : thumbs[0].value;
                float hi = dragging == 0 ? thumbs[1].value : max;
                thumbs[dragging].value = Math.max(lo, Math.min(hi, value));
                invalidate();
                if (listener != null) listener.onSeek(this, dragging, thumbs[dragging].value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging >= 0 && listener != null) listener.onSeekStop(this, dragging, thumbs[dragging].value);
                dragging = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
