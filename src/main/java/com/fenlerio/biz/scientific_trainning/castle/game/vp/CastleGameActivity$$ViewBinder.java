/*
 * Connects each view field of a CastleGameActivity to its view in the layout, and later clears
 * those fields. bind finds twelve views by id in the given source through the Finder, casts each
 * one to its field's type and assigns it. unbind sets the same twelve fields to null. The activity
 * runs bind from onCreate and unbind from onDestroy, so these fields are only usable between those
 * two calls.
 */
package com.fenlerio.biz.scientific_trainning.castle.game.vp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.zysj.R;

/**
 * The binder writes straight into target's fields, so every field it sets must be visible in this
 * package and must keep the type the cast produces.
 */
public class CastleGameActivity$$ViewBinder<T extends CastleGameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup. Each pair of lines first finds the view by id,
    // then casts it into the named field.
    View view;
    // findRequiredView reports a missing id using the quoted field description, so a layout
    // without one of these ids fails here instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.iv_acg_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_acg_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_acg_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_acg_title, "field 'mTvTitle'");
    // checkerBoard and board are two separate views with different ids. The CheckerBoard goes to
    // checkerBoard and the ChessBoardPlay goes to board.
    view = finder.findRequiredView(source, R.id.checkerBoard, "field 'checkerBoard'");
    target.checkerBoard = finder.castView(view, R.id.checkerBoard, "field 'checkerBoard'");
    view = finder.findRequiredView(source, R.id.chessboard, "field 'board'");
    target.board = finder.castView(view, R.id.chessboard, "field 'board'");
    view = finder.findRequiredView(source, R.id.tv_acg_time_cd, "field 'mTvCD'");
    target.mTvCD = finder.castView(view, R.id.tv_acg_time_cd, "field 'mTvCD'");
    view = finder.findRequiredView(source, R.id.iv_acg_bottom1, "field 'mIvBottomTime'");
    target.mIvBottomTime = finder.castView(view, R.id.iv_acg_bottom1, "field 'mIvBottomTime'");
    view = finder.findRequiredView(source, R.id.iv_acg_bottom2, "field 'mIvBottomSkip'");
    target.mIvBottomSkip = finder.castView(view, R.id.iv_acg_bottom2, "field 'mIvBottomSkip'");
    view = finder.findRequiredView(source, R.id.iv_acg_bottom3, "field 'mIvBottomHeart'");
    target.mIvBottomHeart = finder.castView(view, R.id.iv_acg_bottom3, "field 'mIvBottomHeart'");
    view = finder.findRequiredView(source, R.id.tv_acg_bottom_time, "field 'mTvBottomTime'");
    target.mTvBottomTime = finder.castView(view, R.id.tv_acg_bottom_time, "field 'mTvBottomTime'");
    view = finder.findRequiredView(source, R.id.tv_acg_bottom_skip, "field 'mTvBottomSkip'");
    target.mTvBottomSkip = finder.castView(view, R.id.tv_acg_bottom_skip, "field 'mTvBottomSkip'");
    view = finder.findRequiredView(source, R.id.tv_acg_bottom_heart, "field 'mTvBottomHeart'");
    target.mTvBottomHeart = finder.castView(view, R.id.tv_acg_bottom_heart, "field 'mTvBottomHeart'");
    view = finder.findRequiredView(source, R.id.iv_acg_title_icon, "field 'mIvTitleIcon'");
    target.mIvTitleIcon = finder.castView(view, R.id.iv_acg_title_icon, "field 'mIvTitleIcon'");
  }

  @Override
  public void unbind(T target) {
    // unbind must clear exactly the fields that bind sets, so that after onDestroy the activity no
    // longer holds references to these views.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.checkerBoard = null;
    target.board = null;
    target.mTvCD = null;
    target.mIvBottomTime = null;
    target.mIvBottomSkip = null;
    target.mIvBottomHeart = null;
    target.mTvBottomTime = null;
    target.mTvBottomSkip = null;
    target.mTvBottomHeart = null;
    target.mIvTitleIcon = null;
  }
}
