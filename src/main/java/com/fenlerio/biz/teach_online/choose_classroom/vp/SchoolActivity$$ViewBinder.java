/*
 * Binds the six view fields of SchoolActivity from its layout and later clears them. bind looks
 * each view up by id as a required view and casts it to the field's declared type, and unbind sets
 * the same six fields back to null.
 */
package com.fenlerio.biz.teach_online.choose_classroom.vp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class SchoolActivity$$ViewBinder<T extends SchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up and then cast, and the quoted text names the field in the error
    // ButterKnife raises when the id is missing from the layout or the view has another type.
    view = finder.findRequiredView(source, R.id.iv_aschool_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_aschool_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_aschool_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_aschool_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_aschool_notice_title, "field 'mTvNoticeTitle'");
    target.mTvNoticeTitle = finder.castView(view, R.id.tv_aschool_notice_title, "field 'mTvNoticeTitle'");
    view = finder.findRequiredView(source, R.id.tv_aschool_notice_content, "field 'mTvNoticeContent'");
    target.mTvNoticeContent = finder.castView(view, R.id.tv_aschool_notice_content, "field 'mTvNoticeContent'");
    view = finder.findRequiredView(source, R.id.course_record, "field 'tvCourseRecord'");
    target.tvCourseRecord = finder.castView(view, R.id.course_record, "field 'tvCourseRecord'");
    view = finder.findRequiredView(source, R.id.rv_aschool_teacher, "field 'mRvTeacher'");
    target.mRvTeacher = finder.castView(view, R.id.rv_aschool_teacher, "field 'mRvTeacher'");
  }

  @Override
  public void unbind(T target) {
    // Only the references are cleared, so the activity stops holding its views. The views
    // themselves are left as they are.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvNoticeTitle = null;
    target.mTvNoticeContent = null;
    target.tvCourseRecord = null;
    target.mRvTeacher = null;
  }
}
