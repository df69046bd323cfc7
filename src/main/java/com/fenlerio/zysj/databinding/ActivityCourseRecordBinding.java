// Written by hand as the data binding compiler would generate it from res/layout/activity_course_record.xml
package com.fenlerio.zysj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.fenlerio.zysj.R;

public abstract class ActivityCourseRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAghBack;

  @NonNull
  public final RecyclerView rvCourse;

  @NonNull
  public final Spinner spinnerClass;

  @NonNull
  public final Spinner spinnerDate;

  @NonNull
  public final TextView tvAttendanceNumber;

  @NonNull
  public final TextView tvAttendanceRate;

  @NonNull
  public final TextView tvCourseNumber;

  protected ActivityCourseRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAghBack,
      RecyclerView rvCourse,
      Spinner spinnerClass,
      Spinner spinnerDate,
      TextView tvAttendanceNumber,
      TextView tvAttendanceRate,
      TextView tvCourseNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAghBack = ivAghBack;
    this.rvCourse = rvCourse;
    this.spinnerClass = spinnerClass;
    this.spinnerDate = spinnerDate;
    this.tvAttendanceNumber = tvAttendanceNumber;
    this.tvAttendanceRate = tvAttendanceRate;
    this.tvCourseNumber = tvCourseNumber;
  }

  @NonNull
  public static ActivityCourseRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_course_record, root, attachToRoot);
  }

  @NonNull
  public static ActivityCourseRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_course_record, null, false);
  }

  public static ActivityCourseRecordBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
