/*
 * Binds the five text views of the purchase dialog's layout into the dialog's package-private
 * fields, and clears them again on unbind, following ButterKnife's ViewBinder contract.
 */
package com.fenlerio.biz.homework.questionDetail.vp.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HomeworkPurchaseDialog$$ViewBinder<T extends HomeworkPurchaseDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the current layout, and the description
    // string names the target field in that error.
    view = finder.findRequiredView(source, R.id.tv_dhw_confirm, "field 'mTvConfirm'");
    // castView converts the found view to the declared field type, which is TextView in each of
    // these fields.
    target.mTvConfirm = finder.castView(view, R.id.tv_dhw_confirm, "field 'mTvConfirm'");
    view = finder.findRequiredView(source, R.id.tv_dhw_cancel, "field 'mTvCancel'");
    target.mTvCancel = finder.castView(view, R.id.tv_dhw_cancel, "field 'mTvCancel'");
    view = finder.findRequiredView(source, R.id.tv_dhw_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_dhw_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_dhwp_hold_coin, "field 'mTvHoldCoins'");
    target.mTvHoldCoins = finder.castView(view, R.id.tv_dhwp_hold_coin, "field 'mTvHoldCoins'");
    view = finder.findRequiredView(source, R.id.tv_dhwp_consume_coin, "field 'mTvConsumeCoins'");
    target.mTvConsumeCoins = finder.castView(view, R.id.tv_dhwp_consume_coin, "field 'mTvConsumeCoins'");
  }

  @Override
  public void unbind(T target) {
    // Nulling all five fields drops the view references, so the dialog object no longer keeps its
    // layout alive after unbinding.
    target.mTvConfirm = null;
    target.mTvCancel = null;
    target.mTvTitle = null;
    target.mTvHoldCoins = null;
    target.mTvConsumeCoins = null;
  }
}
