/*
 * Drops clicks that arrive within 500 ms of the last accepted one and passes the rest to
 * onDelayClick; each listener instance keeps its own timer.
 */
package com.jaltavel.component_base.utils;

import android.view.View;

public abstract class OnDelayClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private static final long DELAY_TIME = 500;

    @Override
    public void onClick(View v) {
        final long timeInMillis = System.currentTimeMillis();

        //如果点击间隔大于500毫秒
        if(timeInMillis - lastClickTime > DELAY_TIME){
           // The window counts from the last accepted click, not the last attempt: of clicks at 0,
           // 300 and 600 ms, the first and third pass, and a click exactly 500 ms later is
           // dropped.
           lastClickTime = timeInMillis;
           onDelayClick(v);
        }
    }

    protected abstract void onDelayClick(View v);
}
