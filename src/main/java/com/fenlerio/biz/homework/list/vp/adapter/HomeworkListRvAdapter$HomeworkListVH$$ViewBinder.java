/*
 * Fills the four text-view fields of a homework list row holder from its item view and clears them
 * again. bind looks up each id as a required view, casts it to the field's type and stores it.
 * unbind nulls the same four fields, so both methods must stay in step with the holder's annotated
 * fields.
 */
package com.fenlerio.biz.homework.list.vp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HomeworkListRvAdapter$HomeworkListVH$$ViewBinder<T extends HomeworkListRvAdapter.HomeworkListVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error raised when the required view is absent or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.tv_ihwl_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_ihwl_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_ihwl_end_date, "field 'mTvEndDate'");
    target.mTvEndDate = finder.castView(view, R.id.tv_ihwl_end_date, "field 'mTvEndDate'");
    view = finder.findRequiredView(source, R.id.tv_ihwl_progress, "field 'mTvProgress'");
    target.mTvProgress = finder.castView(view, R.id.tv_ihwl_progress, "field 'mTvProgress'");
    view = finder.findRequiredView(source, R.id.tv_ihwl_complete_students, "field 'mTvCompleteCount'");
    target.mTvCompleteCount = finder.castView(view, R.id.tv_ihwl_complete_students, "field 'mTvCompleteCount'");
  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvEndDate = null;
    target.mTvProgress = null;
    target.mTvCompleteCount = null;
  }
}
