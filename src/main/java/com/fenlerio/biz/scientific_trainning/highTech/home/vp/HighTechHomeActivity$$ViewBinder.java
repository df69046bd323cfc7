/*
 * Binds the eight annotated view fields of the home activity from its layout and clears them
 * again. bind looks up each id and casts it to the field's declared type. unbind sets every one of
 * those fields to null, so the activity must not touch them after unbinding.
 */
package com.fenlerio.biz.scientific_trainning.highTech.home.vp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HighTechHomeActivity$$ViewBinder<T extends com.fenlerio.biz.scientific_trainning.highTech.home.vp.HighTechHomeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the layout, and castView throws when the
   * view's class does not match the field; the quoted field name appears in those error messages.
   * Fields are assigned one by one, so a failure leaves earlier fields set and later ones null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_ahth_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_ahth_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.rv_ahth, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_ahth, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_ahth_contunue, "field 'mRlContinue'");
    target.mRlContinue = finder.castView(view, R.id.rl_ahth_contunue, "field 'mRlContinue'");
    view = finder.findRequiredView(source, R.id.btn_ahth_enter, "field 'mBtnEnter'");
    target.mBtnEnter = finder.castView(view, R.id.btn_ahth_enter, "field 'mBtnEnter'");
    view = finder.findRequiredView(source, R.id.iv_ahth_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_ahth_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_ahth_level, "field 'mTvLevel'");
    target.mTvLevel = finder.castView(view, R.id.tv_ahth_level, "field 'mTvLevel'");
    view = finder.findRequiredView(source, R.id.tv_ahth_number, "field 'mTvNumber'");
    target.mTvNumber = finder.castView(view, R.id.tv_ahth_number, "field 'mTvNumber'");
    view = finder.findRequiredView(source, R.id.tv_ahth_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_ahth_time, "field 'mTvTime'");
  }

  /**
   * Nulls the same eight fields assigned in bind, releasing the view references; it is reached
   * through ButterKnife.unbind in the activity's onDestroy.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mRecyclerView = null;
    target.mRlContinue = null;
    target.mBtnEnter = null;
    target.mIvIcon = null;
    target.mTvLevel = null;
    target.mTvNumber = null;
    target.mTvTime = null;
  }
}
