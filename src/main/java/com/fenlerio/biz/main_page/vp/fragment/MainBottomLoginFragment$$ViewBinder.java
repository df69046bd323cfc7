/*
 * Binds the login fragment's six views into its fields and clears them again. bind looks up each
 * required view by id under the given source and casts it to the type of the target field. unbind
 * sets the same six fields to null.
 */
package com.fenlerio.biz.main_page.vp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainBottomLoginFragment$$ViewBinder<T extends MainBottomLoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id and then casts it into the matching field. The
   * quoted field name is the description ButterKnife uses in its error when the id is missing or
   * the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fmbl_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_fmbl_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_fmbl_score, "field 'mTvScore'");
    target.mTvScore = finder.castView(view, R.id.tv_fmbl_score, "field 'mTvScore'");
    view = finder.findRequiredView(source, R.id.iv_fmbl_setting, "field 'mIvSetting'");
    target.mIvSetting = finder.castView(view, R.id.iv_fmbl_setting, "field 'mIvSetting'");
    view = finder.findRequiredView(source, R.id.iv_fmbl_manual, "field 'mIvManual'");
    target.mIvManual = finder.castView(view, R.id.iv_fmbl_manual, "field 'mIvManual'");
    view = finder.findRequiredView(source, R.id.civ_fmbl_avatar, "field 'mCivAvatar'");
    target.mCivAvatar = finder.castView(view, R.id.civ_fmbl_avatar, "field 'mCivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_fmbl_level, "field 'mTvLevel'");
    target.mTvLevel = finder.castView(view, R.id.tv_fmbl_level, "field 'mTvLevel'");
  }

  /**
   * This nulls exactly the fields that bind set. Touching them after this call would throw a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvScore = null;
    target.mIvSetting = null;
    target.mIvManual = null;
    target.mCivAvatar = null;
    target.mTvLevel = null;
  }
}
