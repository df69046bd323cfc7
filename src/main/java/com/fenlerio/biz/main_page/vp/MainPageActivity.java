/*
 * Home screen that shows either a guest panel with login and register buttons or a personal panel
 * with avatar, name, star count and school name, and routes taps on its tiles to other screens.
 * The user comes from the last UserEntity row stored with LitePal; checkLogin reloads that row on
 * each call, so most decisions use the latest stored user. After views are bound,
 * initNoticeAndInfo waits 500 ms and then sends three HTTP posts. Their handlers fill the school
 * notice, cache a StudentInfoResponse in info and store the gold count in preferences. onStart and
 * onResume also log in to the game server through LoginManager, and onResume redraws the panels.
 * Pressing back stops the TCP send worker and the Netty service before leaving.
 */
package com.fenlerio.biz.main_page.vp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.account_related.register.vp.RegisterActivity;
import com.fenlerio.biz.homework.main.vp.HomeworkMainActivity;
import com.fenlerio.biz.mini_games.main.view.MiniGamesMainActivity;
import com.fenlerio.biz.scientific_trainning.home.vp.ScientificHomeActivity;
import com.fenlerio.biz.teach_online.choose_classroom.vp.SchoolActivity;
import com.fenlerio.biz.user_center.setting.vp.SettingActivity;
import com.fenlerio.chess.ChessMainActivity;
import com.fenlerio.chess.PlayingChessActivity;
import com.fenlerio.synodor.manager.GameManager;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.controls.HWNotityDialog;
import com.fenlerio.entity.PersonInfo;
import com.fenlerio.homework.HomeWorkPageActivity;
import com.fenlerio.resource.FileManagerActivity;
import com.fenlerio.service.NettyService;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.account.UserGameInfoResponse;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Keeps the view references, the current user row and the last student-status response as state
 * shared by the lifecycle callbacks, the single click listener and the HTTP handlers.
 */
@Deprecated
public class MainPageActivity extends BaseActivity {

    private static final String TAG = "MainPageActivity";

    private ImageView btnLadderChess, btnMyChessSchool, btnInfoSetting,
            btnMyselfTraining, btnInfoMyself, btnInfoChessManual;

    private ImageView imgHead;
    private TextView tvMainTitle;
    private TextView tvInfoName;
    private TextView tvInfoLevel;
    private TextView tvInfoScore;

    /**
     * The last stored user row, or null when none is stored. readUser and every checkLogin call
     * overwrite it, and clearUserCache sets it to null.
     */
    private UserEntity mUserEntity;
    /**
     * Only the announcement request is kept here. It is replaced on each getSystemAnnouncement
     * call and set to null when that task is cancelled.
     */
    private HttpPostTask mAuthTask;
    private TextView tvNoticeContent;
    private TextView tv_down;
    private TextView tv_up;
    private RelativeLayout rl_title;
    private RelativeLayout rl_mainpage_notice;
    private Utils util = Utils.getInstance();
    ShareUtils shareutils = new ShareUtils(MainPageActivity.this);

    private Button btnRegister;  //注册
    private Button btnLogin;  //登录

    private RelativeLayout rlBottomInformation;    //学生信息 btm_info
    private RelativeLayout rlBottomRigisterOrLogin;
    private ImageView btn_mainpage_ladderchess3;//游戏竞技

    private ImageView btn_mainpage_zwxl;

    private TextView tvNoticeTitle;

    /**
     * Last parsed student-status response, null until one arrives. The handler assigns it before
     * checking the status code, so a non-200 body is cached as well. It is reset to null for
     * identity "2" and by clearUserCache, and its validity decides whether the school and training
     * tiles open.
     */
    private StudentInfoResponse info;

    /**
     * Opens this screen from any Context with a plain intent that carries no extras.
     */
    public static void actionStart(@NonNull Context context) {
        final Intent intent = new Intent(context, MainPageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findView, which looks up and wires every view. readUser
        // then loads the user before the delayed remote requests start.
        setView(R.layout.activity_mainpage, false);
        findView();

        readUser();
        initNoticeAndInfo();
    }

    private void initNoticeAndInfo() {

        // The source runs readUser on the subscribing thread, since no subscribeOn is given, and
        // emits a dummy value. RxJava's delay then moves the consumer onto its computation
        // scheduler, so the three requests start 500 ms later off the main thread.
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<String> emitter) throws Exception {
                readUser();
                emitter.onSuccess(" ");
            }
        }).delay(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Each of the three requests calls checkLogin itself, so a user removed during the
                // delay causes nothing to be sent.
                getStudentStatusInfo();
                getSystemAnnouncement();
                getUserGameInfo();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure is only logged; nothing retries and no message is shown.
                Log.d(TAG, "accept: " + throwable);
            }
        });

    }

    private void readUser() {

        try {
            // findLast returns the row with the highest id, or null when the table is empty.
            mUserEntity = LitePal.findLast(UserEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            // A database error is treated the same as having no stored user.
            mUserEntity = null;
        }

        Log.d(TAG, "read from litepal: " + mUserEntity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onResume both call loginSynodor, so an ordinary start or return to this
        // screen runs the clear-and-login sequence twice.
        loginSynodor();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login, register or settings switches the
        // panels to match the stored user.
        dataInit();

        loginSynodor();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent brings the activity forward without recreating it, so the panels, the user
        // row and the remote data are all refreshed here.
        dataInit();


        readUser();
        initNoticeAndInfo();

    }

    /**
     * With no stored user, nothing happens. Otherwise the game data is cleared first, even when
     * the ids below turn out to be empty.
     */
    private void loginSynodor() {
        if (!checkLogin()) {
            return;
        }

        // try relogin
        GameManager.getInstance(this).gameClear();//清空数据


        // Login needs both a user id and a uuid. The key is "ZY" plus the user id, so user id
        // "1024" gives key "ZY1024", and the uuid is sent as the token.
        if (!TextUtils.isEmpty(mUserEntity.getUserId()) && !TextUtils.isEmpty(mUserEntity.getUuid())) {


            // This only logs a URL built from the server address; no request is sent here.
            Log.e("TCP", getString(R.string.server_url) + "base/idValidUuid.do?userId=" + mUserEntity.getUserId());

            LoginManager loginmanager = LoginManager.getInstance(this);

            loginmanager.setPLAT("ZY");
            loginmanager.setKEY("ZY" + mUserEntity.getUserId());
            loginmanager.setTOKEN(mUserEntity.getUuid());
            loginmanager.login();

            // Logs whatever UID the manager holds right after login() returns.
            Log.d(TAG, "loginSynodor: " + loginmanager.getUID());
        }
    }

    /**
     * 获取控件
     */
    private void findView() {
        // Every clickable view shares mainPageClickListener, which dispatches on the view id.
        rlBottomInformation = findViewById(R.id.rl_info);
        rlBottomRigisterOrLogin = findViewById(R.id.rl_no_login);
        tvMainTitle = findViewById(R.id.textViewMainTitle);
        tvNoticeTitle = findViewById(R.id.tv_notice);
        tvNoticeContent = findViewById(R.id.tv_notice_content);
        // Lets a notice longer than the view's height scroll inside the TextView.
        tvNoticeContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        btnLadderChess = findViewById(R.id.btn_mainpage_ladderchess);
        btnMyselfTraining = findViewById(R.id.btn_mainpage_myselftraining);
        btnMyChessSchool = findViewById(R.id.btn_mainpage_mychessschoool);
        btnLadderChess.setOnClickListener(mainPageClickListener);
        btnMyselfTraining.setOnClickListener(mainPageClickListener);
        btnMyChessSchool.setOnClickListener(mainPageClickListener);

        btnInfoSetting = findViewById(R.id.btn_mainpage_info_setting);
        btnInfoMyself = findViewById(R.id.btn_mainpage_info_myself);
        btnInfoChessManual = findViewById(R.id.btn_mainpage_info_chessmanual);
        btn_mainpage_ladderchess3 = findViewById(R.id.btn_mainpage_ladderchess3);
        btnInfoSetting.setOnClickListener(mainPageClickListener);
        btnInfoChessManual.setOnClickListener(mainPageClickListener);
        btn_mainpage_ladderchess3.setOnClickListener(mainPageClickListener);

        imgHead = findViewById(R.id.view_head_image);
        tvInfoLevel = findViewById(R.id.tv_mainpage_userlevel);
        tvInfoName = findViewById(R.id.tv_mainpage_info_name);
        tvInfoScore = findViewById(R.id.tv_info_score);

        btnRegister = findViewById(R.id.btn_register);
        btnLogin = findViewById(R.id.btn_login);
        tv_down = findViewById(R.id.tv_down);
        tv_up = findViewById(R.id.tv_up);
        tv_up.setOnClickListener(mainPageClickListener);
        tv_down.setOnClickListener(mainPageClickListener);
        rl_title = findViewById(R.id.rl_title);
        rl_mainpage_notice = findViewById(R.id.rl_mainpage_notice);

        btnRegister.setOnClickListener(mainPageClickListener);
        btnLogin.setOnClickListener(mainPageClickListener);
        imgHead.setOnClickListener(mainPageClickListener);
        // The field named zwxl is bound to the view id btn_mainpage_kxxl, which the click switch
        // sends to navigatetoScientific.
        btn_mainpage_zwxl = findViewById(R.id.btn_mainpage_kxxl);
        btn_mainpage_zwxl.setOnClickListener(mainPageClickListener);

        // Starting state: the notice panel is shown, and the title bar and both toggle arrows are
        // hidden. tv_down and tv_up later swap the title and the notice.
        tv_down.setVisibility(View.GONE);
        rl_title.setVisibility(View.GONE);
        rl_mainpage_notice.setVisibility(View.VISIBLE);
        tv_up.setVisibility(View.GONE);

    }

    /**
     * The title size is picked from the real display height, which includes the system bars, not
     * from density. Only exact heights 800, 960, 1280 and 1920 match, plus anything above 1920.
     * Any other height, such as 1080 or 1600, keeps 0.0f, and the title keeps its layout size.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void dataInit() {

        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String scorllName = sp.getString("scorllName", getString(com.tencent.R.string.app_name));
        //设置字体大小
        //绑定数据
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics needs API 17, which the TargetApi annotation above covers.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int heights = dm.heightPixels;
        float fontheight = 0.0f;
        if (heights == 800 || heights == 960) {
            fontheight = 15.0f;
        } else if (heights == 1280) {
            fontheight = 18.0f;
        } else if (heights == 1920) {
            fontheight = 21.0f;
        } else if (heights > 1920) {
            fontheight = 24.0f;
        }

        // setTextSize(float) uses sp units. A 1920-pixel display gets 21 sp, and a 2340-pixel one
        // takes the last branch and gets 24 sp.
        if (fontheight > 0) tvMainTitle.setTextSize(fontheight);

        // checkLogin reloads mUserEntity here, so the logged-in branch reads fields of the current
        // row.
        if (!checkLogin()) {
            LayoutVisibleSetting(0); //个人信息layout隐藏  登录注册layout显示
            // Guests get an empty notice body; the notice title is left as it was.
            tvNoticeContent.setText("");

        } else {

            LayoutVisibleSetting(1);  //个人信息layout显示  登录注册layout隐藏

            String schoolName = mUserEntity.getSchoolName();
            String currScore = mUserEntity.getCurrScore();
            String portrait = mUserEntity.getAvatar();
            String nameStr = mUserEntity.getRealName();

            // The avatar URL is resourceUrl followed by the stored avatar path. If the load fails,
            // the default avatar is drawn. The application context ties the request to the app's
            // lifetime rather than to this activity's.
            Glide.with(getApplicationContext())
                    .load(resourceUrl + portrait)
                    .dontAnimate()
                    .centerCrop()
                    .error(R.mipmap.ic_default_avatar)
                    .into(imgHead);
            tvInfoName.setText(nameStr);   //姓名
            tvInfoScore.setText(currScore);  //星星数
            // Replaces the main title with the user's school name.
            tvMainTitle.setText(schoolName); //学校名字

        }
    }

    private void navigatetoScientific() {
        if (!checkLogin()) {
            navigatetoLogin();
        } else {
            // If the status response has not arrived yet, the request is started again and nothing
            // opens. The user must tap again once info is set.
            if (info == null) {
                initNoticeAndInfo();
                return;
            }
            // The training screen receives the validity flag from the cached status response.
            ScientificHomeActivity.actionStart(this, info.isVaild());
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void navigateToHomework() {
        HomeworkMainActivity.actionStart(this);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void navigateToMiniGames() {
        startActivity(new Intent(this, MiniGamesMainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void navigateToChessSchool() {
        startActivity(new Intent(this, SchoolActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    private void navigateToSetting() {
        // The cached user and status are dropped before settings opens. The user is reloaded
        // through checkLogin on resume, and info stays null until the next status response.
        clearUserCache();
        startActivity(new Intent(this, SettingActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void navigateoToChessMain() {
        startActivity(new Intent(this, ChessMainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Deprecated
    private void navigateToHomeworkOld() {
    }


    private void navigatetoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void navigateToSelfTraining() {
        Intent intent = new Intent();
        intent.setClass(MainPageActivity.this, PlayingChessActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void navigateToRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //象棋手册到资源界面
    private void navigateToChessManual() {
        startActivity(new Intent(this, FileManagerActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * 检查登录状态
     *
     * @return true 登录，false 未登录
     */
    private boolean checkLogin() {
        // Beyond answering the question, this replaces mUserEntity with the latest stored row,
        // which every caller then relies on.
        mUserEntity = LitePal.findLast(UserEntity.class);
        return mUserEntity != null;
    }

    /**
     * 获取班级信息
     */
    @Deprecated
    private void getClassInfo() {
        // Posts to the class check endpoint with an empty parameter map; getClassHttpTaskHandler
        // handles the reply.
        HttpPostTask httpTask = new HttpPostTask();
        ArrayMap<String, String> params = new ArrayMap<>();
        httpTask.setTaskHandler(new getClassHttpTaskHandler());
        httpTask.post(postUri + "/class/hasClass.do", params, null);

    }

    /**
     * 获取系统公告
     */
    private void getSystemAnnouncement() {
        if (!checkLogin()) {
            return;
        }

        try {
            mAuthTask = new HttpPostTask();

            // 网络请求 : 获取学校官网公告
            ArrayMap<String, String> params = new ArrayMap<>();
            // The school id is sent as its decimal string.
            params.put("school_id", String.valueOf(mUserEntity.getSchoolId()));

            // The map goes through Utils.SupplementParams with baseApp before the post, so
            // whatever that call adds travels in the same request.
            util.SupplementParams(this, params, baseApp);

            mAuthTask.setTaskHandler(new AnnouncementHttpTaskHandler());
            mAuthTask.post(serverUrl + "/schoolhomepage/getSchoolHomePageInfo.do", params, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private void getSchoolPayState() {
    }

    /**
     * Mode 0 shows the login/register panel and mode 1 shows the personal panel. Any other value
     * changes neither panel.
     */
    private void LayoutVisibleSetting(int mode) {
        switch (mode) {
            case 0: //隐藏个人中心
                rlBottomRigisterOrLogin.setVisibility(View.VISIBLE);
                rlBottomInformation.setVisibility(View.GONE);
                break;
            case 1:  //显示个人中心
                rlBottomRigisterOrLogin.setVisibility(View.GONE);
                rlBottomInformation.setVisibility(View.VISIBLE);
                break;
        }

    }

    private View.OnClickListener mainPageClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_mainpage_ladderchess:
                    //博弈对弈
                    navigateoToChessMain();
                    break;

                case R.id.btn_mainpage_mychessschoool:
                    // The school tile needs a login. It shows the expiry dialog only when a status
                    // response is cached and marked invalid. A null info, not yet loaded or
                    // cleared for identity "2", lets the user through.
                    if (!checkLogin()) {
                        navigatetoLogin();
                    } else {
                        //洛班/棋校

                        if (info != null && !info.isVaild()) {
                            handleResultInvalid(info);
                        } else {
                            if (mUserEntity.getIden().equals(2)) {
                                navigateToChessSchool();
                            } else {
                                navigateToChessSchool();
                            }
                        }
                    }
                    break;
                // The scientific training tile handles login and the loaded status itself in
                // navigatetoScientific.
                case R.id.btn_mainpage_kxxl:  //科学训练
                    navigatetoScientific();
                    break;
                case R.id.btn_mainpage_info_setting:
                    navigateToSetting();
                    break;
                case R.id.btn_mainpage_info_chessmanual:
                    navigateToChessManual();
                    break;

                case R.id.btn_register:
                    navigateToRegister();
                    break;
                case R.id.btn_login:
                    navigatetoLogin();
                    break;
                // The down arrow hides the title bar, shows the notice panel and reveals the up
                // arrow.
                case R.id.tv_down:
                    tv_down.setVisibility(View.GONE);
                    rl_title.setVisibility(View.GONE);
                    rl_mainpage_notice.setVisibility(View.VISIBLE);
                    tv_up.setVisibility(View.VISIBLE);
                    break;

                case R.id.tv_up:
                    // The up arrow does the reverse: it shows the title bar, hides the notice
                    // panel and shows the down arrow again.
                    tv_down.setVisibility(View.VISIBLE);
                    rl_title.setVisibility(View.VISIBLE);
                    rl_mainpage_notice.setVisibility(View.GONE);
                    tv_up.setVisibility(View.GONE);
                    break;
                case R.id.view_head_image:
                    // MainActivity is not imported, so it resolves from this same package.
                    MainActivity.actionStart(MainPageActivity.this); //点击头像个人主页
                    break;
            }
        }

    };

    /**
     * Fills the notice title and body from the school home page response. Only taskSuccessful and
     * taskCancel do any work.
     */
    private class AnnouncementHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskCancel() {
            mAuthTask = null;
        }

        @Override
        public void progressUpdate(long transfered, long count) {

        }

        @Override
        public void taskSuccessful(String result) {

            Log.d(TAG, "taskSuccessful: announcement: " + result);
            try {
                // An empty body shows a long toast; no notice view is changed.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObj = new JSONObject(result);

                    JSONObject jsonNotice = jsonObj.isNull("notice") ? null : jsonObj.getJSONObject("notice");
                    // Title and content each default to an empty string when their key is null in
                    // the notice object.
                    String content = "";
                    String title = "";
                    if (!jsonNotice.isNull("content")) {
                        content = jsonNotice.getString("content");
                    }
                    if (!jsonNotice.isNull("title")) {
                        title = jsonNotice.getString("title");
                    }

                    tvNoticeContent.setText(content);
                    tvNoticeTitle.setText(title);
                } else {
                    Toast.makeText(MainPageActivity.this, "Login Error : 服务器没有返回数据!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any JSON parsing exception is only printed, and the notice views keep their
                // previous text.
                e.printStackTrace();
            }

        }

        @Override
        public void taskFailed(int error, String msg) {

        }
    }


    @Override
    public void onBackPressed() {
        // The send worker and the Netty service are stopped before the default back handling, so
        // leaving by back ends both.
        SendWork.getInstance(this).stopService();
        NettyService.getInstance().stop();
        super.onBackPressed();
    }

    private void getStudentStatusInfo() {
        if (!checkLogin()) {
            return;
        }

        // Users with identity "2" get no request, and any cached status is dropped.
        if (mUserEntity.getIden().equals("2")) {
            info = null;
            return;
        }

        String type;
        // The type sent depends on the first-login flag: 0 sends type "2" and any other value
        // sends "1". clientType is always "2".
        if (mUserEntity.getIsFirstLogin() == 0) {   //是否是第一次登录  0否 1是
            type = "2";
        } else {
            type = "1";
        }


        ArrayMap<String, String> arr = new ArrayMap<>();
        arr.put("userId", mUserEntity.getUserId());
        arr.put("type", type);
        arr.put("clientType", "2");
        Log.d(TAG, "getStudentStatusInfo: " + arr);

        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new GetStudentStatusInfoHandler());
        task.post(serverUrl + "school/getStudentStatusInfo.do", arr, null);
    }

    /**
     * A first login shows only the first-login hint, whatever the validity. Later logins show the
     * expiry dialog only when the response is invalid. For example, isFirstLogin 1 with an invalid
     * response shows only the first-login dialog.
     */
    private void handlePopWindowResult(StudentInfoResponse info) {
        if (mUserEntity == null) {
            return;
        }

        if (mUserEntity.getIsFirstLogin() == 1) {
            handleResultFirstLogin(info);

        } else {

            if (!info.isVaild()) {
                //这个弹出除了首次登录之外 每次登录都弹
                handleResultInvalid(info);
            }

        }

    }

    class GetStudentStatusInfoHandler implements HttpPostTask.HttpTaskHandler {

        private static final String TAG1 = "GetStudentStatusInfoHan";

        @Override
        public void taskSuccessful(String result) {
            Log.d(TAG, TAG1 + " taskSuccessful: " + result);

            // info is set before the status check, so the tiles see even a non-200 response. Only
            // a 200 status leads on to the dialogs.
            info = GsonProvider.get().fromJson(result, StudentInfoResponse.class);
            if (info.getStatus_code() != 200) {
                return;
            }

            handlePopWindowResult(info);
        }

        @Override
        public void taskFailed(int error, String msg) {
            Log.d(TAG, TAG1 + "taskFailed: " + msg + " error: " + error);
        }

        @Override
        public void progressUpdate(long transfered, long count) {
        }

        @Override
        public void taskCancel() {
        }
    }

    @Deprecated
    class getClassHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long transfered, long count) {

        }

        @Override
        public void taskCancel() {
        }

        @Override
        public void taskFailed(int error, String msg) {
            showToastS("网络连接异常，请耐心等待。");
        }

        @Override
        public void taskSuccessful(String result) {
            try {
                Intent intent;
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resultObj = new JSONObject(result);
                    String status_code = "";
                    if (!resultObj.isNull("status_code")) {
                        status_code = resultObj.getString("status_code");
                    }
                    String tips = "";
                    // getString turns a JSON boolean true into the string "true", so both a
                    // boolean and a string value match the check below.
                    if (!resultObj.isNull("hasClass")) {
                        tips = resultObj.getString("hasClass");
                    }
                    PersonInfo pi = new PersonInfo();
                    if ("true".equals(tips)) {
                        intent = new Intent(MainPageActivity.this, HomeWorkPageActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        showToastS("请耐心等待，分班后才可使用。");
                    }

                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Checked in order. A non-empty expired hint is shown as-is. Otherwise pay_state "0" shows a
     * contact-the-admin message with the responsible phone number appended, and "1" shows a
     * renew-on-PC message. Any other pay_state shows nothing.
     */
    private void handleResultInvalid(StudentInfoResponse info) {
        if (!TextUtils.isEmpty(info.getExpiredHint())) {
            HWNotityDialog mdialog = new HWNotityDialog(this, R.style.dialog);
            mdialog.setCallBackListener(new HWNotityDialog.DialogCallBack() {
                @Override
                public void CallBackListener(String flag) {

                }
            });
            mdialog.show();
            mdialog.setContext("提示", info.getExpiredHint(), "确定");
        } else if (info.getPay_state().equals("0")) {
            final HWNotityDialog dia = new HWNotityDialog(this, R.style.dialog);
            dia.setCallBackListener(new HWNotityDialog.DialogCallBack() {
                @Override
                public void CallBackListener(String flag) {
                    dia.dismiss();
                }
            });
            dia.show();
            dia.setContext("提示", "您的会员已过期,请及时联系棋校管理员" + info.getLiable_phone(), "确定");

        } else if (info.getPay_state().equals("1")) {
            final HWNotityDialog dia = new HWNotityDialog(this, R.style.dialog);
            dia.setCallBackListener(new HWNotityDialog.DialogCallBack() {
                @Override
                public void CallBackListener(String flag) {
                    dia.dismiss();
                }
            });
            dia.show();
            dia.setContext("提示", "您的会员已过期，请到pc端进行续费 ", "确定");
        }

    }

    private void handleResultFirstLogin(StudentInfoResponse info) {
        // Confirming this dialog runs handleFirstLogin, which stores the flag as 0. The next
        // status request then sends type "2", and this dialog does not appear again.
        HWNotityDialog mdialog = new HWNotityDialog(this, R.style.dialog);
        mdialog.setCallBackListener(new HWNotityDialog.DialogCallBack() {
            @Override
            public void CallBackListener(String flag) {
                handleFirstLogin();
            }
        });
        mdialog.show();
        mdialog.setContext("提示", info.getFirstLoginHint(), "确定");
    }

    /**
     * Stores the gold count from the weekly game-info endpoint under key "gold" in the "user_gold"
     * preferences. apply writes in the background.
     */
    private void getUserGameInfo() {
        if (!checkLogin()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", mUserEntity.getUserId());
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new HttpPostTask.HttpTaskHandler() {
            @Override
            public void taskSuccessful(String result) {

                UserGameInfoResponse res = GsonProvider.get().fromJson(result, UserGameInfoResponse.class);

                SharedPreferences sharedPreferences =
                        getSharedPreferences("user_gold", MODE_PRIVATE);
                sharedPreferences.edit().putInt("gold", res.getGolds()).apply();
            }

            @Override
            public void taskFailed(int error, String msg) {
                Log.d(TAG, "taskFailed: error: " + error + " result : " + msg);
            }

            @Override
            public void progressUpdate(long transfered, long count) {
            }

            @Override
            public void taskCancel() {
            }
        });
        task.post(serverUrl + "weekly/getUserGameInfo.do", params, null);
    }

    private void handleFirstLogin() {
        // The guard saves only when the flag is still 1, so a repeated confirm does not write the
        // row again.
        if (mUserEntity.getIsFirstLogin() == 1) {
            mUserEntity.setIsFirstLogin(0);
            Log.d(TAG, "CallBackListener: " + mUserEntity.save());
        }
    }

    private void clearUserCache() {
        // Drops both in-memory caches; the stored database row is left untouched.
        mUserEntity = null;
        info = null;
    }

}
