/*
 * Connects the move-chess fragment's view fields to the views of an inflated layout, and later
 * releases them. bind looks up each resource id in the given source through the Finder, casts the
 * view to the field's declared type and stores it on the target. unbind sets the same twenty
 * fields back to null. The ids here must match the @Bind annotations on the fragment's fields, and
 * the fragment's click handler switches on the same mission ids.
 */
package com.fenlerio.biz.mini_games.missions.moveChess.vp;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.biz.mini_games.minigamesStockfish.CheckerBoard;
import com.fenlerio.biz.mini_games.minigamesStockfish.ChessBoardPlay;
import com.fenlerio.controls.PercentRelativeLayout;
import com.fenlerio.zysj.R;

// Generated code from Butter Knife. Do not modify!
public class MoveChessFragment$$ViewBinder<T extends com.fenlerio.biz.mini_games.missions.moveChess.vp.MoveChessFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Butter Knife's findRequiredView fails instead of returning null when an id is missing from the
   * source, so every field is set once bind returns. The quoted string names the field in that
   * failure message. castView then checks the found view against the field type, so a layout that
   * declares a different widget class for an id fails here rather than later in the fragment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, and only the cast result is kept on the target.
    View view;
    view = finder.findRequiredView(source, R.id.iv_fmge_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.iv_fmge_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.iv_mg_footer_notice, "field 'mIvNotice'");
    target.mIvNotice = (ImageView) finder.castView(view, R.id.iv_mg_footer_notice, "field 'mIvNotice'");
    view = finder.findRequiredView(source, R.id.iv_mg_footer_restart, "field 'mIvRestart'");
    target.mIvRestart = (ImageView) finder.castView(view, R.id.iv_mg_footer_restart, "field 'mIvRestart'");
    // The board is split into two views: CheckerBoard is drawn at the size of ChessBoardPlay,
    // which handles touches and holds the position.
    view = finder.findRequiredView(source, R.id.checker_board_mgec, "field 'mCheckerBoard'");
    target.mCheckerBoard = (CheckerBoard) finder.castView(view, R.id.checker_board_mgec, "field 'mCheckerBoard'");
    view = finder.findRequiredView(source, R.id.chess_board_mgec, "field 'mChessBoardPlay'");
    target.mChessBoardPlay = (ChessBoardPlay) finder.castView(view, R.id.chess_board_mgec, "field 'mChessBoardPlay'");
    // Mission buttons one to eight are bound in order. OnMissionClick picks a mission by these
    // same ids, so renaming an id means changing both places.
    view = finder.findRequiredView(source, R.id.iv_fmge_func1, "field 'mIvMission1'");
    target.mIvMission1 = (ImageView) finder.castView(view, R.id.iv_fmge_func1, "field 'mIvMission1'");
    view = finder.findRequiredView(source, R.id.iv_fmge_func2, "field 'mIvMission2'");
    target.mIvMission2 = (ImageView) finder.castView(view, R.id.iv_fmge_func2, "field 'mIvMission2'");
    view = finder.findRequiredView(source, R.id.iv_fmge_func3, "field 'mIvMission3'");
    target.mIvMission3 = (ImageView) finder.castView(view, R.id.iv_fmge_func3, "field 'mIvMission3'");
    view = finder.findRequiredView(source, R.id.iv_fmge_func4, "field 'mIvMission4'");
    target.mIvMission4 = (ImageView) finder.castView(view, R.id.iv_fmge_func4, "field 'mIvMission4'");
    view = finder.findRequiredView(source, R.id.iv_fmge_func5, "field 'mIvMission5'");
    target.mIvMission5 = (ImageView) finder.castView(view, R.id.iv_fmge_func5, "field 'mIvMission5'");
    view = finder.findRequiredView(source, R.id.iv_fmge_func6, "field 'mIvMission6'");
    target.mIvMission6 = (ImageView) finder.castView(view, R.id.iv_fmge_func6, "field 'mIvMission6'");
    view = finder.findRequiredView(source, R.id.iv_fmge_func7, "field 'mIvMission7'");
    target.mIvMission7 = (ImageView) finder.castView(view, R.id.iv_fmge_func7, "field 'mIvMission7'");
    view = finder.findRequiredView(source, R.id.iv_fmge_func8, "field 'mIvMission8'");
    target.mIvMission8 = (ImageView) finder.castView(view, R.id.iv_fmge_func8, "field 'mIvMission8'");
    view = finder.findRequiredView(source, R.id.tv_fmge_subject, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_fmge_subject, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.prl_fmge_func_subject, "field 'mPrlSubject'");
    target.mPrlSubject = (PercentRelativeLayout) finder.castView(view, R.id.prl_fmge_func_subject, "field 'mPrlSubject'");
    view = finder.findRequiredView(source, R.id.rl_fmge_func_pass, "field 'mRlPassLayout'");
    target.mRlPassLayout = (RelativeLayout) finder.castView(view, R.id.rl_fmge_func_pass, "field 'mRlPassLayout'");
    view = finder.findRequiredView(source, R.id.tv_fmge_pass_text, "field 'mTvPassText'");
    target.mTvPassText = (TextView) finder.castView(view, R.id.tv_fmge_pass_text, "field 'mTvPassText'");
    // These three star images are shown or hidden by the fragment's showScore after a mission is
    // cleared.
    view = finder.findRequiredView(source, R.id.iv_fmge_star1, "field 'mIvStar1'");
    target.mIvStar1 = (ImageView) finder.castView(view, R.id.iv_fmge_star1, "field 'mIvStar1'");
    view = finder.findRequiredView(source, R.id.iv_fmge_star2, "field 'mIvStar2'");
    target.mIvStar2 = (ImageView) finder.castView(view, R.id.iv_fmge_star2, "field 'mIvStar2'");
    view = finder.findRequiredView(source, R.id.iv_fmge_star3, "field 'mIvStar3'");
    target.mIvStar3 = (ImageView) finder.castView(view, R.id.iv_fmge_star3, "field 'mIvStar3'");
  }

  /**
   * Drops every reference that bind set, in the same order, so the target stops holding the view
   * hierarchy. After this, each of these fields on the target reads null.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mIvNotice = null;
    target.mIvRestart = null;
    target.mCheckerBoard = null;
    target.mChessBoardPlay = null;
    target.mIvMission1 = null;
    target.mIvMission2 = null;
    target.mIvMission3 = null;
    target.mIvMission4 = null;
    target.mIvMission5 = null;
    target.mIvMission6 = null;
    target.mIvMission7 = null;
    target.mIvMission8 = null;
    target.mTvTitle = null;
    target.mPrlSubject = null;
    target.mRlPassLayout = null;
    target.mTvPassText = null;
    target.mIvStar1 = null;
    target.mIvStar2 = null;
    target.mIvStar3 = null;
  }
}
