/*
 * Copies views from an inflated layout into the twenty-five view fields of an OpenningFragment,
 * and clears them again. bind looks each view up by its resource id through the ButterKnife
 * finder, which fails with the quoted field description when a required view is missing, then
 * casts it to the type of the field it fills. unbind nulls the same fields. bind has to run after
 * the layout is inflated and before any field is read; the fragment calls ButterKnife.bind right
 * after inflating its root.
 */
package com.fenlerio.biz.mini_games.missions.openning.vp;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

/**
 * The type bound lets one binder serve OpenningFragment and its subclasses. It writes the fields
 * directly, so they must stay non-private and this class must stay in the fragment's package.
 */
public class OpenningFragment$$ViewBinder<T extends OpenningFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local holds each looked-up view only until the next castView. Each pair must pass the
    // same id and description to both calls so that a failed lookup or cast reports the right
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.prl_fmgo_header, "field 'mPrlHeader'");
    target.mPrlHeader = finder.castView(view, R.id.prl_fmgo_header, "field 'mPrlHeader'");
    view = finder.findRequiredView(source, R.id.prl_fmgo_border, "field 'mPrlBorder'");
    target.mPrlBorder = finder.castView(view, R.id.prl_fmgo_border, "field 'mPrlBorder'");
    view = finder.findRequiredView(source, R.id.prl_fmgo_func, "field 'mPrlFunc'");
    target.mPrlFunc = finder.castView(view, R.id.prl_fmgo_func, "field 'mPrlFunc'");
    view = finder.findRequiredView(source, R.id.prl_fmgo_func_subject, "field 'mPrlFuncSubject'");
    target.mPrlFuncSubject = finder.castView(view, R.id.prl_fmgo_func_subject, "field 'mPrlFuncSubject'");
    // The id here starts with rl_ while the field is mPrlFuncPass. castView is generic and returns
    // the type the target field declares, here a RelativeLayout, so changing the field's type in
    // the fragment changes the cast with no edit here.
    view = finder.findRequiredView(source, R.id.rl_fmgo_func_pass, "field 'mPrlFuncPass'");
    target.mPrlFuncPass = finder.castView(view, R.id.rl_fmgo_func_pass, "field 'mPrlFuncPass'");
    // These two board views are looked up again with findViewById in the fragment's initViews,
    // which overwrites the values set here with the views found under the same ids.
    view = finder.findRequiredView(source, R.id.checker_board_mgfo, "field 'mCheckerBoard'");
    target.mCheckerBoard = finder.castView(view, R.id.checker_board_mgfo, "field 'mCheckerBoard'");
    view = finder.findRequiredView(source, R.id.chess_board_mgfo, "field 'mChessBoardPlay'");
    target.mChessBoardPlay = finder.castView(view, R.id.chess_board_mgfo, "field 'mChessBoardPlay'");
    view = finder.findRequiredView(source, R.id.tv_fmgo_pass_text, "field 'mTvPassText'");
    target.mTvPassText = finder.castView(view, R.id.tv_fmgo_pass_text, "field 'mTvPassText'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_star1, "field 'mIvStar1'");
    target.mIvStar1 = finder.castView(view, R.id.iv_fmgo_star1, "field 'mIvStar1'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_star2, "field 'mIvStar2'");
    target.mIvStar2 = finder.castView(view, R.id.iv_fmgo_star2, "field 'mIvStar2'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_star3, "field 'mIvStar3'");
    target.mIvStar3 = finder.castView(view, R.id.iv_fmgo_star3, "field 'mIvStar3'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_func1, "field 'mIvFunc1'");
    target.mIvFunc1 = finder.castView(view, R.id.iv_fmgo_func1, "field 'mIvFunc1'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_func2, "field 'mIvFunc2'");
    target.mIvFunc2 = finder.castView(view, R.id.iv_fmgo_func2, "field 'mIvFunc2'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_func3, "field 'mIvFunc3'");
    target.mIvFunc3 = finder.castView(view, R.id.iv_fmgo_func3, "field 'mIvFunc3'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_func4, "field 'mIvFunc4'");
    target.mIvFunc4 = finder.castView(view, R.id.iv_fmgo_func4, "field 'mIvFunc4'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_func5, "field 'mIvFunc5'");
    target.mIvFunc5 = finder.castView(view, R.id.iv_fmgo_func5, "field 'mIvFunc5'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_piece1, "field 'mIvPiece1'");
    target.mIvPiece1 = finder.castView(view, R.id.iv_fmgo_piece1, "field 'mIvPiece1'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_piece2, "field 'mIvPiece2'");
    target.mIvPiece2 = finder.castView(view, R.id.iv_fmgo_piece2, "field 'mIvPiece2'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_piece3, "field 'mIvPiece3'");
    target.mIvPiece3 = finder.castView(view, R.id.iv_fmgo_piece3, "field 'mIvPiece3'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_piece4, "field 'mIvPiece4'");
    target.mIvPiece4 = finder.castView(view, R.id.iv_fmgo_piece4, "field 'mIvPiece4'");
    view = finder.findRequiredView(source, R.id.iv_mg_footer_notice, "field 'mIvFooterNotice'");
    target.mIvFooterNotice = finder.castView(view, R.id.iv_mg_footer_notice, "field 'mIvFooterNotice'");
    view = finder.findRequiredView(source, R.id.iv_mg_footer_restart, "field 'mIvFooterRestart'");
    target.mIvFooterRestart = finder.castView(view, R.id.iv_mg_footer_restart, "field 'mIvFooterRestart'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_fmgo_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.iv_fmgo_title, "field 'mIvTitle'");
    target.mIvTitle = finder.castView(view, R.id.iv_fmgo_title, "field 'mIvTitle'");
    view = finder.findRequiredView(source, R.id.tv_fmgo_subject, "field 'mTvSubject'");
    target.mTvSubject = finder.castView(view, R.id.tv_fmgo_subject, "field 'mTvSubject'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the fragment's references to the view tree. Any fragment code that
    // touches these fields after unbind gets a NullPointerException, so unbind belongs after the
    // last use of the views.
    target.mPrlHeader = null;
    target.mPrlBorder = null;
    target.mPrlFunc = null;
    target.mPrlFuncSubject = null;
    target.mPrlFuncPass = null;
    target.mCheckerBoard = null;
    target.mChessBoardPlay = null;
    target.mTvPassText = null;
    target.mIvStar1 = null;
    target.mIvStar2 = null;
    target.mIvStar3 = null;
    target.mIvFunc1 = null;
    target.mIvFunc2 = null;
    target.mIvFunc3 = null;
    target.mIvFunc4 = null;
    target.mIvFunc5 = null;
    target.mIvPiece1 = null;
    target.mIvPiece2 = null;
    target.mIvPiece3 = null;
    target.mIvPiece4 = null;
    target.mIvFooterNotice = null;
    target.mIvFooterRestart = null;
    target.mIvBack = null;
    target.mIvTitle = null;
    target.mTvSubject = null;
  }
}
