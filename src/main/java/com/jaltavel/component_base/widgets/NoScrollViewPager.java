/*
 * A ViewPager whose pages change only through code: neither touch override calls the ViewPager's
 * own handling, so swipes never page, and setCurrentItem(int) always jumps without the slide
 * animation.
 */
package com.jaltavel.component_base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止滚动的viewpager
 * 切换页面时按正常流转，不存在过渡动画
 */
public class NoScrollViewPager extends ViewPager {

    private boolean flag_scrollable = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When flag_scrollable is true, taking ACTION_DOWN sends the rest of the gesture to
        // onTouchEvent instead of to the children; when false, the children keep the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (flag_scrollable) {
                    return true;
                } else {
                    return false;
                }

            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:

                break;
        }
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // setCurrentItem(int, boolean) is not overridden, so callers can still ask for smooth
        // scrolling through it.
        super.setCurrentItem(item,false);
    }

    public void setScrollEnable(boolean flag_scrollable) {
        this.flag_scrollable = flag_scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return flag_scrollable;
    }
}
