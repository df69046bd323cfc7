/*
 * Binds the back button and the list of the chess manual screen to their fields by id, and clears
 * both fields on unbind.
 */
package com.fenlerio.biz.homework.chessManual.vp;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HomeworkChessManualActivity$$ViewBinder<T extends HomeworkChessManualActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.iv_ahwcm_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_ahwcm_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.rv_ahwcm, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_ahwcm, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mRecyclerView = null;
  }
}
