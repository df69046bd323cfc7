// Written by hand as the data binding compiler would generate it from res/layout/activity_course_record_detail.xml
// (the layout has no variables and no binding expressions: the binding only holds its views).
package com.fenlerio.zysj.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.fenlerio.zysj.R;

public class ActivityCourseRecordDetailBindingImpl extends ActivityCourseRecordDetailBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_agh_back, 1);
        sViewsWithIds.put(R.id.rl_attendance, 2);
        sViewsWithIds.put(R.id.rv_interaction, 3);
        sViewsWithIds.put(R.id.rv_sign, 4);
        sViewsWithIds.put(R.id.tv_attendance, 5);
        sViewsWithIds.put(R.id.tv_award, 6);
        sViewsWithIds.put(R.id.tv_class, 7);
        sViewsWithIds.put(R.id.tv_class_room, 8);
        sViewsWithIds.put(R.id.tv_course_name, 9);
        sViewsWithIds.put(R.id.tv_date, 10);
        sViewsWithIds.put(R.id.tv_interaction_award, 11);
        sViewsWithIds.put(R.id.tv_participation_rate, 12);
        sViewsWithIds.put(R.id.tv_sign_rate, 13);
        sViewsWithIds.put(R.id.tv_teacher, 14);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityCourseRecordDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityCourseRecordDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (ImageView) bindings[1],
            (RelativeLayout) bindings[2],
            (RecyclerView) bindings[3],
            (RecyclerView) bindings[4],
            (TextView) bindings[5],
            (TextView) bindings[6],
            (TextView) bindings[7],
            (TextView) bindings[8],
            (TextView) bindings[9],
            (TextView) bindings[10],
            (TextView) bindings[11],
            (TextView) bindings[12],
            (TextView) bindings[13],
            (TextView) bindings[14]);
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
