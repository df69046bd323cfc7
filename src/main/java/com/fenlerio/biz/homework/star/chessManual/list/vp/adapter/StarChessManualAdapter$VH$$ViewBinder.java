/*
 * Connects a list row's title, progress and content text fields to their views by id, and clears
 * them again on unbind.
 */
package com.fenlerio.biz.homework.star.chessManual.list.vp.adapter;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class StarChessManualAdapter$VH$$ViewBinder<T extends com.fenlerio.biz.homework.star.chessManual.list.vp.adapter.StarChessManualAdapter.VH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required and fails if the row layout lacks the id; the field name is passed
    // in for that error.
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_ihwcm_title, "field 'mTvTitle'"), R.id.tv_ihwcm_title, "field 'mTvTitle'");
    target.mTvProgress = finder.castView(finder.findRequiredView(source, R.id.tv_ihwcm_progress, "field 'mTvProgress'"), R.id.tv_ihwcm_progress, "field 'mTvProgress'");
    target.mTvContent = finder.castView(finder.findRequiredView(source, R.id.tv_ihwcm_content, "field 'mTvContent'"), R.id.tv_ihwcm_content, "field 'mTvContent'");
  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvProgress = null;
    target.mTvContent = null;
  }
}
