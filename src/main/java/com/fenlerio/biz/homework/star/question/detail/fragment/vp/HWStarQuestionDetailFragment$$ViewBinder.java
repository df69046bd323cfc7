/*
 * Copies four views out of an inflated layout into the matching fields of a
 * HWStarQuestionDetailFragment, and clears them again. ButterKnife.bind(this, mRoot) in the
 * fragment's onCreateView drives bind, and unbind nulls the same fields so the fragment stops
 * holding the views.
 */
package com.fenlerio.biz.homework.star.question.detail.fragment.vp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.zysj.R;

public class HWStarQuestionDetailFragment$$ViewBinder<T extends com.fenlerio.biz.homework.star.question.detail.fragment.vp.HWStarQuestionDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the id is absent, findRequiredView fails with the quoted field
    // name, and castView checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.checkerBoard, "field 'checkerBoard'");
    target.checkerBoard = (CheckerBoard) finder.castView(view, R.id.checkerBoard, "field 'checkerBoard'");
    view = finder.findRequiredView(source, R.id.cb_fhwqd, "field 'board'");
    target.board = (ChessBoardPlay) finder.castView(view, R.id.cb_fhwqd, "field 'board'");
    view = finder.findRequiredView(source, R.id.rl_fhwqd_root, "field 'mRlRoot'");
    target.mRlRoot = (RelativeLayout) finder.castView(view, R.id.rl_fhwqd_root, "field 'mRlRoot'");
    view = finder.findRequiredView(source, R.id.fl_fhwqd_board, "field 'mFlBoard'");
    target.mFlBoard = (FrameLayout) finder.castView(view, R.id.fl_fhwqd_board, "field 'mFlBoard'");
  }

  @Override
  public void unbind(T target) {
    // Only these four bound fields are cleared; the fragment's other state is left alone.
    target.checkerBoard = null;
    target.board = null;
    target.mRlRoot = null;
    target.mFlBoard = null;
  }
}
