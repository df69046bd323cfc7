/*
 * Binds a VH holder's three view fields to views found by id in the row, and sets them back to
 * null on unbind.
 */
package com.fenlerio.biz.homework.star.question.list.vp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.zysj.R;

public class HWStarQuestionListAdapter$VH$$ViewBinder<T extends HWStarQuestionListAdapter.VH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the row has no view with this
    // id, so each id in the item layout must exist.
    view = finder.findRequiredView(source, R.id.checkerBoard, "field 'checkerBoard'");
    // castView fails, naming the same field, if the view found is not a CheckerBoard.
    target.checkerBoard = (CheckerBoard) finder.castView(view, R.id.checkerBoard, "field 'checkerBoard'");
    view = finder.findRequiredView(source, R.id.cb_ihwq, "field 'chessBoardPlay'");
    target.chessBoardPlay = (ChessBoardPlay) finder.castView(view, R.id.cb_ihwq, "field 'chessBoardPlay'");
    view = finder.findRequiredView(source, R.id.tv_ihwsql_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_ihwsql_title, "field 'mTvTitle'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the holder keeps no references to these views, so its fields are null until
    // bind runs again.
    target.checkerBoard = null;
    target.chessBoardPlay = null;
    target.mTvTitle = null;
  }
}
