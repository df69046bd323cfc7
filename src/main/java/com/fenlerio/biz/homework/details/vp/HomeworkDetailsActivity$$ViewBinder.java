/*
 * Wires the homework details screen's eight views: bind looks up each id as a required view in the
 * source and casts it to its field's type (one image back button, four text labels and two lists),
 * and unbind nulls all eight fields again.
 */
package com.fenlerio.biz.homework.details.vp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HomeworkDetailsActivity$$ViewBinder<T extends HomeworkDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If a layout lacks any of these ids, the lookup fails with the quoted field name in its
    // message, so the activity's layout must contain them all.
    view = finder.findRequiredView(source, R.id.iv_ahwd_back, "field 'mIvBack'");
    target.mIvBack = finder.<ImageView>castView(view, R.id.iv_ahwd_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_ahwd_name, "field 'mTvName'");
    target.mTvName = finder.<TextView>castView(view, R.id.tv_ahwd_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_ahwd_endtime, "field 'mTvEndTime'");
    target.mTvEndTime = finder.<TextView>castView(view, R.id.tv_ahwd_endtime, "field 'mTvEndTime'");
    view = finder.findRequiredView(source, R.id.tv_ahwd_progress, "field 'mTvProgress'");
    target.mTvProgress = finder.<TextView>castView(view, R.id.tv_ahwd_progress, "field 'mTvProgress'");
    view = finder.findRequiredView(source, R.id.tv_ahwd_detail, "field 'mTvDetail'");
    target.mTvDetail = finder.<TextView>castView(view, R.id.tv_ahwd_detail, "field 'mTvDetail'");
    view = finder.findRequiredView(source, R.id.tv_ahwd_ranking, "field 'mTvRanking'");
    target.mTvRanking = finder.<TextView>castView(view, R.id.tv_ahwd_ranking, "field 'mTvRanking'");
    // The two RecyclerViews are the details list and the ranking list, which the activity shows
    // one at a time.
    view = finder.findRequiredView(source, R.id.rv_ahwd_details, "field 'mRvDetails'");
    target.mRvDetails = finder.<RecyclerView>castView(view, R.id.rv_ahwd_details, "field 'mRvDetails'");
    view = finder.findRequiredView(source, R.id.rv_ahwd_ranking, "field 'mRvRanking'");
    target.mRvRanking = finder.<RecyclerView>castView(view, R.id.rv_ahwd_ranking, "field 'mRvRanking'");
  }

  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mTvName = null;
    target.mTvEndTime = null;
    target.mTvProgress = null;
    target.mTvDetail = null;
    target.mTvRanking = null;
    target.mRvDetails = null;
    target.mRvRanking = null;
  }
}
