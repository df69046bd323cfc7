/*
 * ButterKnife binder for the main live activity. It finds four required views by resource id,
 * casts each one to its field's type and assigns it to the target. unbind clears the same four
 * fields.
 */
package com.fenlerio.biz.game_live.gameLiveMain.vp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.widgets.NoScrollViewPager;

public class GameLiveMainActivity$$ViewBinder<T extends GameLiveMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field description is used in the error that findRequiredView raises when the
    // layout lacks the id.
    target.mIvBack = finder.castView((View) finder.findRequiredView(source, R.id.iv_aglh_back, "field 'mIvBack'"), R.id.iv_aglh_back, "field 'mIvBack'");
    target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_aglh_title, "field 'mTvTitle'"), R.id.tv_aglh_title, "field 'mTvTitle'");
    target.mTabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tab_aglh, "field 'mTabLayout'"), R.id.tab_aglh, "field 'mTabLayout'");
    target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.vp_aglh, "field 'mViewPager'"), R.id.vp_aglh, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to views that are no longer bound.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
