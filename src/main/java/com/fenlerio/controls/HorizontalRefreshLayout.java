package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull sideways at either end of a horizontal list: past the left edge refreshes with the left
 * header (index 0), past the right edge with the right header (index 1). The RefreshCallBack
 * starts the work and onRefreshComplete closes the side again.
 */
public class HorizontalRefreshLayout extends PullLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private RefreshHeader leftHeader, rightHeader;
    private RefreshCallBack callback;
    private int refreshMode;
    private int pullingSide = -1;
    private boolean ready;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    public void setEnable(boolean enable) {
        pullEnabled = enable;
    }

    /**
     * 0 moves the list together with the header; any other mode keeps the list in place and only
     * the header slides in.
     */
    public void setRefreshMode(int mode) {
        refreshMode = mode;
    }

    /** startOrEnd: LEFT (0) or RIGHT (1). */
    public void setRefreshHeader(RefreshHeader header, int startOrEnd) {
        View view = header.getView(this);
        if (startOrEnd == LEFT) {
            leftHeader = header;
        } else {
            rightHeader = header;
        }
        setHeader(view, startOrEnd == LEFT);
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        this.callback = callback;
    }

    public void onRefreshComplete() {
        reset();
    }

    @Override
    void reset() {
        pullingSide = -1;
        ready = false;
        super.reset();
    }

    @Override
    void onPull(boolean start, float offset, boolean ready) {
        RefreshHeader header = start ? leftHeader : rightHeader;
        View view = start ? startHeader : endHeader;
        int side = start ? LEFT : RIGHT;
        if (pullingSide != side) {
            pullingSide = side;
            header.onStart(side, view);
        }
        // The release point is told once each time it is reached; dragging is told otherwise.
        if (ready && !this.ready) {
            header.onReadyToRelease(view);
        } else if (!ready) {
            header.onDragging(offset, offset / threshold(start), view);
        }
        this.ready = ready;
        if (refreshMode != 0 && content != null) {
            content.setTranslationX(0);
        }
    }

    @Override
    void onRefresh(boolean start) {
        (start ? leftHeader : rightHeader).onRefreshing(start ? startHeader : endHeader);
        if (refreshMode != 0 && content != null) {
            content.setTranslationX(0);
        }
        if (callback != null) {
            if (start) callback.onLeftRefreshing(); else callback.onRightRefreshing();
        }
    }
}
