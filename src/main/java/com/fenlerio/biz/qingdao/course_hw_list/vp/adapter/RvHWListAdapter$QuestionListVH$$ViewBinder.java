/*
 * Binds the views of one homework list item to the holder fields marked with @Bind, and nulls them
 * again on unbind. ButterKnife looks this class up by its name pattern when ButterKnife.bind is
 * called on a QuestionListVH.
 */
package com.fenlerio.biz.qingdao.course_hw_list.vp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class RvHWListAdapter$QuestionListVH$$ViewBinder<T extends RvHWListAdapter.QuestionListVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the item layout. The quoted field name is
    // used only in that error message. castView then converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.checkerBoard, "field 'checkerBoard'");
    target.checkerBoard = finder.castView(view, R.id.checkerBoard, "field 'checkerBoard'");
    view = finder.findRequiredView(source, R.id.cb_ihwq, "field 'chessBoard'");
    target.chessBoard = finder.castView(view, R.id.cb_ihwq, "field 'chessBoard'");
    view = finder.findRequiredView(source, R.id.iv_ihwq_corner, "field 'mIvCorner'");
    target.mIvCorner = finder.castView(view, R.id.iv_ihwq_corner, "field 'mIvCorner'");
    view = finder.findRequiredView(source, R.id.tv_ihwq_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_ihwq_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_ihwq_action, "field 'mBtnAction'");
    target.mBtnAction = finder.castView(view, R.id.btn_ihwq_action, "field 'mBtnAction'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field drops the holder's references to its views after unbinding.
    target.checkerBoard = null;
    target.chessBoard = null;
    target.mIvCorner = null;
    target.mTvTitle = null;
    target.mBtnAction = null;
  }
}
