/*
 * Base FragmentActivity whose onCreate registers the activity with the application, reads server
 * addresses from string resources into static fields, and loads a sound setting from the
 * "userInfo" preferences. Subclasses call setView to inflate their layout with status and
 * navigation bar handling, padded down by the status bar height that getStatusHeight looks up. The
 * isLive flag is set at the end of onCreate and cleared in onDestroy, and it gates every toast
 * helper. moveSoundPlay keeps at most one MediaPlayer, which onDestroy releases. exit asks for
 * confirmation in a choice dialog before returning to the main page.
 */
package com.fenlerio.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.fenlerio.biz.main_page.vp.MainPageActivity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.utils.NavBarUtil;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

@Deprecated
public class BaseActivity extends FragmentActivity {
    /**
     * True from the end of onCreate until onDestroy; outside that window each toast helper shows
     * nothing.
     */
    private boolean isLive = false;
    protected BaseApplication baseApp = BaseApplication.getInstance();
    /**
     * Static, so each onCreate overwrites these for every instance and subclass with the string
     * resources read at that moment.
     */
    protected static String serverUrl, resourceUrl, homeUrl, nettyPath;
    protected ChoiceDialogControl dialogControl;
    protected String postUri;

    protected Context mContext = this;

    protected SharedPreferences settings;
    protected MediaPlayer moveSound;
    /**
     * 0 lets moveSoundPlay play; any other value mutes it. Loaded from preferences in onCreate and
     * set to 1 in memory only by exit.
     */
    protected int soundOff;

    /**
     * Window flags are set before setContentView. The layout id is inflated with no parent, so the
     * root view's XML layout params are not applied.
     */
    public void setView(int id, boolean keepScreen) {

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 防止锁屏
        if (keepScreen) {
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // With a navigation bar, the status bar gets a resource color. Without one, the layout
        // runs edge to edge, a colored view is drawn behind the status bar, and the navigation bar
        // is hidden.
        if (NavBarUtil.hasNavBar(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                // 清除透明状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 设置状态栏颜色
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
                // set.
                window.addFlags(
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(
                        this.getResources().getColor(R.color.chess_A43623));
            }

        } else {
            // 全屏布局
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                this.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                // 预留空间给状态栏，并添加和状态栏相同颜色
                ViewGroup decorViewGroup = (ViewGroup) this.getWindow()
                        .getDecorView();
                // A plain view added at the top of the decor view paints the status bar area with
                // a fixed color.
                View statusBarView = new View(this.getWindow().getContext());
                // Comes from getStatusHeight; a failed lookup (-1) is treated as 0.
                int statusBarHeight = Math.max(0, getStatusHeight(this));
                // The width fills the parent. If the lookup failed, the height is 0 and the view
                // takes no space.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT, statusBarHeight);
                params.gravity = Gravity.TOP;
                statusBarView.setLayoutParams(params);
                statusBarView.setBackgroundColor(Color.parseColor("#A43623"));
                decorViewGroup.addView(statusBarView);

                // 隐藏导航栏
                decorViewGroup
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                this.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }

        this.getLayoutInflater();

        LayoutInflater inflated = LayoutInflater.from(this);
        View rootView = inflated.inflate(id, null);
        // The top padding keeps content below the status bar in both branches. If getStatusHeight
        // returned -1, the padding is 0.
        rootView.setPadding(0, Math.max(0, getStatusHeight(this)), 0, 0);
        setContentView(rootView);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the application's list; exit removes it again before finishing.
        baseApp.addActivity(this);

        serverUrl = getResources().getString(R.string.server_url);
        resourceUrl = getResources().getString(R.string.resource_url);
        homeUrl = getResources().getString(R.string.home_url);
        nettyPath = getResources().getString(R.string.netty_path);
        // postUri starts out equal to serverUrl.
        postUri = serverUrl;

        dialogControl = new ChoiceDialogControl(this);


        // Mode 0 is MODE_PRIVATE. soundOff defaults to 0 (sound on) when the key is absent.
        settings = getSharedPreferences("userInfo", 0);
        soundOff = settings.getInt("soundOff", 0);

        // Set last, so toasts requested before onCreate completes are ignored.
        isLive = true;
    }

    public void exit() {
        dialogControl.setContext("提示", "要离开对弈吗?");
        dialogControl
                .setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                    @Override
                    public void CallBackListener(String result) {
                        // Only the exact string "Yes" acts; any other result leaves the activity
                        // open. The steps are: remove it from the application list, start the main
                        // page, then finish with a fade.
                        if (result.equals("Yes")) {
                            BaseApplication.getInstance()
                                    .removeActivity(BaseActivity.this);

                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, MainPageActivity.class);
                            BaseActivity.this.startActivity(intent);
                            // Mutes further move sounds from this instance while it closes; the
                            // value is not written back to preferences.
                            soundOff = 1;
                            BaseActivity.this.finish();
                            BaseActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                });
        dialogControl.show();
    }


    /**
     * Each call releases the previous player before creating a new one, so only one MediaPlayer is
     * held at a time. MediaPlayer.create returns null on failure, hence the check, and exceptions
     * are swallowed so a sound failure never reaches the caller.
     */
    public void moveSoundPlay() {
        try {
            if (soundOff == 0) {
                if (moveSound != null) {
                    moveSound.release();
                }
                moveSound = MediaPlayer.create(BaseActivity.this, R.raw.movesound);
                if (moveSound != null) {
                    moveSound.start();
                }
            }// if soundOff = 0
        } catch (Exception e) {

        }
    }


    public void quit() {
        this.finish();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    // 获取状态栏高度，失败时返回-1
    public static int getStatusHeight(Context context) {

        int statusHeight;
        try {
            // Reads the status_bar_height resource id from the platform's internal dimen class by
            // reflection, then converts it to pixels. Any failure, such as a missing class or
            // field, yields -1, which setView clamps to 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            statusHeight = -1;
        }
        return statusHeight;
    }


    public void showToastS(Context mContext, String text) {
        // The mContext parameter shadows the field, so the toast uses the passed context.
        // Appending "" turns a null text into "null" instead of throwing.
        if (isLive)
            Toast.makeText(mContext, text + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showToastS(String) but with the long duration.
     */
    public void showToastL(String text) {
        if (isLive)
            Toast.makeText(this, text + "", Toast.LENGTH_LONG).show();
    }


    /**
     * Looks up the text of a string resource by id and shows it briefly.
     */
    public void showToastS(int resourceId) {
        if (isLive)
            Toast.makeText(this, getResources().getText(resourceId) + "",
                    Toast.LENGTH_SHORT).show();
    }


    public void showToastS(String text) {
        if (isLive)
            Toast.makeText(this, text + "", Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resourceId) {
        if (isLive)
            Toast.makeText(this, getResources().getText(resourceId) + "",
                    Toast.LENGTH_LONG).show();
    }


    // 捕获返回键
    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so leaving by back always uses the fade
        // transition.
        this.finish();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Cleared first so toasts during teardown are dropped. The player is nulled after release
        // so it is never released twice.
        isLive = false;
        if (moveSound != null) {
            moveSound.release();
            moveSound = null;
        }
        super.onDestroy();
    }


    protected void hideInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given view's window token; it must be attached to a window for the keyboard to
        // be hidden.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's token, so no particular focused view is needed.
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                .getWindowToken(), 0);
    }


    // 隐藏虚拟按键
    protected void hideMenu() {
        // Sticky immersive mode lets the hidden navigation bar reappear briefly on a swipe and
        // then hide again by itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


}
