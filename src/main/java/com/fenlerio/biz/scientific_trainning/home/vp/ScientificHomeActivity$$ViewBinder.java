/*
 * Binds four views of the scientific-training home layout to ScientificHomeActivity fields and
 * clears them again on unbind.
 */
package com.fenlerio.biz.scientific_trainning.home.vp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class ScientificHomeActivity$$ViewBinder<T extends ScientificHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is absent from the
        // layout, so a missing view shows up at bind time rather than as a later null.
        target.mIvMissionName = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ash_title, "field 'mIvMissionName'"), R.id.iv_ash_title, "field 'mIvMissionName'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_ash, "field 'mViewPager'"), R.id.vp_ash, "field 'mViewPager'");
        target.mIvBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_title_back, "field 'mIvBack'"), R.id.iv_title_back, "field 'mIvBack'");
        target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the views so the target no longer holds them after
        // unbinding.
        target.mIvMissionName = null;
        target.mViewPager = null;
        target.mIvBack = null;
        target.mTvTitle = null;
    }
}
