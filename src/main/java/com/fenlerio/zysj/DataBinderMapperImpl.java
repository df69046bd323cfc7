// Written by hand as the data binding compiler would generate it for the layouts that use data binding.
package com.fenlerio.zysj;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlerio.zysj.databinding.ActivityCourseRecordBindingImpl;
import com.fenlerio.zysj.databinding.ActivityCourseRecordDetailBindingImpl;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYCOURSERECORD = 1;

  private static final int LAYOUT_ACTIVITYCOURSERECORDDETAIL = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_record, LAYOUT_ACTIVITYCOURSERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_record_detail, LAYOUT_ACTIVITYCOURSERECORDDETAIL);
  }

  /**
   * The compiler also checks the root's "layout/..._0" tag that it writes into the processed
   * layout; the layouts here are not processed, so the layout id alone picks the binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    switch (localizedLayoutId) {
      case LAYOUT_ACTIVITYCOURSERECORD:
        return new ActivityCourseRecordBindingImpl(component, view);
      case LAYOUT_ACTIVITYCOURSERECORDDETAIL:
        return new ActivityCourseRecordDetailBindingImpl(component, view);
      default:
        return null;
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_course_record_0", R.layout.activity_course_record);
      sKeys.put("layout/activity_course_record_detail_0", R.layout.activity_course_record_detail);
    }
  }
}
