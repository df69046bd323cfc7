/*
 * Throttles item child clicks from a BaseQuickAdapter: a click reaches onItemChildDelayClick only
 * when more than 500 ms have passed since the last accepted one. One instance set on the adapter
 * shares that single timer across all rows and children.
 */
package com.jaltavel.component_base.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Calendar;

public abstract class OnItemChildDelayClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    private long lastClickTime = 0;
    private static final long DELAY_TIME = 500;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Calendar gives the same epoch milliseconds as System.currentTimeMillis, so the first
        // click always passes against the initial 0.
        final long timeInMillis = Calendar.getInstance().getTimeInMillis();
        if (timeInMillis - lastClickTime > DELAY_TIME){
            lastClickTime = timeInMillis;
            onItemChildDelayClick(adapter,view,position);
        }
    }

    protected abstract void onItemChildDelayClick(BaseQuickAdapter adapter, View view, int position);
}
