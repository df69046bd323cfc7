package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The pull mechanics shared by PullUpRefreshView, PullToRefreshLayout and HorizontalRefreshLayout.
 * The first child from the layout is the content. When it cannot scroll further towards a side, a
 * drag away from that side (if it has a header) pulls the content (at half the finger's distance) and shows that side's
 * header. Released at or past the threshold, the side starts refreshing and stays open until
 * finish is called; released earlier, it closes. The start side is the top or left, the end side
 * the bottom or right.
 */
abstract class PullLayout extends FrameLayout {

    static final int IDLE = 0, PULLING = 1, READY = 2, REFRESHING = 3;

    private final boolean horizontal;
    private final int touchSlop;
    private float downPos, lastPos;
    /** Content offset in px: positive pulls the start side open, negative the end side. */
    private float offset;
    private int state = IDLE;
    boolean pullEnabled = true;
    View content, startHeader, endHeader;

    PullLayout(Context context, AttributeSet attrs, boolean horizontal) {
        super(context, attrs);
        this.horizontal = horizontal;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A centred text row for a refresh header or footer. */
    static TextView label(Context context) {
        TextView tv = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** The side's header was pulled to offset; ready is true once releasing would refresh. */
    abstract void onPull(boolean start, float offset, boolean ready);

    /** The side starts refreshing. */
    abstract void onRefresh(boolean start);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    void setHeader(View header, boolean start) {
        if (start && startHeader != null) removeView(startHeader);
        if (!start && endHeader != null) removeView(endHeader);
        LayoutParams lp = horizontal
                ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = horizontal ? (start ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT)
                : (start ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM);
        addView(header, lp);
        if (start) startHeader = header; else endHeader = header;
        applyOffset();
    }

    private int size(View v) {
        return v == null ? 0 : (horizontal ? v.getWidth() : v.getHeight());
    }

    /** The distance that makes a release refresh: the header's size, at least 60 dp. */
    float threshold(boolean start) {
        return Math.max(size(start ? startHeader : endHeader), 60 * getResources().getDisplayMetrics().density);
    }

    int getState() {
        return state;
    }

    private boolean canScroll(int direction) {
        if (content == null) return false;
        return horizontal ? content.canScrollHorizontally(direction) : content.canScrollVertically(direction);
    }

    private float pos(MotionEvent ev) {
        return horizontal ? ev.getX() : ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullEnabled || state == REFRESHING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = lastPos = pos(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float d = pos(ev) - downPos;
                if (Math.abs(d) > touchSlop && (d > 0 ? startHeader != null && !canScroll(-1)
                        : endHeader != null && !canScroll(1))) {
                    lastPos = pos(ev);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullEnabled || state == REFRESHING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = lastPos = pos(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += (pos(ev) - lastPos) / 2;
                lastPos = pos(ev);
                // A side without a header does not open.
                if (offset > 0 && startHeader == null || offset < 0 && endHeader == null) offset = 0;
                boolean start = offset > 0;
                boolean ready = Math.abs(offset) >= threshold(start);
                state = offset == 0 ? IDLE : ready ? READY : PULLING;
                applyOffset();
                if (offset != 0) onPull(start, Math.abs(offset), ready);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == READY) {
                    boolean s = offset > 0;
                    state = REFRESHING;
                    offset = s ? threshold(true) : -threshold(false);
                    applyOffset();
                    onRefresh(s);
                } else {
                    reset();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Closes both sides. */
    void reset() {
        state = IDLE;
        offset = 0;
        applyOffset();
    }

    private void applyOffset() {
        if (content != null) {
            if (horizontal) content.setTranslationX(offset); else content.setTranslationY(offset);
        }
        if (startHeader != null) {
            float t = -size(startHeader) + Math.max(offset, 0);
            if (horizontal) startHeader.setTranslationX(t); else startHeader.setTranslationY(t);
            startHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (endHeader != null) {
            float t = size(endHeader) + Math.min(offset, 0);
            if (horizontal) endHeader.setTranslationX(t); else endHeader.setTranslationY(t);
            endHeader.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }
}
