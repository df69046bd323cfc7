// Written by hand as the data binding compiler would generate it from res/layout/activity_course_record_detail.xml
package com.fenlerio.zysj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.fenlerio.zysj.R;

public abstract class ActivityCourseRecordDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAghBack;

  @NonNull
  public final RelativeLayout rlAttendance;

  @NonNull
  public final RecyclerView rvInteraction;

  @NonNull
  public final RecyclerView rvSign;

  @NonNull
  public final TextView tvAttendance;

  @NonNull
  public final TextView tvAward;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvClassRoom;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvInteractionAward;

  @NonNull
  public final TextView tvParticipationRate;

  @NonNull
  public final TextView tvSignRate;

  @NonNull
  public final TextView tvTeacher;

  protected ActivityCourseRecordDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAghBack,
      RelativeLayout rlAttendance,
      RecyclerView rvInteraction,
      RecyclerView rvSign,
      TextView tvAttendance,
      TextView tvAward,
      TextView tvClass,
      TextView tvClassRoom,
      TextView tvCourseName,
      TextView tvDate,
      TextView tvInteractionAward,
      TextView tvParticipationRate,
      TextView tvSignRate,
      TextView tvTeacher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAghBack = ivAghBack;
    this.rlAttendance = rlAttendance;
    this.rvInteraction = rvInteraction;
    this.rvSign = rvSign;
    this.tvAttendance = tvAttendance;
    this.tvAward = tvAward;
    this.tvClass = tvClass;
    this.tvClassRoom = tvClassRoom;
    this.tvCourseName = tvCourseName;
    this.tvDate = tvDate;
    this.tvInteractionAward = tvInteractionAward;
    this.tvParticipationRate = tvParticipationRate;
    this.tvSignRate = tvSignRate;
    this.tvTeacher = tvTeacher;
  }

  @NonNull
  public static ActivityCourseRecordDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_course_record_detail, root, attachToRoot);
  }

  @NonNull
  public static ActivityCourseRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_course_record_detail, null, false);
  }

  public static ActivityCourseRecordDetailBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
