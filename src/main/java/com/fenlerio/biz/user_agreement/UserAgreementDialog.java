/*
 * Shows a full-width dialog that cannot be cancelled, loads a user agreement or privacy policy
 * page into a WebView, and closes only through its confirm button. newInstance stores the page URL
 * in the fragment arguments. initViews reads the URL back to pick the title, load the page and
 * wire the button. onStart sizes the window once the dialog is showing.
 */
package com.fenlerio.biz.user_agreement;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.widgets.dialog.BaseDialogFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class UserAgreementDialog extends BaseDialogFragment {
    private static final String TAG = "UserAgreementDialog";

    private static final String KEY_URL = "key_URL";

    private TextView mTvTitle;

    private WebView mWebView;

    private Button mBtnConfirm;

    private View mRoot;

    /**
     * Both constants are built from the home_url string resource when the class is first loaded,
     * so the application context must already be available then.
     */
    public static final String URL_USER_AGREEMENT = BaseApplication.getContext().getString(R.string.home_url) + "agree/serviceAgreement.html";
    public static final String URL_PRIVICY_POLICY = BaseApplication.getContext().getString(R.string.home_url) + "agree/privacyPolicy.html";

    private String mUrl;

    public static UserAgreementDialog newInstance(String url) {
        final UserAgreementDialog dialog = new UserAgreementDialog();
        final Bundle args = new Bundle();
        // Keeping the URL in the arguments lets it survive fragment recreation, because the
        // framework restores arguments but not plain fields.
        args.putString(KEY_URL, url);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.dialog_user_agreement,
                container, false);
        initViews(mRoot);

        mUrl = getArguments().getString(KEY_URL);

        return mRoot;
    }

    @Override
    public void onStart() {

        super.onStart();
        DisplayMetrics m = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(m);

        getDialog().getWindow().setLayout(m.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews(View root) {
        // With cancelable off, neither the back key nor an outside tap closes the dialog, which
        // leaves the confirm button as the only way out.
        setCancelable(false);

        mWebView = root.findViewById(R.id.wv_dua_content);
        mBtnConfirm = root.findViewById(R.id.btn_dua_confirm);
        mTvTitle = root.findViewById(R.id.tv_dua_title);

        mUrl = getArguments().getString(KEY_URL);
        // Only an exact match with URL_USER_AGREEMENT gives the agreement title. Any other URL,
        // URL_PRIVICY_POLICY included, gets the privacy policy title.
        if (mUrl.equals(URL_USER_AGREEMENT)) {
            mTvTitle.setText("用户协议");
        } else {
            mTvTitle.setText("隐私政策");
        }

        mWebView.loadUrl(mUrl);

        initClicks();
    }

    private void initClicks() {

        // throttleFirst passes the first click and drops the others within the next 1000 ms, so a
        // fast double tap calls dismiss only once.
        RxView.clicks(mBtnConfirm)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Unit unit) {
                        dismiss();

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



}
