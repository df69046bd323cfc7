/*
 * Binds the mission screen's views into the fragment's fields and clears them again. bind looks up
 * each required view in source by its layout id, casts it to the field's type and stores it in the
 * matching field of target. unbind sets the same fields back to null, so the fragment holds no
 * view references afterwards. bind needs an inflated layout that contains every id, because a
 * required lookup that finds nothing fails instead of leaving a field null.
 */
package com.fenlerio.biz.mini_games.missions.successiveEat.vp;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.biz.mini_games.minigamesStockfish.CheckerBoard;
import com.fenlerio.biz.mini_games.minigamesStockfish.ChessBoardPlay;
import com.fenlerio.controls.PercentRelativeLayout;
import com.fenlerio.zysj.R;

/**
 * The bound T lets this binder serve SuccessiveEatFragment and any subclass, since it only writes
 * fields that the subclass inherits.
 */
public class SuccessiveEatFragment$$ViewBinder<T extends SuccessiveEatFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup before the typed cast.
    View view;
    view = finder.findRequiredView(source, R.id.iv_fmgse_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.iv_fmgse_back, "field 'mIvBack'");
    // CheckerBoard and ChessBoardPlay are separate views under different ids, and the fragment
    // sizes one from the other.
    view = finder.findRequiredView(source, R.id.checker_board_fmgse, "field 'mCheckerBoard'");
    target.mCheckerBoard = (CheckerBoard) finder.castView(view, R.id.checker_board_fmgse, "field 'mCheckerBoard'");
    view = finder.findRequiredView(source, R.id.chess_board_fmgse, "field 'mChessBoardPlay'");
    target.mChessBoardPlay = (ChessBoardPlay) finder.castView(view, R.id.chess_board_fmgse, "field 'mChessBoardPlay'");
    // The six mission icons are bound in order 1 to 6, including the sixth.
    view = finder.findRequiredView(source, R.id.iv_fmgse_func1, "field 'mIvMission1'");
    target.mIvMission1 = (ImageView) finder.castView(view, R.id.iv_fmgse_func1, "field 'mIvMission1'");
    view = finder.findRequiredView(source, R.id.iv_fmgse_func2, "field 'mIvMission2'");
    target.mIvMission2 = (ImageView) finder.castView(view, R.id.iv_fmgse_func2, "field 'mIvMission2'");
    view = finder.findRequiredView(source, R.id.iv_fmgse_func3, "field 'mIvMission3'");
    target.mIvMission3 = (ImageView) finder.castView(view, R.id.iv_fmgse_func3, "field 'mIvMission3'");
    view = finder.findRequiredView(source, R.id.iv_fmgse_func4, "field 'mIvMission4'");
    target.mIvMission4 = (ImageView) finder.castView(view, R.id.iv_fmgse_func4, "field 'mIvMission4'");
    view = finder.findRequiredView(source, R.id.iv_fmgse_func5, "field 'mIvMission5'");
    target.mIvMission5 = (ImageView) finder.castView(view, R.id.iv_fmgse_func5, "field 'mIvMission5'");
    view = finder.findRequiredView(source, R.id.iv_fmgse_func6, "field 'mIvMission6'");
    target.mIvMission6 = (ImageView) finder.castView(view, R.id.iv_fmgse_func6, "field 'mIvMission6'");
    view = finder.findRequiredView(source, R.id.tv_fmgse_subject, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_fmgse_subject, "field 'mTvTitle'");
    // The pass layout and the subject layout are bound together because the fragment shows one and
    // hides the other.
    view = finder.findRequiredView(source, R.id.rl_fmgse_func_pass, "field 'mRlPassLayout'");
    target.mRlPassLayout = (RelativeLayout) finder.castView(view, R.id.rl_fmgse_func_pass, "field 'mRlPassLayout'");
    view = finder.findRequiredView(source, R.id.prl_fmgse_func_subject, "field 'mPrlSubject'");
    target.mPrlSubject = (PercentRelativeLayout) finder.castView(view, R.id.prl_fmgse_func_subject, "field 'mPrlSubject'");
    view = finder.findRequiredView(source, R.id.tv_fmgse_pass_text, "field 'mTvPassText'");
    target.mTvPassText = (TextView) finder.castView(view, R.id.tv_fmgse_pass_text, "field 'mTvPassText'");
    view = finder.findRequiredView(source, R.id.iv_fmgse_star1, "field 'mIvStar1'");
    target.mIvStar1 = (ImageView) finder.castView(view, R.id.iv_fmgse_star1, "field 'mIvStar1'");
    view = finder.findRequiredView(source, R.id.iv_fmgse_star2, "field 'mIvStar2'");
    target.mIvStar2 = (ImageView) finder.castView(view, R.id.iv_fmgse_star2, "field 'mIvStar2'");
    view = finder.findRequiredView(source, R.id.iv_fmgse_star3, "field 'mIvStar3'");
    target.mIvStar3 = (ImageView) finder.castView(view, R.id.iv_fmgse_star3, "field 'mIvStar3'");
    view = finder.findRequiredView(source, R.id.iv_fmgse_footer_notice, "field 'mIvNotice'");
    target.mIvNotice = (ImageView) finder.castView(view, R.id.iv_fmgse_footer_notice, "field 'mIvNotice'");
    view = finder.findRequiredView(source, R.id.iv_fmgse_footer_restart, "field 'mIvRestart'");
    target.mIvRestart = (ImageView) finder.castView(view, R.id.iv_fmgse_footer_restart, "field 'mIvRestart'");
  }

  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mCheckerBoard = null;
    target.mChessBoardPlay = null;
    target.mIvMission1 = null;
    target.mIvMission2 = null;
    target.mIvMission3 = null;
    target.mIvMission4 = null;
    target.mIvMission5 = null;
    target.mIvMission6 = null;
    target.mTvTitle = null;
    target.mRlPassLayout = null;
    target.mPrlSubject = null;
    target.mTvPassText = null;
    target.mIvStar1 = null;
    target.mIvStar2 = null;
    target.mIvStar3 = null;
    target.mIvNotice = null;
    target.mIvRestart = null;
  }
}
