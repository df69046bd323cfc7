/*
 * Inflates the same header layout as the other headers but never writes to its label in any state,
 * so the header shows whatever text the layout itself defines. getView still keeps the label in a
 * field, although no callback here uses it.
 */
package com.fenlerio.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenlerio.zysj.R;

public class SimpleRefreshHeaderNoRight implements RefreshHeader {
    private final Context context;
    private TextView textView;

    public SimpleRefreshHeaderNoRight(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(ViewGroup parent) {
        // Passing false for attachToRoot lets the parent supply the layout parameters while
        // leaving the attaching of the view to the caller.
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_refresh_header, parent, false);
        textView = contentView.findViewById(R.id.text);
        return contentView;
    }

    @Override
    public void onStart(int i, View headView) {
    }

    @Override
    public void onDragging(float pullDistance, float pullProgress, View headView) {
        String.valueOf(pullProgress);

    }

    @Override
    public void onReadyToRelease(View headView) {
    }

    @Override
    public void onRefreshing(View headView) {
    }
}
