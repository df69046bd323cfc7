package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Pull down on the list to refresh it, pull up at its end to load more. The listener's call
 * starts the work; onHeaderRefreshComplete or onFooterRefreshComplete closes the side again.
 */
public class PullUpRefreshView extends PullLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullUpRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullUpRefreshView view);
    }

    private final TextView header, footer;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private String lastUpdated;

    public PullUpRefreshView(Context context) {
        this(context, null);
    }

    public PullUpRefreshView(Context context, AttributeSet attrs) {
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

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @Override
    void onPull(boolean start, float offset, boolean ready) {
        if (start) {
            header.setText((ready ? "松开刷新" : "下拉刷新") + updatedLine());
        } else {
            footer.setText(ready ? "松开加载更多" : "上拉加载更多");
        }
    }

    @Override
    void onRefresh(boolean start) {
        if (start) {
            header.setText("正在刷新..." + updatedLine());
            if (headerListener != null) headerListener.onHeaderRefresh(this);
        } else {
            footer.setText("正在加载...");
            if (footerListener != null) footerListener.onFooterRefresh(this);
        }
    }

    private String updatedLine() {
        return lastUpdated == null ? "" : "\n最后更新：" + lastUpdated;
    }

    public void onHeaderRefreshComplete() {
        reset();
    }

    public void onHeaderRefreshComplete(String lastUpdated) {
        setLastUpdated(lastUpdated);
        reset();
    }

    public void onFooterRefreshComplete() {
        reset();
    }
}
