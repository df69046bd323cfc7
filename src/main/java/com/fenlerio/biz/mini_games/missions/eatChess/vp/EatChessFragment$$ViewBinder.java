/*
 * Connects the eat-chess fragment's eighteen view fields to the views of an inflated layout, and
 * clears them again. bind looks up each view by its resource id in the source, casts it to the
 * field's declared type and stores it on the target. unbind sets the same eighteen fields back to
 * null. Both methods must list the same fields as the @Bind annotations in EatChessFragment, which
 * calls ButterKnife.bind(this, mRoot) once its layout is inflated.
 */
package com.fenlerio.biz.mini_games.missions.eatChess.vp;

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
 * The binder is generic over T, so subclasses of the fragment can use it as well. It writes the
 * fragment's package-visible fields directly, which only works because it sits in the same
 * package.
 */
public class EatChessFragment$$ViewBinder<T extends EatChessFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view, and the finder resolves ids against it. Every pair of lines
   * follows one pattern. findRequiredView fails with the quoted field description when the id is
   * absent. castView converts the View it found to the field's type, so a layout whose view type
   * differs from the field also fails at this point.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A reused scratch variable; after bind returns, only the target fields hold the views.
    View view;
    view = finder.findRequiredView(source, R.id.iv_fmec_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_fmec_back, "field 'mIvBack'");
    // Both board views are custom types from the minigamesStockfish package. The fragment draws
    // pieces on mChessBoardPlay and takes touches from it; mCheckerBoard is only sized from it.
    view = finder.findRequiredView(source, R.id.checker_board_mgec, "field 'mCheckerBoard'");
    target.mCheckerBoard = finder.castView(view, R.id.checker_board_mgec, "field 'mCheckerBoard'");
    view = finder.findRequiredView(source, R.id.chess_board_mgec, "field 'mChessBoardPlay'");
    target.mChessBoardPlay = finder.castView(view, R.id.chess_board_mgec, "field 'mChessBoardPlay'");
    view = finder.findRequiredView(source, R.id.iv_mg_footer_notice, "field 'mIvNotice'");
    target.mIvNotice = finder.castView(view, R.id.iv_mg_footer_notice, "field 'mIvNotice'");
    view = finder.findRequiredView(source, R.id.iv_mg_footer_restart, "field 'mIvRestart'");
    target.mIvRestart = finder.castView(view, R.id.iv_mg_footer_restart, "field 'mIvRestart'");
    view = finder.findRequiredView(source, R.id.tv_fmec_subject, "field 'mTvSubject'");
    target.mTvSubject = finder.castView(view, R.id.tv_fmec_subject, "field 'mTvSubject'");
    view = finder.findRequiredView(source, R.id.rl_fmec_func_pass, "field 'mRlPassLayout'");
    target.mRlPassLayout = finder.castView(view, R.id.rl_fmec_func_pass, "field 'mRlPassLayout'");
    view = finder.findRequiredView(source, R.id.prl_fmec_func_subject, "field 'mPrlSubject'");
    target.mPrlSubject = finder.castView(view, R.id.prl_fmec_func_subject, "field 'mPrlSubject'");
    view = finder.findRequiredView(source, R.id.tv_fmec_pass_text, "field 'mTvPassText'");
    target.mTvPassText = finder.castView(view, R.id.tv_fmec_pass_text, "field 'mTvPassText'");
    view = finder.findRequiredView(source, R.id.iv_fmec_star1, "field 'mIvStar1'");
    target.mIvStar1 = finder.castView(view, R.id.iv_fmec_star1, "field 'mIvStar1'");
    view = finder.findRequiredView(source, R.id.iv_fmec_star2, "field 'mIvStar2'");
    target.mIvStar2 = finder.castView(view, R.id.iv_fmec_star2, "field 'mIvStar2'");
    view = finder.findRequiredView(source, R.id.iv_fmec_star3, "field 'mIvStar3'");
    target.mIvStar3 = finder.castView(view, R.id.iv_fmec_star3, "field 'mIvStar3'");
    // These are the six mission selector images. The fragment gives them one shared click listener
    // and tells them apart by these ids.
    view = finder.findRequiredView(source, R.id.iv_fmec_func1, "field 'mIvMission1'");
    target.mIvMission1 = finder.castView(view, R.id.iv_fmec_func1, "field 'mIvMission1'");
    view = finder.findRequiredView(source, R.id.iv_fmec_func2, "field 'mIvMission2'");
    target.mIvMission2 = finder.castView(view, R.id.iv_fmec_func2, "field 'mIvMission2'");
    view = finder.findRequiredView(source, R.id.iv_fmec_func3, "field 'mIvMission3'");
    target.mIvMission3 = finder.castView(view, R.id.iv_fmec_func3, "field 'mIvMission3'");
    view = finder.findRequiredView(source, R.id.iv_fmec_func4, "field 'mIvMission4'");
    target.mIvMission4 = finder.castView(view, R.id.iv_fmec_func4, "field 'mIvMission4'");
    view = finder.findRequiredView(source, R.id.iv_fmec_func5, "field 'mIvMission5'");
    target.mIvMission5 = finder.castView(view, R.id.iv_fmec_func5, "field 'mIvMission5'");
    view = finder.findRequiredView(source, R.id.iv_fmec_func6, "field 'mIvMission6'");
    target.mIvMission6 = finder.castView(view, R.id.iv_fmec_func6, "field 'mIvMission6'");
  }

  /**
   * Drops every reference that bind set, so the views are no longer held through the fragment. Any
   * field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mCheckerBoard = null;
    target.mChessBoardPlay = null;
    target.mIvNotice = null;
    target.mIvRestart = null;
    target.mTvSubject = null;
    target.mRlPassLayout = null;
    target.mPrlSubject = null;
    target.mTvPassText = null;
    target.mIvStar1 = null;
    target.mIvStar2 = null;
    target.mIvStar3 = null;
    target.mIvMission1 = null;
    target.mIvMission2 = null;
    target.mIvMission3 = null;
    target.mIvMission4 = null;
    target.mIvMission5 = null;
    target.mIvMission6 = null;
  }
}
