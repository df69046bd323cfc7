/*
 * Fragment base holding an argument key and a resource URL prefix for subclasses, plus abstract
 * initViews(View) and initData hooks the base never calls.
 */
package com.jaltavel.component_base.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * @Describe Fragment基类
 */

public abstract class BaseFragment extends Fragment {

    protected static final String KEY_FRAGMENT_ARGUMENT = "key_fragment_argument";
    protected static final String resourceUrl = "http://127.0.0.1:8080/res/";
    protected View mRoot;


    public abstract void initViews(View view);



    protected abstract void initData();

}
