/*
 * Binds the five view fields of a question-list row holder to their views by resource id, and
 * clears them again. bind looks up each id in the source through the finder, which requires the
 * view to exist and casts it to the field's type. unbind nulls the same five fields so the holder
 * stops referencing the row's views.
 */
package com.fenlerio.biz.homework.questionList.vp.adapter;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class RvHWQuestionListAdapter$QuestionListVH$$ViewBinder<T extends RvHWQuestionListAdapter.QuestionListVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field name is the description the finder reports if the id is not found in the
    // source view.
    target.checkerBoard = finder.castView(finder.findRequiredView(source, R.id.checkerBoard, "field 'checkerBoard'"), R.id.checkerBoard, "field 'checkerBoard'");
    target.chessBoard = finder.castView(finder.findRequiredView(source, R.id.cb_ihwq, "field 'chessBoard'"), R.id.cb_ihwq, "field 'chessBoard'");
    target.mIvCorner = finder.castView(finder.findRequiredView(source, R.id.iv_ihwq_corner, "field 'mIvCorner'"), R.id.iv_ihwq_corner, "field 'mIvCorner'");
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_ihwq_title, "field 'mTvTitle'"), R.id.tv_ihwq_title, "field 'mTvTitle'");
    target.mBtnAction = finder.castView(finder.findRequiredView(source, R.id.btn_ihwq_action, "field 'mBtnAction'"), R.id.btn_ihwq_action, "field 'mBtnAction'");
  }

  @Override
  public void unbind(T target) {
    target.checkerBoard = null;
    target.chessBoard = null;
    target.mIvCorner = null;
    target.mTvTitle = null;
    target.mBtnAction = null;
  }
}
