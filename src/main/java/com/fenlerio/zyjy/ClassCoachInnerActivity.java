/*
 * Shows the activity_class_coach_duiyi layout through BaseActivity.setView and adds no behaviour
 * of its own.
 */
package com.fenlerio.zyjy;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.zysj.R;

public class ClassCoachInnerActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_class_coach_duiyi, false);
    }
}
