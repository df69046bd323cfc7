/*
 * Binds each view of one chess homework row to its field on the holder by resource id, and clears
 * those fields again on unbind.
 */
package com.fenlerio.biz.homework.chess.vp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class RvHomeworkChessAdapter$HWChessVH$$ViewBinder<T extends RvHomeworkChessAdapter.HWChessVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the row layout, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.tv_ihwch_type, "field 'mTvType'");
    // castView returns the view as the field's declared type, so mCivLeft below comes back as a
    // CircleImageView and mTvType as a TextView.
    target.mTvType = finder.castView(view, R.id.tv_ihwch_type, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.tv_ihwch_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_ihwch_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.civ_ihwch_avatar_left, "field 'mCivLeft'");
    target.mCivLeft = finder.castView(view, R.id.civ_ihwch_avatar_left, "field 'mCivLeft'");
    view = finder.findRequiredView(source, R.id.civ_ihwch_avatar_right, "field 'mCivRight'");
    target.mCivRight = finder.castView(view, R.id.civ_ihwch_avatar_right, "field 'mCivRight'");
    view = finder.findRequiredView(source, R.id.tv_ihwch_name_left, "field 'mTvNameLeft'");
    target.mTvNameLeft = finder.castView(view, R.id.tv_ihwch_name_left, "field 'mTvNameLeft'");
    view = finder.findRequiredView(source, R.id.tv_ihwch_name_right, "field 'mTvNameRight'");
    target.mTvNameRight = finder.castView(view, R.id.tv_ihwch_name_right, "field 'mTvNameRight'");
    view = finder.findRequiredView(source, R.id.tv_ihwch_result, "field 'mTvResult'");
    target.mTvResult = finder.castView(view, R.id.tv_ihwch_result, "field 'mTvResult'");
    view = finder.findRequiredView(source, R.id.iv_ihwch_chess_left, "field 'mIvChessLeft'");
    target.mIvChessLeft = finder.castView(view, R.id.iv_ihwch_chess_left, "field 'mIvChessLeft'");
    view = finder.findRequiredView(source, R.id.iv_ihwch_chess_right, "field 'mIvChessRight'");
    target.mIvChessRight = finder.castView(view, R.id.iv_ihwch_chess_right, "field 'mIvChessRight'");
  }

  @Override
  public void unbind(T target) {
    // All nine fields set in bind are nulled here, so the holder no longer references the row's
    // views.
    target.mTvType = null;
    target.mTvTime = null;
    target.mCivLeft = null;
    target.mCivRight = null;
    target.mTvNameLeft = null;
    target.mTvNameRight = null;
    target.mTvResult = null;
    target.mIvChessLeft = null;
    target.mIvChessRight = null;
  }
}
