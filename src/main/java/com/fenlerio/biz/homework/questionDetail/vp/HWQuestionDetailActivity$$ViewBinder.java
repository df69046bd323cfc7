/*
 * Fills the activity's view fields with views looked up by resource id in the given source and
 * clears them again on unbind. The field named in the string arguments identifies which field a
 * lookup failure belongs to. Bind must run before the activity touches any of these fields.
 */
package com.fenlerio.biz.homework.questionDetail.vp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HWQuestionDetailActivity$$ViewBinder<T extends HWQuestionDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by findRequiredView, which looks the id up in source, then castView,
   * which casts it to the field's declared type; the id and the field name travel with both calls
   * so that a missing view or a wrong type can be reported against the right field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.mIvBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahwqd_back, "field 'mIvBack'"), R.id.iv_ahwqd_back, "field 'mIvBack'");
    target.mIvTitleIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahwqd_title_icon, "field 'mIvTitleIcon'"), R.id.iv_ahwqd_title_icon, "field 'mIvTitleIcon'");
    target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ahwqd_title, "field 'mTvTitle'"), R.id.tv_ahwqd_title, "field 'mTvTitle'");
    target.mLlManualDesc = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_ahwcmd_desc, "field 'mLlManualDesc'"), R.id.ll_ahwcmd_desc, "field 'mLlManualDesc'");
    target.mTvManualDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ahwcmd_desc, "field 'mTvManualDesc'"), R.id.tv_ahwcmd_desc, "field 'mTvManualDesc'");
    target.mTvManualList = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ahwcmd_move_list, "field 'mTvManualList'"), R.id.tv_ahwcmd_move_list, "field 'mTvManualList'");
    target.mTvAnswerList = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ahwcmd_answer_list, "field 'mTvAnswerList'"), R.id.tv_ahwcmd_answer_list, "field 'mTvAnswerList'");
    target.mIvRestart = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahwqd_bottom_mid, "field 'mIvRestart'"), R.id.iv_ahwqd_bottom_mid, "field 'mIvRestart'");
    target.mIvStar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahwqd_left, "field 'mIvStar'"), R.id.iv_ahwqd_left, "field 'mIvStar'");
    target.mIvNotice = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahwqd_left2, "field 'mIvNotice'"), R.id.iv_ahwqd_left2, "field 'mIvNotice'");
    // mRlBottom is bound as a LinearLayout, so the layout's view with this id must be one.
    target.mRlBottom = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_ahwqd_bottom, "field 'mRlBottom'"), R.id.rl_ahwqd_bottom, "field 'mRlBottom'");
    target.mFlAdapt = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_ahwqd_adapt, "field 'mFlAdapt'"), R.id.fl_ahwqd_adapt, "field 'mFlAdapt'");
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_ahwqd, "field 'mViewPager'"), R.id.vp_ahwqd, "field 'mViewPager'");
    target.mTvStar = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ahwqd_left, "field 'mTvStar'"), R.id.tv_ahwqd_left, "field 'mTvStar'");
  }

  /**
   * Nulls each of the 14 fields that bind filled, in the same order, so the target no longer holds
   * these views; any use of them afterwards sees null.
   */
  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mIvTitleIcon = null;
    target.mTvTitle = null;
    target.mLlManualDesc = null;
    target.mTvManualDesc = null;
    target.mTvManualList = null;
    target.mTvAnswerList = null;
    target.mIvRestart = null;
    target.mIvStar = null;
    target.mIvNotice = null;
    target.mRlBottom = null;
    target.mFlAdapt = null;
    target.mViewPager = null;
    target.mTvStar = null;
  }
}
