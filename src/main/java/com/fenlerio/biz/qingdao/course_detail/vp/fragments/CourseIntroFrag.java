/*
 * Shows a course's introduction text in a TextView that scrolls itself. The initial text comes
 * from the arguments and is read in initData during onCreateView; setContent can replace it later.
 */
package com.fenlerio.biz.qingdao.course_detail.vp.fragments;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;

public class CourseIntroFrag extends BaseFragment {
    private static final String TAG = "CourseIntroFrag";

    private static final String KEY_CONTENT = "key_content";
    private TextView mTvContent;

    /**
     * The content goes into the arguments so the framework restores it when it recreates the
     * fragment.
     */
    public static CourseIntroFrag newInstance(String content) {

        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);

        CourseIntroFrag fragment = new CourseIntroFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fra_course_intro, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }


    @Override
    public void initViews(View view) {
        mTvContent = view.findViewById(R.id.tv_fci_content);
        // ScrollingMovementMethod lets the TextView scroll text that is taller than the view, with
        // no ScrollView around it.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        String content = getArguments().getString(KEY_CONTENT);
        mTvContent.setText(content);

    }

    /**
     * Null or empty content is ignored and the current text stays. mTvContent exists only after
     * onCreateView, so callers must wait until the view is created.
     */
    public void setContent(String content) {
        if (!StringUtils.isEmpty(content)) {
            mTvContent.setText(content);
        }

    }
}
