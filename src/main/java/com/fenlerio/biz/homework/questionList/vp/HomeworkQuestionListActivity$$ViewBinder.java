/*
 * Binds the question list activity's back image and recycler view into its fields, and nulls them
 * again on unbind, through ButterKnife's ViewBinder contract.
 */
package com.fenlerio.biz.homework.questionList.vp;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HomeworkQuestionListActivity$$ViewBinder<T extends HomeworkQuestionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_ahwq_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_ahwq_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.rv_ahwq, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_ahwq, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields drops the view references once the activity is unbound.
    target.mIvBack = null;
    target.mRecyclerView = null;
  }
}
