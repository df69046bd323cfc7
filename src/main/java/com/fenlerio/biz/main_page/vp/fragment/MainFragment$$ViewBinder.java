/*
 * Connects MainFragment to its inflated layout. bind looks up sixteen views by resource id in the
 * given source, casts each one to its field's declared type and stores it in the target, and
 * unbind sets those same fields back to null. MainFragment triggers bind through
 * ButterKnife.bind(this, root) in onCreateView, so none of the fields can be used before that
 * call. The field list here must match MainFragment's @Bind fields, and the direct assignments
 * compile only because those fields are not private and share this package.
 */
package com.fenlerio.biz.main_page.vp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required: if the id is absent from source, ButterKnife throws, and the quoted
    // field text is what its error message shows. castView reports a view of the wrong class using
    // the same text.
    target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_title, "field 'mTvTitle'"), R.id.tv_main_title, "field 'mTvTitle'");
    target.mRlUnfold = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_main_unfold, "field 'mRlUnfold'"), R.id.rl_main_unfold, "field 'mRlUnfold'");
    target.mIvArrowDown = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_main_arrow_down, "field 'mIvArrowDown'"), R.id.iv_main_arrow_down, "field 'mIvArrowDown'");
    target.mIvMenuTop = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_main_menu_top, "field 'mIvMenuTop'"), R.id.iv_main_menu_top, "field 'mIvMenuTop'");
    target.mIvMenuBottom = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_main_menu_bottom, "field 'mIvMenuBottom'"), R.id.iv_main_menu_bottom, "field 'mIvMenuBottom'");
    target.mIvMenuLeft = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_main_menu_left, "field 'mIvMenuLeft'"), R.id.iv_main_menu_left, "field 'mIvMenuLeft'");
    target.mIvMenuRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_main_menu_right, "field 'mIvMenuRight'"), R.id.iv_main_menu_right, "field 'mIvMenuRight'");
    // The id rl_main_board is what fills mRlFold, so the id and the field name differ here.
    // Renaming either side means editing this line and the matching @Bind.
    target.mRlFold = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_main_board, "field 'mRlFold'"), R.id.rl_main_board, "field 'mRlFold'");
    target.mIvArrowUp = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_main_arrow_up, "field 'mIvArrowUp'"), R.id.iv_main_arrow_up, "field 'mIvArrowUp'");
    target.mTvNotice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_main_notice, "field 'mTvNotice'"), R.id.tv_main_notice, "field 'mTvNotice'");
    // From here on the ids carry the fmbl prefix, but they are still searched in the same source
    // as the ids above, so all sixteen must sit in the one inflated view tree.
    target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fmbl_name, "field 'mTvName'"), R.id.tv_fmbl_name, "field 'mTvName'");
    target.mTvScore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fmbl_score, "field 'mTvScore'"), R.id.tv_fmbl_score, "field 'mTvScore'");
    target.mIvSetting = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_fmbl_setting, "field 'mIvSetting'"), R.id.iv_fmbl_setting, "field 'mIvSetting'");
    target.mIvManual = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_fmbl_manual, "field 'mIvManual'"), R.id.iv_fmbl_manual, "field 'mIvManual'");
    target.mCivAvatar = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.civ_fmbl_avatar, "field 'mCivAvatar'"), R.id.civ_fmbl_avatar, "field 'mCivAvatar'");
    target.mTvLevel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fmbl_level, "field 'mTvLevel'"), R.id.tv_fmbl_level, "field 'mTvLevel'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every reference releases the views held by the target, and any of these fields read
    // after unbind is null.
    target.mTvTitle = null;
    target.mRlUnfold = null;
    target.mIvArrowDown = null;
    target.mIvMenuTop = null;
    target.mIvMenuBottom = null;
    target.mIvMenuLeft = null;
    target.mIvMenuRight = null;
    target.mRlFold = null;
    target.mIvArrowUp = null;
    target.mTvNotice = null;
    target.mTvName = null;
    target.mTvScore = null;
    target.mIvSetting = null;
    target.mIvManual = null;
    target.mCivAvatar = null;
    target.mTvLevel = null;
  }
}
