/*
 * Binds the dialog's two theme images and confirm button to its fields after inflation, and nulls
 * them on unbind; the dialog triggers this through ButterKnife.bind in onCreateView.
 */
package com.fenlerio.biz.mini_games.main.view.settingDialog;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class MiniGameSettingDialog$$ViewBinder<T extends com.fenlerio.biz.mini_games.main.view.settingDialog.MiniGameSettingDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field in
    // that error message.
    view = finder.findRequiredView(source, R.id.iv_dmgs_cartoon, "field 'mIvCartoon'");
    target.mIvCartoon = finder.castView(view, R.id.iv_dmgs_cartoon, "field 'mIvCartoon'");
    view = finder.findRequiredView(source, R.id.iv_dmgs_blackwhite, "field 'mIvBW'");
    target.mIvBW = finder.castView(view, R.id.iv_dmgs_blackwhite, "field 'mIvBW'");
    view = finder.findRequiredView(source, R.id.ib_dmgs_confirm, "field 'mIbConfirm'");
    target.mIbConfirm = finder.castView(view, R.id.ib_dmgs_confirm, "field 'mIbConfirm'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the dialog's view fields are null, so they must not be used past that point.
    target.mIvCartoon = null;
    target.mIvBW = null;
    target.mIbConfirm = null;
  }
}
