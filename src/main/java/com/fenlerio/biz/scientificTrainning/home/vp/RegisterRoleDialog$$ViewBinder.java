/*
 * Connects a RegisterRoleDialog to its inflated layout. bind looks up each required view by id in
 * source, casts it and stores it in the dialog's matching field. unbind sets the same five fields
 * back to null so the dialog no longer holds those views.
 */
package com.fenlerio.biz.scientificTrainning.home.vp;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class RegisterRoleDialog$$ViewBinder<T extends RegisterRoleDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when an id is absent from source,
    // so every id here must exist in the layout passed in.
    target.mEtNickname = finder.castView(finder.findRequiredView(source, R.id.et_drr_nickname, "field 'mEtNickname'"), R.id.et_drr_nickname, "field 'mEtNickname'");
    target.mCivMale = finder.castView(finder.findRequiredView(source, R.id.civ_drr_male, "field 'mCivMale'"), R.id.civ_drr_male, "field 'mCivMale'");
    target.mCivFemale = finder.castView(finder.findRequiredView(source, R.id.civ_drr_female, "field 'mCivFemale'"), R.id.civ_drr_female, "field 'mCivFemale'");
    target.mBtnConfirm = finder.castView(finder.findRequiredView(source, R.id.btn_drr_confirm, "field 'mBtnConfirm'"), R.id.btn_drr_confirm, "field 'mBtnConfirm'");
    target.mBtnCancel = finder.castView(finder.findRequiredView(source, R.id.btn_drr_cancel, "field 'mBtnCancel'"), R.id.btn_drr_cancel, "field 'mBtnCancel'");
  }

  @Override
  public void unbind(T target) {
    target.mEtNickname = null;
    target.mCivMale = null;
    target.mCivFemale = null;
    target.mBtnConfirm = null;
    target.mBtnCancel = null;
  }
}
