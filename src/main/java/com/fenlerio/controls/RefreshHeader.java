/*
 * Contract for a pull-to-refresh header: it supplies its view and updates that view through the
 * drag, start, ready-to-release and refreshing stages.
 */
package com.fenlerio.controls;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface RefreshHeader {

    void onDragging(float pullDistance, float pullProgress, View mHeaderView);

    void onStart(int type, View mHeaderView);

    void onReadyToRelease(View mHeaderView);

    void onRefreshing(View mHeaderView);

    @NonNull
    View getView(ViewGroup parent);
}
