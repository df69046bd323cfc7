/*
 * Fills the checkerboard, play board and title fields of HighTechKeyPointAdapter.VH from an
 * inflated row, and clears them again on unbind; VH's constructor reaches bind through
 * ButterKnife.bind.
 */
package com.fenlerio.biz.scientificTrainning.highTech.keypointmistake.list.vp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.zysj.R;

public class HighTechKeyPointAdapter$VH$$ViewBinder<T extends HighTechKeyPointAdapter.VH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is absent from the
    // layout; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.checkerBoard, "field 'checkerBoard'");
    target.checkerBoard = finder.castView(view, R.id.checkerBoard, "field 'checkerBoard'");
    view = finder.findRequiredView(source, R.id.cb_ihtkp, "field 'chessBoardPlay'");
    target.chessBoardPlay = finder.castView(view, R.id.cb_ihtkp, "field 'chessBoardPlay'");
    view = finder.findRequiredView(source, R.id.tv_ihtkp_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_ihtkp_title, "field 'mTvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.checkerBoard = null;
    target.chessBoardPlay = null;
    target.mTvTitle = null;
  }
}
