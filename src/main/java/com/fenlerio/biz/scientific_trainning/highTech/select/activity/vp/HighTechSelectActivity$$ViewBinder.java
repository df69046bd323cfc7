/*
 * Binds and releases the three views of the selection screen. bind looks up each required view in
 * the source by its id and casts it into the matching field of the target. unbind sets those
 * fields back to null, so the target keeps no references to old views.
 */
package com.fenlerio.biz.scientific_trainning.highTech.select.activity.vp;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.widgets.NoScrollViewPager;

public class HighTechSelectActivity$$ViewBinder<T extends HighTechSelectActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // If the id is absent, findRequiredView fails with the quoted field description, so a
        // missing view is reported by its field name.
        target.mIvBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahts_back, "field 'mIvBack'"), R.id.iv_ahts_back, "field 'mIvBack'");
        target.mTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_ahts, "field 'mTabLayout'"), R.id.tab_ahts, "field 'mTabLayout'");
        target.mViewPager = (NoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_ahts, "field 'mViewPager'"), R.id.vp_ahts, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, any later use of these fields sees null.
        target.mIvBack = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
