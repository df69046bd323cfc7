/*
 * Connects the list screen's back icon, title text and RecyclerView fields to the views with
 * matching ids, and clears those fields again on unbind.
 */
package com.fenlerio.biz.homework.star.chessManual.list.vp;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HWStarChessManualListActivity$$ViewBinder<T extends com.fenlerio.biz.homework.star.chessManual.list.vp.HWStarChessManualListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a layout missing one of these ids fails here, and the quoted
    // field name appears in that error.
    target.mIvBack = finder.castView(finder.findRequiredView(source, R.id.iv_ahwcm_back, "field 'mIvBack'"), R.id.iv_ahwcm_back, "field 'mIvBack'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_ahwcm, "field 'mRecyclerView'"), R.id.rv_ahwcm, "field 'mRecyclerView'");
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_ahwcm_title, "field 'mTvTitle'"), R.id.tv_ahwcm_title, "field 'mTvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mRecyclerView = null;
    target.mTvTitle = null;
  }
}
