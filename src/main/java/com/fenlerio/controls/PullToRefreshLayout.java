package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Pull down to refresh, pull up at the end to load more. refreshFinish and loadmoreFinish take the
 * result (SUCCEED or FAIL), show it for a moment and close the side.
 */
public class PullToRefreshLayout extends PullLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private final TextView header, footer;
    private OnRefreshListener listener;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, false);
        header = label(context);
        footer = label(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setHeader(header, true);
        setHeader(footer, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    void onPull(boolean start, float offset, boolean ready) {
        if (start) {
            header.setText(ready ? "释放立即刷新" : "下拉刷新");
        } else {
            footer.setText(ready ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    void onRefresh(boolean start) {
        if (start) {
            header.setText("正在刷新...");
            if (listener != null) listener.onRefresh(this);
        } else {
            footer.setText("正在加载...");
            if (listener != null) listener.onLoadMore(this);
        }
    }

    public void refreshFinish(int result) {
        finish(header, result == SUCCEED ? "刷新成功" : "刷新失败");
    }

    public void loadmoreFinish(int result) {
        finish(footer, result == SUCCEED ? "加载成功" : "加载失败");
    }

    private void finish(TextView side, String text) {
        side.setText(text);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 500);
    }
}
