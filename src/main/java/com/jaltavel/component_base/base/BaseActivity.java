/*
 * Base activity that, on API 21 and above, draws the system bar backgrounds and sets a fixed
 * status bar colour from a hex string, then locks the screen to portrait. It inflates the subclass
 * layout either through data binding or plainly, depending on dataBinding(). It also reads the
 * resource URL string and caches the input method service for the soft-keyboard helpers.
 * Subclasses supply getLayoutId and must call initViews and initData themselves after
 * super.onCreate, as DemoActvity does.
 */
package com.jaltavel.component_base.base;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jaltavel.component_base.R;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    protected String resourceUrl;
    protected ViewDataBinding viewDataBinding;
    private InputMethodManager inputMethodManager;


    //启用矢量图兼容
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上沉浸式状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#A43623"));
        }
        // A failure to set portrait orientation is only printed, so onCreate still inflates the
        // layout.
        try {
            //禁止横屏模式
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getLayoutId is called here, during creation, so it must not rely on state the subclass
        // sets afterwards; viewDataBinding stays null unless dataBinding() returns true.
        if (dataBinding()) {
            viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        } else {
            setContentView(getLayoutId());
        }
        resourceUrl = getString(R.string.resource_url);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Works only after onCreate has assigned inputMethodManager; before that this throws a
     * NullPointerException.
     */
    protected void showInput(View v) {
        v.requestFocus();
        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);//隐式显示
    }

    protected void hideInput() {
        // The decor view's window token hides the keyboard whichever view holds focus.
        View view = getWindow().getDecorView();
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected boolean dataBinding() {
        return false;
    }

    protected abstract void initData();
}
