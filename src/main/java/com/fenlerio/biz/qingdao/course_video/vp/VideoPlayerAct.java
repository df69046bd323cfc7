/*
 * Plays a course video inside a WebView. actionStart passes a video id and title through the
 * Intent. onCreate builds a VideoPlayerPresenter, which registers itself via setPresenter, and
 * initData configures the WebView and asks that presenter for the video. The presenter answers
 * through onVideoSucceed with a URL to load, or onVideoFailed with a message to toast. When the
 * page asks for fullscreen, the nested ChromeClient moves the player into a frame, hides the title
 * bar and turns to landscape, then reverses all of it on exit.
 */
package com.fenlerio.biz.qingdao.course_video.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.zysj.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public class VideoPlayerAct extends AppCompatActivity implements VideoPlayerContract.IVideoPlayerView {

    private static final String TAG = "VideoPlayerAct";

    /**
     * Detached from its parent while a fullscreen custom view is shown, and re-added to mLlWebView
     * when it ends.
     */
    private WebView mWebView;

    /**
     * Holds the custom view supplied by ChromeClient; visible only while that view is on screen.
     */
    private FrameLayout mFlVideo;

    private LinearLayout mLlWebView;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlTitle;

    private String mUid;

    private static final String KEY_VIDEO_ID = "KEY_VIDEO_ID";
    private static final String KEY_VIDEO_TITLE = "KEY_VIDEO_TITLE";

    /**
     * Set through setPresenter from the VideoPlayerPresenter constructor, so it stays null until
     * onCreate has built the presenter.
     */
    private VideoPlayerContract.IVideoPlayerPresenter presenter;

    public static void actionStart(@Nonnull Context context,
                                   @Nonnull  String videoId,
                                   @Nonnull  String videoTitle){
        Intent intent = new Intent(context, VideoPlayerAct.class);
        intent.putExtra(KEY_VIDEO_ID,videoId);
        intent.putExtra(KEY_VIDEO_TITLE,videoTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The constructor calls setPresenter(this); this must run before initData, which calls
        // presenter.initVideo.
        new VideoPlayerPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    protected void initViews() {
        mIvBack = findViewById(R.id.iv_title_back);
        mTvTitle = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.wv_avl);
        mFlVideo = findViewById(R.id.fl_avl_video);
        mLlWebView = findViewById(R.id.ll_avl_webview);
        mLlTitle = findViewById(R.id.title_avl);

        mTvTitle.setText(getIntent().getStringExtra(KEY_VIDEO_TITLE));

        initClicks();
    }

    @SuppressLint("CheckResult")
    private void initClicks() {
        // throttleFirst drops further clicks within 100 ms of the first one, so a double tap calls
        // finish only once.
        RxView.clicks(mIvBack).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(unit -> finish());
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    protected void initData() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // 打开本地缓存提供JS调用
        webSettings.setSupportMultipleWindows(true);
        mWebView.setWebChromeClient(new ChromeClient(this));
        // Every link opens in this same WebView rather than being handed to another app; returning
        // true tells the WebView the load was handled here.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // The result arrives later through onVideoSucceed or onVideoFailed; a missing extra passes
        // null as the video id.
        presenter.initVideo(getIntent().getStringExtra(KEY_VIDEO_ID));
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null){
            clearWebView();
        }
        // Disposing the presenter's subscription stops a pending response from calling back into
        // this finished Activity.
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * The parent check matters because during fullscreen ChromeClient has already removed the
     * WebView from its container, leaving getParent null. Detaching comes before stopping and
     * destroying the view.
     */
    public void clearWebView(){
        if (mWebView != null){
            ViewParent parent = mWebView.getParent();
            if (parent != null){
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_video_living;
    }

    @Override
    public void setPresenter(VideoPlayerContract.IVideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVideoSucceed(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void onVideoFailed(String tips) {
        Toast.makeText(this,tips,Toast.LENGTH_SHORT).show();
    }

    /**
     * Static so it holds no implicit reference to the Activity; it reaches the Activity only
     * through the WeakReference and uses its views directly.
     */
    private static class ChromeClient extends WebChromeClient {
        /**
         * Non-null only between onShowCustomView and onHideCustomView, so a hide without a prior
         * show changes nothing.
         */
        private View mView = null;

        private WeakReference<VideoPlayerAct> reference;

        public ChromeClient(VideoPlayerAct act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            ((ViewGroup) reference.get().mWebView.getParent()).removeView(reference.get().mWebView);
            reference.get().mFlVideo.addView(view);
            reference.get().mFlVideo.setVisibility(View.VISIBLE);
            reference.get().mLlTitle.setVisibility(View.GONE);
            mView = view;
            setFullScreen();
            // Fullscreen flags are set before the orientation switch, so the landscape layout
            // starts without the status bar.
            ScreenUtils.setLandscape(reference.get());
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (mView != null) {
                // Clearing mFlVideo drops the custom view added in onShowCustomView before the
                // WebView is restored.
                reference.get().mFlVideo.removeAllViews();
                reference.get().mLlWebView.addView(reference.get().mWebView);
                reference.get().mFlVideo.setVisibility(View.GONE);
                reference.get().mLlTitle.setVisibility(View.VISIBLE);
                mView = null;
                quitFullScreen();
                ScreenUtils.setPortrait(reference.get());
            }
        }

        private void setFullScreen() {
            reference.get().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        private void quitFullScreen() {
            final WindowManager.LayoutParams attrs = reference.get().getWindow().getAttributes();
            // ANDing with the complement clears only the fullscreen bit and keeps every other
            // window flag; with that bit and another flag set, only the other flag remains.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            reference.get().getWindow().setAttributes(attrs);
            // FLAG_LAYOUT_NO_LIMITS is cleared as well, so the restored portrait layout is bounded
            // by the screen decorations.
            reference.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }
}
