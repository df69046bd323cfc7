// Written by hand as the data binding compiler would generate it from res/layout/activity_course_record.xml
// (the layout has no variables and no binding expressions: the binding only holds its views).
package com.fenlerio.zysj.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.fenlerio.zysj.R;

public class ActivityCourseRecordBindingImpl extends ActivityCourseRecordBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_agh_back, 1);
        sViewsWithIds.put(R.id.rv_course, 2);
        sViewsWithIds.put(R.id.spinner_class, 3);
        sViewsWithIds.put(R.id.spinner_date, 4);
        sViewsWithIds.put(R.id.tv_attendance_number, 5);
        sViewsWithIds.put(R.id.tv_attendance_rate, 6);
        sViewsWithIds.put(R.id.tv_course_number, 7);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityCourseRecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityCourseRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (ImageView) bindings[1],
            (RecyclerView) bindings[2],
            (Spinner) bindings[3],
            (Spinner) bindings[4],
            (TextView) bindings[5],
            (TextView) bindings[6],
            (TextView) bindings[7]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
