/*
 * Connects the detail screen's layout views to the activity's annotated fields. bind looks up each
 * view by resource id in the given source, casts it to the field's type and stores it on the
 * target, and unbind clears the same fields. The activity's onCreate drives bind through
 * ButterKnife.bind(this), and its onDestroy drives unbind through ButterKnife.unbind(this), so the
 * fields are usable only between those two calls.
 */
package com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.detail.vp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.zysj.R;

/**
 * T is bounded by the activity, so this class can assign the activity's package-visible fields
 * directly.
 */
public class HighTechKMDetailActivity$$ViewBinder<T extends HighTechKMDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup. Each pair of calls first finds the view by id
    // and then casts it. The quoted text names the field in the error raised when the view is
    // absent or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.iv_ahtkmd_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.iv_ahtkmd_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_ahtkmd_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = (TextView) finder.castView(view, R.id.tv_ahtkmd_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.iv_ahtkmd_title_icon, "field 'mIvTitleIcon'");
    target.mIvTitleIcon = (ImageView) finder.castView(view, R.id.iv_ahtkmd_title_icon, "field 'mIvTitleIcon'");
    view = finder.findRequiredView(source, R.id.tv_ahtkmd_title_text, "field 'mTvTitleText'");
    target.mTvTitleText = (TextView) finder.castView(view, R.id.tv_ahtkmd_title_text, "field 'mTvTitleText'");
    view = finder.findRequiredView(source, R.id.checkerBoard, "field 'checkerBoard'");
    target.checkerBoard = (CheckerBoard) finder.castView(view, R.id.checkerBoard, "field 'checkerBoard'");
    view = finder.findRequiredView(source, R.id.cb_ahtkmd, "field 'board'");
    target.board = (ChessBoardPlay) finder.castView(view, R.id.cb_ahtkmd, "field 'board'");
    view = finder.findRequiredView(source, R.id.tv_ahtkmd_sub_title, "field 'mTvSubTitle'");
    target.mTvSubTitle = (TextView) finder.castView(view, R.id.tv_ahtkmd_sub_title, "field 'mTvSubTitle'");
    view = finder.findRequiredView(source, R.id.tv_ahtkmd_progress, "field 'mTvProgress'");
    target.mTvProgress = (TextView) finder.castView(view, R.id.tv_ahtkmd_progress, "field 'mTvProgress'");
    view = finder.findRequiredView(source, R.id.tv_ahtkmd_move_list, "field 'mTvMoveList'");
    target.mTvMoveList = (TextView) finder.castView(view, R.id.tv_ahtkmd_move_list, "field 'mTvMoveList'");
    view = finder.findRequiredView(source, R.id.fl_ahtkmd_adapt, "field 'mFlAdapt'");
    target.mFlAdapt = (FrameLayout) finder.castView(view, R.id.fl_ahtkmd_adapt, "field 'mFlAdapt'");
    view = finder.findRequiredView(source, R.id.iv_ahtkmd_bottom_left1, "field 'mIvPrevious'");
    target.mIvPrevious = (ImageView) finder.castView(view, R.id.iv_ahtkmd_bottom_left1, "field 'mIvPrevious'");
    // The ids do not follow the field names: iv_ahtkmd_left2 feeds mIvNext, and iv_ahtkmd_right1
    // and right2 feed mIvDelete and mIvRestart. Renaming an id must therefore be matched here and
    // in the activity's @Bind annotations.
    view = finder.findRequiredView(source, R.id.iv_ahtkmd_left2, "field 'mIvNext'");
    target.mIvNext = (ImageView) finder.castView(view, R.id.iv_ahtkmd_left2, "field 'mIvNext'");
    view = finder.findRequiredView(source, R.id.iv_ahtkmd_right1, "field 'mIvDelete'");
    target.mIvDelete = (ImageView) finder.castView(view, R.id.iv_ahtkmd_right1, "field 'mIvDelete'");
    view = finder.findRequiredView(source, R.id.iv_ahtkmd_right2, "field 'mIvRestart'");
    target.mIvRestart = (ImageView) finder.castView(view, R.id.iv_ahtkmd_right2, "field 'mIvRestart'");
    view = finder.findRequiredView(source, R.id.fl_ahtkmd, "field 'mFlBoard'");
    target.mFlBoard = (FrameLayout) finder.castView(view, R.id.fl_ahtkmd, "field 'mFlBoard'");
  }

  @Override
  public void unbind(T target) {
    // Nulls all fifteen fields that bind set, so the activity no longer references its views after
    // onDestroy, and any later use of them sees null.
    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mIvTitleIcon = null;
    target.mTvTitleText = null;
    target.checkerBoard = null;
    target.board = null;
    target.mTvSubTitle = null;
    target.mTvProgress = null;
    target.mTvMoveList = null;
    target.mFlAdapt = null;
    target.mIvPrevious = null;
    target.mIvNext = null;
    target.mIvDelete = null;
    target.mIvRestart = null;
    target.mFlBoard = null;
  }
}
