/*
 * Wires the back button, title and three entry icons of the homework main screen into the
 * activity's fields, and releases them again. bind resolves each id as a required view and casts
 * it to the field's declared type, so a missing id or a wrong view type in the layout fails at
 * bind time. unbind sets the same five fields back to null.
 */
package com.fenlerio.biz.homework.main.vp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HomeworkMainActivity$$ViewBinder<T extends HomeworkMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_title_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_ahwm_homework, "field 'mIvHomework'");
    target.mIvHomework = finder.castView(view, R.id.iv_ahwm_homework, "field 'mIvHomework'");
    view = finder.findRequiredView(source, R.id.iv_ahwm_question, "field 'mIvQuestion'");
    target.mIvQuestion = finder.castView(view, R.id.iv_ahwm_question, "field 'mIvQuestion'");
    view = finder.findRequiredView(source, R.id.iv_ahwm_chess_manual, "field 'mIvChessManual'");
    target.mIvChessManual = finder.castView(view, R.id.iv_ahwm_chess_manual, "field 'mIvChessManual'");
  }

  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvHomework = null;
    target.mIvQuestion = null;
    target.mIvChessManual = null;
  }
}
