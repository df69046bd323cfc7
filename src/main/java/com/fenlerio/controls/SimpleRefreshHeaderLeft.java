/*
 * Supplies the view for a pull-to-refresh header and changes its one label as the pull goes
 * through the dragging, ready-to-release and refreshing states. getView must run before any state
 * callback, because it is the only place that sets the label field.
 */
package com.fenlerio.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenlerio.zysj.R;

public class SimpleRefreshHeaderLeft implements RefreshHeader {
    private final Context context;
    private TextView textView;

    public SimpleRefreshHeaderLeft(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_refresh_header, parent, false);
        // The label is kept in a field so the later callbacks can update it without searching the
        // view tree again.
        textView = contentView.findViewById(R.id.text);
        return contentView;
    }

    @Override
    public void onStart(int i, View headView) {
    }

    @Override
    public void onDragging(float pullDistance, float pullProgress, View headView) {
        String.valueOf(pullProgress);
        textView.setText("向右测滑动刷新");
    }

    @Override
    public void onReadyToRelease(View headView) {
        textView.setText("松开刷新...");
    }

    @Override
    public void onRefreshing(View headView) {
        textView.setText("刷新中...");
    }
}
