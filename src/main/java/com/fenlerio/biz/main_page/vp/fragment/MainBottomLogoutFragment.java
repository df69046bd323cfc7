/*
 * Shows the register and login buttons for a visitor who is not signed in. Each button opens its
 * activity, with repeat taps throttled. onCreateView inflates the layout, binds the two buttons
 * and wires their clicks. initData is empty, so the string argument stored by newInstance is never
 * read here.
 */
package com.fenlerio.biz.main_page.vp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.account_related.register.vp.RegisterActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class MainBottomLogoutFragment extends BaseFragment {
    private static final String TAG = "MainBottomLogoutFragmen";
    private static final String FRAGMENT_ARG = "arg";

    /**
     * The argument is stored under the same "arg" key the login fragment uses, but nothing in this
     * class reads it.
     */
    public static MainBottomLogoutFragment newInstance(String arg) {
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARG, arg);
        MainBottomLogoutFragment fragment = new MainBottomLogoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View mRoot;

    @Bind(R.id.btn_fmain_register)
    Button mBtnRegister;

    @Bind(R.id.btn_fmain_login)
    Button mBtnLogin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_main_bottom_logout, container, false);
        ButterKnife.bind(this, mRoot);
        initViews(mRoot);
        // initData is empty, so this call has no effect. It is kept to follow the BaseFragment
        // pattern.
        initData();
        return mRoot;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initViews(View view) {
        // A tap passes at most once per 500 ms. The login screen is started with two null extras.
        RxView.clicks(mBtnLogin)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        LoginActivity.actionStart(getActivity(), null, null);
                    }
                });
        // The returned Disposable is not stored, so this subscription is not cleared in any
        // lifecycle method of this class.
        RxView.clicks(mBtnRegister)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        RegisterActivity.actionStart(getActivity());
                    }
                });
    }

}
