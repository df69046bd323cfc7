// Stands in for MagicViewPager (com.zhy.magicviewpager): a page transformer that can run another one before its own effect.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    protected ViewPager.PageTransformer mPageTransformer;

    @Override
    public void transformPage(View view, float position) {
        if (mPageTransformer != null) mPageTransformer.transformPage(view, position);
        pageTransform(view, position);
    }

    protected abstract void pageTransform(View view, float position);
}
