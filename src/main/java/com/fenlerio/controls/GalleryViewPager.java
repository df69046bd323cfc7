package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.fenlerio.adapter.AbstractAdapter;

/**
 * A looping pager for an AbstractAdapter that shows the neighbouring pages smaller at its sides.
 * The listener is told the real page (position modulo the true count) each time one is selected.
 */
public class GalleryViewPager extends ViewPager {

    private OnCurrentPageContentChangeListener contentListener;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setOffscreenPageLimit(2);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                float scale = 1 - 0.15f * Math.min(1, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int count = getTruthCount();
                if (contentListener != null && count > 0) {
                    contentListener.currentPageContentChange(position % count);
                }
            }
        });
    }

    /** The number of real pages of the adapter, 0 without one. */
    public int getTruthCount() {
        return getAdapter() instanceof AbstractAdapter ? ((AbstractAdapter<?>) getAdapter()).getTruthCount() : 0;
    }

    public void setOnCurrentPageContetChangeListener(OnCurrentPageContentChangeListener listener) {
        contentListener = listener;
    }
}
