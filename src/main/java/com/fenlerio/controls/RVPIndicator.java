package com.fenlerio.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Tab titles over a ViewPager, one equal share each, the selected one underlined. Tapping a title
 * turns the pager to it; each page selected is reported with its title.
 */
public class RVPIndicator extends LinearLayout {

    public interface OnIndicatorSelected {
        void setOnIndicatorSelected(int num, String title);
    }

    private List<String> titles;
    private ViewPager viewPager;
    private OnIndicatorSelected onIndicatorSelected;
    private int selected;
    private final Paint linePaint = new Paint();

    public RVPIndicator(Context context) {
        this(context, null);
    }

    public RVPIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.rgb(0xA4, 0x36, 0x23));
    }

    public void setTitleList(List<String> titles) {
        this.titles = titles;
        removeAllViews();
        if (titles == null) return;
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) viewPager.setCurrentItem(index);
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(selected);
    }

    public void setViewPager(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        int before = viewPager.getCurrentItem();
        viewPager.setCurrentItem(position);
        if (viewPager.getCurrentItem() == before) select(position);
    }

    public void setOnIndicatorSelected(OnIndicatorSelected listener) {
        onIndicatorSelected = listener;
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? linePaint.getColor() : Color.DKGRAY);
        }
        invalidate();
        if (onIndicatorSelected != null && titles != null && position < titles.size()) {
            onIndicatorSelected.setOnIndicatorSelected(position, titles.get(position));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) return;
        float w = getWidth() / (float) getChildCount();
        float h = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(selected * w, getHeight() - h, (selected + 1) * w, getHeight(), linePaint);
    }
}
