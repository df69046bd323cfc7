/*
 * Applies the same 500 ms throttle to whole-item clicks of a BaseQuickAdapter, passing accepted
 * ones to onItemDelayClick; the timer is per instance, shared by every row it serves.
 */
package com.jaltavel.component_base.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemDelayClickListener implements BaseQuickAdapter.OnItemClickListener {

    private long lastClickTime = 0;
    private static final long DELAY_TIME = 500;

    public OnItemDelayClickListener(){}

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final long timeInMillis = System.currentTimeMillis();
        // E.g. an accepted click at t drops a second one at t+400, and the next at t+501 passes.
        if (timeInMillis - lastClickTime > DELAY_TIME){
            lastClickTime = timeInMillis;
            onItemDelayClick(adapter, view,position);
        }
    }

    /**
     * 延迟点击
     */
    protected abstract void onItemDelayClick(BaseQuickAdapter adapter, View view, int position);
}
