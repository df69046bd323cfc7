/*
 * ButterKnife binder that looks up the back icon and the recycler view by id and stores them in
 * the activity's fields, then sets those fields to null on unbind.
 */
package com.fenlerio.biz.homework.star.question.list.vp;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HWStarQuestionListActivity$$ViewBinder<T extends HWStarQuestionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a layout without either id makes binding fail with an error that
    // names the field.
    view = finder.findRequiredView(source, R.id.iv_ahwq_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_ahwq_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.rv_ahwq, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_ahwq, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clears the references so the views are no longer held through the activity.
    target.mIvBack = null;
    target.mRecyclerView = null;
  }
}
