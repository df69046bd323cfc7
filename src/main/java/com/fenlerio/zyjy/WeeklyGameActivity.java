/*
 * Drives the ranked-match lobby screen. It shows the logged-in user's rank details and the list of
 * players waiting for a game, and lets the user start or cancel matchmaking or join a listed table
 * as a spectator. onCreate loads the last saved UserEntity, builds the views, schedules one
 * user-info request and registers a broadcast receiver; onResume then loads the waiting list. Each
 * request replaces mAuthTask and is answered by its own handler class, which updates the views.
 * The text of textViewCreate is the shared matchmaking state. A Netty broadcast with opType "3"
 * finally moves the user to a watching or playing screen and finishes this one.
 */
package com.fenlerio.zyjy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.adapter.WeeklyRankAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.chess.LookOutGameActivity;
import com.fenlerio.chess.WeeklyPlayActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullToRefreshLayout;
import com.fenlerio.controls.SemicircleProgressView;
import com.fenlerio.homework.StudentDuiyiActivity;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ResourceUtil;
import com.fenlerio.utils.Utils;
import com.fenlerio.zysj.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class WeeklyGameActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WeeklyGameActivity";
    private Utils utils = Utils.getInstance();
    private LoadingDialogControl loadingDialog;
    /**
     * Replaced by a new task for every request, so it only ever refers to the latest one; the
     * taskCancel callbacks set it back to null.
     */
    private HttpPostTask mAuthTask;
    /**
     * Filled by readUser before initView and init run, because both read it directly; if no
     * UserEntity row has been saved, it is null and those calls throw.
     */
    private UserEntity mUserEntity;// 当前登录用户
    /**
     * Every request method posts only when this equals "排位赛对弈". Nothing in this class reassigns
     * it, so the posts are always sent; init also shows it as the screen title.
     */
    private String titleString = "排位赛对弈";
    /**
     * Posted once from onCreate; Exit removes it if it is still pending, and onDestroy drops the
     * reference.
     */
    private HandlerUserInfo hUserInfo = new HandlerUserInfo();
    private Handler mHandler = new Handler();

    // 返回键
    private ImageView back;
    //标题
    private TextView textViewTitle;

    /**
     * Used for the vibration when a player game starts; onStop cancels any vibration still
     * running.
     */
    private Vibrator vibrator;

    /**
     * Holds "back" when the screen was opened from the student game page; both back paths and the
     * game-start broadcast check it to route the user back there.
     */
    private String backs="";
    /**
     * hwId and stuId are only read from the intent here and passed on to StudentDuiyiActivity or
     * WeeklyPlayActivity; they stay empty when the extras are absent.
     */
    private String hwId = "";
    private String stuId = "";

    /**
     * 跳转至本Activity
     *
     * @param context 当前Activity的上下文
     */
    public static void actionStart(@Nonnull Context context) {
        // Starts with no extras, so backs, hwId and stuId keep their empty defaults and back
        // simply exits.
        Intent intent = new Intent(context, WeeklyGameActivity.class);
        context.startActivity(intent);
    }

    public void readUser() {
        // findLast returns the most recently saved UserEntity row, or null when the table is
        // empty.
        mUserEntity = LitePal.findLast(UserEntity.class);
        Log.d(TAG, "readUser: " + mUserEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be in place before initView and init look up views by id.
        setView(R.layout.activity_weekly_rank_game, false);

        // The order matters: readUser fills mUserEntity, which initView and init read; initView
        // binds textViewTitle and imageUserHead, which init then writes to.
        readUser();
        initView();
        init();
        // Posting instead of calling directly makes getUserInfo run on the main looper after
        // onCreate has returned; nothing posts it again, so user info is fetched once per
        // creation.
        mHandler.post(hUserInfo);

        // All four actions reach Carena, but only the Netty action is acted on there; the other
        // three are received and ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");// Netty消息广播
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // 将Broadcast注册到Android操作系统中
        registerReceiver(mCartagena, filter);

        // "Back" is the marker that switches the back buttons and the game-start path to return to
        // StudentDuiyiActivity.
        if (getIntent().hasExtra("Back")) {
            backs = getIntent().getStringExtra("Back");
        }

        //震动服务
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if(getIntent().hasExtra("HW_ID")){
            hwId = getIntent().getStringExtra("HW_ID");
        }
        if(getIntent().hasExtra("STU_ID")){
            stuId = getIntent().getStringExtra("STU_ID");
        }
    }

    private void init() {
        // Created here because getWaitingList, first called from onResume after onCreate, shows
        // this dialog.
        loadingDialog = new LoadingDialogControl(this);

        //获取游戏对局列表适配器
        gameHallAdapter = new WeeklyRankAdapter(this);
        //头像
        Glide.with(getApplicationContext())
                .load(getResources().getString(R.string.resource_url) + mUserEntity.getAvatar())
                .dontAnimate()
                .error(R.mipmap.ic_default_avatar)
                .into(imageUserHead);

        // The avatar request above uses the resource_url string plus the user's avatar path and
        // falls back to the default avatar on error.
        textViewTitle.setText(titleString);
        // The list is looked up here rather than in initView, so setAdapter must stay after the
        // adapter is created.
        gameHallListView = (ListView) findViewById(R.id.gameHall_ListView_Waiting);
        //把适配器数据加到列表中去
        gameHallListView.setAdapter(gameHallAdapter);
        //设置列表旁观事件
        gameHallAdapter.setChallengeEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag must carry that row's JSONObject; a missing or null
                // table_id or user_id leaves the value empty instead of throwing.
                JSONObject row = (JSONObject) v.getTag();
                try {
                    mAuthTask = new HttpPostTask();
                    String _t_id = "";
                    if (!row.isNull("table_id")) _t_id = row.getString("table_id");
                    String _f_id = "";
                    if (!row.isNull("user_id")) _f_id = row.getString("user_id");

                    // The row's user becomes friendId and the current user is userId, so the
                    // server knows whose table this user wants to watch.
                    ArrayMap<String, String> map = new ArrayMap<String, String>();
                    map.put("tableId", _t_id);
                    map.put("userId", mUserEntity.getUserId());
                    map.put("friendId", _f_id);
                    map.put("uuid", mUserEntity.getUuid());

                    // The map goes through utils.SupplementParams before posting, like every other
                    // request in this class.
                    utils.SupplementParams(WeeklyGameActivity.this, map, baseApp);

                    Log.d(TAG, "onClick: 旁观param: "+ map);

                    // GameBeginHttpTaskHandler only reports errors; the actual switch to the
                    // watching screen comes later through the Netty broadcast with iden "SEE".
                    mAuthTask.setTaskHandler(new GameBeginHttpTaskHandler());// 填写任务回调
                    if (titleString.equals("排位赛对弈")) mAuthTask.post(postUri + "/weekly/onLookerGame.do", map, null);
                    // Shown after the post is queued; every callback of GameBeginHttpTaskHandler
                    // except progressUpdate dismisses it.
                    loadingDialog.setContext("请稍候...");
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private TextView tv_rank_pic;//段位图标
    private TextView tv_rank; //排名
    private TextView btn_rank; //排行榜
    private TextView tv_user_title; //头衔等级
    private TextView tv_star_score; //积分升星级
    private TextView tv_duanwei_baohu; //段位保护
    private ImageView iv_duanwei_baohu; //段位保护图标
    private TextView tv_maohao; //排位规则

    private void initView() {
        back = (ImageView) findViewById(R.id.gameHallBack);
        back.setOnClickListener(this);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewUserLevel = (TextView) findViewById(R.id.textViewUserLevel);
        tv_maohao = (TextView) findViewById(R.id.tv_maohao);
        imageUserHead = (CircleImageView) findViewById(R.id.imageUserHead);
        textViewCreate = (TextView) findViewById(R.id.textViewCreate);
        tv_golds = (TextView) findViewById(R.id.tv_golds);
        tv_user_title = (TextView) findViewById(R.id.tv_user_title);
        tv_rank_pic = (TextView) findViewById(R.id.iv_rank_pic);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        btn_rank = (TextView) findViewById(R.id.btn_rank);
        tv_star_score = (TextView) findViewById(R.id.tv_star_score);
        tv_duanwei_baohu = (TextView) findViewById(R.id.tv_duanwei_baohu);
        iv_duanwei_baohu = (ImageView) findViewById(R.id.iv_duanwei_baohu);

        btn_rank.setOnClickListener(this);
        tv_maohao.setOnClickListener(this);

        mUserEntity.getCurrScore();
        textViewName.setText(mUserEntity.getRealName());
        semicircleProgressView = (SemicircleProgressView) findViewById(R.id.semicircleProgressView);

        //下拉、上拉 刷新控件
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // A pull-down re-requests the waiting list, and GameHallHttpTaskHandler closes the refresh
        // header when the answer comes. Load-more has no paging to do, so it finishes at once with
        // SUCCEED.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                getWaitingList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

            }
        });

        //点击发起对弈
        RxView.clicks(textViewCreate)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The label holds the matchmaking state: "寻找对局" means idle and "取消" means
                        // queued. "请稍候...", set while a request is in flight, matches neither
                        // branch, so taps during a request do nothing. throttleFirst above lets
                        // only the first click in each 1000 ms window through.
                        String _btName = "" + textViewCreate.getText();
                        if (_btName.equals("寻找对局")) //发起对弈
                        {
                            matchinGame();
                        } else if (_btName.equals("取消")) //取消发起对弈
                        {
                            cancelMatchin();
                        }
                    }
                });
    }

    /**
     * No loading dialog is shown for this request; getUserInfoHttpTaskHandler fills the rank views
     * and the fields below.
     */
    private void getUserInfo() {
        mAuthTask = new HttpPostTask();
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("userId", mUserEntity.getUserId());
        utils.SupplementParams(this, map, baseApp);
        mAuthTask.setTaskHandler(new getUserInfoHttpTaskHandler());// 填写任务回调
        mAuthTask.post(postUri + "/weekly/getUserGameInfo.do", map, null);
    }

    /**
     * These fields are set by getUserInfoHttpTaskHandler and passed as extras when the leaderboard
     * opens; they are null until that response arrives.
     */
    String user_title ;//头衔
    String user_star ;//排位赛星级
    String ranking ;//排名
    String score ;//积分
    String user_level2 ;//等级
    String schoolRanking ;//学校排名
    String school_id ;//学校ID

    /**
     * 取消发起对弈
     */
    private void cancelMatchin() {
        // Setting the interim label first blocks further taps until CancelMatchinHttpTaskHandler
        // sets "寻找对局" or puts "取消" back.
        textViewCreate.setText("请稍候...");
        mAuthTask = new HttpPostTask();
        try {
            baseApp = BaseApplication.getInstance();
            ArrayMap<String, String> map = new ArrayMap<String, String>();
            map.put("userId", mUserEntity.getUserId());
            utils.SupplementParams(this, map, baseApp);
            mAuthTask.setTaskHandler(new CancelMatchinHttpTaskHandler());// 填写任务回调
            // CancelMatchinHttpTaskHandler receives the result and always refreshes the waiting
            // list afterwards.
            if (titleString.equals("排位赛对弈"))
                mAuthTask.post(postUri + "weekly/cancelMatchingGame.do", map, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起对弈
     */
    private void matchinGame() {
        // On a response that parses, CreateGameHttpTaskHandler sets the label to "取消" and then
        // reloads the waiting list, which sets it back to "寻找对局" if the user is not in the queue.
        try {
            textViewCreate.setText("请稍候...");//发起排位赛
            mAuthTask = new HttpPostTask();
            ArrayMap<String, String> map = new ArrayMap<String, String>();
            //发起对局参数说明：
            //userName：用户名称
            //userId：用户id
            //uuid：表明唯一用户，和用户id绑定的
            //minite：每方时间分钟
            //second：每方时间秒
            map.put("userName", mUserEntity.getRealName());
            map.put("userId", mUserEntity.getUserId());
            map.put("uuid", mUserEntity.getUuid());
            // Fixed clock settings: 15 minutes and 10 seconds per side. hallNumber "2" is the same
            // hall id that getWaitingList sends.
            map.put("minite", "15");
            map.put("second", "10");
            map.put("hallNumber", "2");
            utils.SupplementParams(this, map, baseApp);
            mAuthTask.setTaskHandler(new CreateGameHttpTaskHandler());// 填写任务回调
            if (titleString.equals("排位赛对弈"))
                mAuthTask.post(postUri + "weekly/matchingGame.do", map, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前用户对弈列表
     */
    private void getWaitingList() {
        // Called from onResume, from the pull-down refresh and after each matchmaking response, so
        // the list and the button label are recomputed after every state change.
        mAuthTask = new HttpPostTask();
        try {
            ArrayMap<String, String> map = new ArrayMap<String, String>();
            //获取对局列表参数说明：
            //userId：用户id
            map.put("userId", mUserEntity.getUserId());
            map.put("hallNumber", "2");//排位
            utils.SupplementParams(this, map, baseApp);
            mAuthTask.setTaskHandler(new GameHallHttpTaskHandler());// 填写任务回调

            if (titleString.equals("排位赛对弈"))
                mAuthTask.post(postUri + "weekly/getWaitingList.do", map, null);


            // GameHallHttpTaskHandler dismisses this in both taskSuccessful and taskFailed.
            loadingDialog.setContext("请稍候...");
            loadingDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only back, btn_rank and tv_maohao are registered with this listener. textViewCreate's
        // clicks go through RxView in initView, so its case here has nothing to do.
        switch (v.getId()) {
            case R.id.gameHallBack:
                // Same routing as the hardware back key in onKeyDown: when opened from the student
                // game page, that page is restarted with the homework and student ids before
                // exiting.
                if("back".equals(backs)){
                    //返回学生对弈页面
                    Intent intent = new Intent();
                    intent.setClass(this, StudentDuiyiActivity.class);
                    intent.putExtra("HW_ID",hwId);
                    intent.putExtra("STU_ID",stuId);
                    startActivity(intent);
                    Exit();
                }else{
                    Exit();
                }
                break;

            case R.id.btn_rank:
                // The extras come from the last user-info response; if it has not arrived, they
                // are null.
                Intent intent = new Intent(this, WeeklyRankActivity.class);
                intent.putExtra("USER_STAR",user_star);
                intent.putExtra("NAME", mUserEntity.getRealName());
                intent.putExtra("RANK", ranking);
                intent.putExtra("LEVEL", user_level2);
                intent.putExtra("TITLE", user_title);
                intent.putExtra("SCHOOL_RANKING", schoolRanking);
                intent.putExtra("SCHOOL_ID", school_id);
                // Built the same way as the avatar URL loaded in init.
                intent.putExtra("IMG", getResources().getString(R.string.resource_url) + mUserEntity.getAvatar());

                startActivity(intent);
                break;

            case R.id.textViewCreate:
                break;

            case R.id.tv_maohao://规则
                startActivity(new Intent(WeeklyGameActivity.this,RankRuleActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Back按钮 退出
     */
    private void Exit() {
        // Stops a user-info fetch that has not run yet. If the user is still queued (label "取消"),
        // a cancel request is sent before quit. With the label at "请稍候..." no cancel is sent.
        mHandler.removeCallbacks(hUserInfo);
        String _btName = "" + textViewCreate.getText();
        if (_btName.equals("取消")) //取消发起对弈
            cancelMatchin();
        quit();
    }

    /**
     * 重新加载数据时，刷新数据
     */
    private void resetLoading() {
        loadingDialog.setContext("数据重新加载中，请稍候...");
        loadingDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by the same routing as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            if("back".equals(backs)){
                //返回学生对弈页面
                Intent intent = new Intent();
                intent.setClass(this, StudentDuiyiActivity.class);
                intent.putExtra("HW_ID",hwId);
                intent.putExtra("STU_ID",stuId);
                startActivity(intent);
                Exit();
            }else{
                Exit();
            }

            // super.onKeyDown is skipped for the back key, so the default back handling is not
            // started from here and Exit decides how the screen closes.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground as well as after onCreate, so the waiting list
        // and the button label are refreshed each time the screen becomes visible.
        getWaitingList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a vibration started by the game-start broadcast if the screen leaves the
        // foreground first.
        if (vibrator != null) vibrator.cancel();
    }

    @Override
    protected void onDestroy() {
        // Dropping the handler and runnable here means Exit must not run after onDestroy. The
        // receiver registered in onCreate is removed exactly once here.
        mHandler = null;
        hUserInfo = null;
        super.onDestroy();
        unregisterReceiver(mCartagena);
    }

    //获取用户排位赛信息
    class HandlerUserInfo implements Runnable {
        @Override
        public void run() {
            // Only delegates, so the user-info request runs whenever this runnable is posted.
            getUserInfo();
        }
    }

    private SemicircleProgressView  semicircleProgressView;
    private CircleImageView   imageUserHead;//头像
    private TextView          textViewName;// 姓名
    private TextView          textViewUserScore;
    private TextView          textViewCreate;// 寻找对局/取消按钮
    private TextView          tv_golds;// 金币
    /**对局列表*/
    private WeeklyRankAdapter gameHallAdapter;

    private ListView gameHallListView;

    private PullToRefreshLayout     pullToRefreshLayout;//下拉上拉视图
    private TextView textViewUserLevel;

    /**
     * Created with the activity and registered in onCreate against the filter built there.
     */
    private Carena mCartagena = new Carena();

    class Carena extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            try {
                // Other actions in the filter fall through without any effect.
                if ("com.fenlerio.service.INTENT_NETTY_ACTION".equals(arg1.getAction())) {
                    String nettyData = arg1.getExtras().getString("nettyData");
                    Log.e("--netty4-->", "WeeklyGameActivity：nettyData是：" + nettyData);
                    // Missing tableId, opType or iden keys become empty strings, so a message
                    // without opType "3" is silently ignored.
                    if (!TextUtils.isEmpty(nettyData)) {
                        JSONObject json=new JSONObject(nettyData);
                        String _t_id ="";
                        if (!json.isNull("tableId")) _t_id = json.getString("tableId");
                        String _opType ="";
                        if (!json.isNull("opType")) _opType = json.getString("opType");
                        String _iden ="";
                        if (!json.isNull("iden")) _iden = json.getString("iden");
                        // opType "3" starts a game. iden "SEE" opens the watching screen and iden
                        // "BUSY" opens the player screen. Both save the table id under
                        // "gameTableId", pass the raw message on and finish this activity so it is
                        // not left on the back stack.
                        if (_opType.equals("3") && "SEE".equals(_iden)) //旁观对局开始
                        {
                            utils.saveSharedPreferences(WeeklyGameActivity.this, "gameTableId", _t_id);
                            //进入观战界面
                            Intent _intent = new Intent();
                            _intent.setClass(WeeklyGameActivity.this, LookOutGameActivity.class);
                            _intent.putExtra("WeeklygameBeginNettyInfo", "" + nettyData);
                            startActivity(_intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            WeeklyGameActivity.this.finish();
                        }else if (_opType.equals("3") && "BUSY".equals(_iden)) {	//游戏对局开始
                            // The default notification sound plays once through the Ringtone for
                            // that URI.
                            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                            r.play();//手机铃声
                            // The pattern reads wait 100 ms, vibrate 400 ms, pause 100 ms, vibrate
                            // 400 ms; a repeat index of -1 plays it once.
                            long[] pattern = {100,400,100,400};// Vibrate手机震动
                            vibrator.vibrate(pattern, -1);
                            utils.saveSharedPreferences(WeeklyGameActivity.this, "gameTableId", _t_id);
                            //游戏开始,进入游戏界面
                            Intent _intent = new Intent();
                            _intent.setClass(WeeklyGameActivity.this, WeeklyPlayActivity.class);
                            _intent.putExtra("gameBeginNettyInfo", "" + nettyData);

                            if("back".equals(backs)){//从学生对弈页面进入时，把参数传过去，以便返回
                                _intent.putExtra("Back","back");
                                _intent.putExtra("HW_ID",hwId);
                                _intent.putExtra("STU_ID",stuId);
                            }

                            startActivity(_intent);

                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            // Finishing here means the lobby is not on the back stack behind the
                            // game; the Back extras let the game screen return to the student page
                            // instead.
                            WeeklyGameActivity.this.finish();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    //旁观对局返回值处理
    private class GameBeginHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            // The dialog is dismissed before parsing, so it closes even if the body is malformed.
            Log.d(TAG, "taskSuccessful: " + result);
            loadingDialog.dismiss();
            try {
                String message = "";
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    String _status_code = "";
                    // Any status other than "200" is shown as a toast, including a missing status,
                    // which reads as "" here. For example, {"status_code":"403","error_msg":"x"}
                    // toasts "x". A "200" shows nothing and waits for the Netty broadcast.
                    if(!json.isNull("status_code")) _status_code = json.getString("status_code");
                    String _error_msg = "";
                    // json.get followed by string concatenation also turns a non-string error_msg
                    // into text.
                    if(!json.isNull("error_msg")) _error_msg = "" + json.get("error_msg");
                    if (!_status_code.equals("200")) {
                        message = _error_msg;
                        Log.d(TAG, "taskSuccessful: " + message);
                        Toast.makeText(WeeklyGameActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "taskSuccessful: " + e.getLocalizedMessage());
                Toast.makeText(WeeklyGameActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void taskFailed(int status_code, String errorMsg) {
            Log.d(TAG, "taskFailed: " + errorMsg);
            loadingDialog.dismiss();
        }

        @Override
        public void taskCancel() {
            // Clearing the reference lets the next request start with a fresh task.
            mAuthTask = null;
            loadingDialog.dismiss();
        }

        @Override
        public void progressUpdate(long total, long completed) {

        }
    }

    //取消发起对弈返回值处理
    private class CancelMatchinHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            // Stays empty unless the server answers "200" or parsing throws.
            String message = "";
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    String _status_code = "";
                    if(!json.isNull("status_code")) _status_code = json.getString("status_code");
                    if (_status_code.equals("200"))//返回200表示成功
                    {
                        message = "您已经退出等待序列";
                    }
                }
            } catch (Exception e) {
                // On a parse failure the raw body and the exception text become the message.
                message = "" + result + " " +e.getMessage();
            } finally {
                // Whatever the outcome, the label returns to idle and a toast is shown (even with
                // empty text). The list reload that follows corrects the label if the user is in
                // fact still queued.
                textViewCreate.setText("寻找对局");
                if (!TextUtils.isEmpty(message)) {
                    Log.d(TAG, "taskSuccessful: " + message);
                }
                Toast.makeText(WeeklyGameActivity.this, message, Toast.LENGTH_LONG).show();
                getWaitingList();
            }
        }

        @Override
        public void taskFailed(int status_code, String errorMsg) {
            loadingDialog.dismiss();
            // A transport failure leaves the user queued as far as this screen knows, so the label
            // goes back to "取消" and another tap retries the cancel.
            textViewCreate.setText("取消");
        }

        @Override
        public void taskCancel() {
            mAuthTask = null;
            loadingDialog.dismiss();
        }

        @Override
        public void progressUpdate(long total, long completed) {

        }
    }

    //发起对弈返回值处理
    private class CreateGameHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            // Stays empty for a silent "secondMatch" result, so no toast is shown in that case.
            String message = "";
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    String _status_code = "";
                    if(!json.isNull("status_code")) _status_code = json.getString("status_code");
                    if (_status_code.equals("200"))//返回200表示成功，否则返回错误信息
                    {
                        String _data = "";
                        if(!json.isNull("data")) _data = json.getString("data");
                        // The data field holds a JSON object encoded as a string. If it is
                        // missing, _data is "" and this constructor throws, so the label is never
                        // set to "取消" here. The reload in finally then decides the label.
                        JSONObject dataJson = new JSONObject(_data);
                        String _match_status = "";
                        if(!dataJson.isNull("match_status")) _match_status = dataJson.getString("match_status");
                        // "waiting" means no opponent was found and the user joined the queue;
                        // "secondMatch" is a repeat match and shows no message.
                        if (_match_status.equals("waiting")) //没有对局匹配进排队序列
                        {
                            message = "您没有匹配到对局，自动进入等待序列.";
                        } else if (_match_status.equals("secondMatch")) { //第二次匹配，不提示
                        }
                    } else  //发送失败
                    {
                        if (json.isNull("error_msg"))
                            message = "";
                        else
                            message = json.getString("error_msg");
                    }
                }else //服务器没有返回数据
                {
                    message = "Login Error : 服务器没有返回数据!";
                }
                // Reached after any parse that does not throw, whatever the status code.
                // getWaitingList in finally sets it back to "寻找对局" when the user is not in the
                // returned queue.
                textViewCreate.setText("取消"); // 取消发起对弈
            } catch (Exception e) {
                // Appends to whatever message was already built, followed by the raw body and the
                // exception text.
                message = message + result + " " + e.getMessage();
            } finally {
                if (!TextUtils.isEmpty(message)) {
                    Log.d(TAG, "taskSuccessful: " + message);
                    Toast.makeText(WeeklyGameActivity.this, message, Toast.LENGTH_LONG).show();
                }
                // Runs on every outcome, so the list and the button label are always
                // resynchronised with the server.
                getWaitingList();
            }
        }

        @Override
        public void taskFailed(int status_code, String errorMsg) {
            loadingDialog.dismiss();
            // A failed matchmaking request leaves the user idle, so the label returns to "寻找对局".
            textViewCreate.setText("寻找对局");
        }

        @Override
        public void taskCancel() {
            mAuthTask = null;
            loadingDialog.dismiss();
        }

        @Override
        public void progressUpdate(long total, long completed) {

        }
    }

    //获取当前对弈列表返回值处理
    class GameHallHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            // The dialog and the refresh header are closed before parsing, so neither stays open
            // on bad data.
            loadingDialog.dismiss();
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            String message = "";
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    String _data = "";
                    if(!json.isNull("data")) _data = json.getString("data");
                    String _status_code = "";
                    if(!json.isNull("status_code")) _status_code = json.getString("status_code");
                    if ( _status_code.equals("200"))//返回200表示成功，否则返回错误信息
                    {
                        // data is a JSON array encoded as a string; the adapter receives the whole
                        // array and redraws.
                        JSONArray _array = new JSONArray(_data);
                        gameHallAdapter.setData(_array);
                        gameHallAdapter.notifyDataSetChanged();
                        boolean inWaitingList = false;
                        // Looks for the current user's id among the rows' user_id values and stops
                        // at the first match. A row without user_id makes getString throw, which
                        // the catch below prints.
                        for (int i = 0; i < _array.length(); i++) {
                            JSONObject row = _array.getJSONObject(i);
                            if (mUserEntity.getUserId().equals(row.getString("user_id"))) {
                                inWaitingList = true;
                                break;
                            }
                        }
                        // This only moves the label to idle. When the user is found, the label is
                        // left as it was, so "取消" comes only from CreateGameHttpTaskHandler.
                        if (!inWaitingList) {
                            textViewCreate.setText("寻找对局"); // 自己不在等待列表中
                        }
                        return;
                    }
                    else  //发送失败
                    {
                        if (json.isNull("error_msg")) message = "";
                        else
                            message =  json.getString("error_msg") ;
                    }
                }
            } catch (Exception e) {
                message ="成功" + result + e.getMessage();
                e.printStackTrace();
            }
        }

        @Override
        public void taskFailed(int status_code, String errorMsg) {
            loadingDialog.dismiss();
            // The refresh header is closed with the SUCCEED code here too, so a pull gesture also
            // ends when the request fails.
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        }

        @Override
        public void taskCancel() {
            mAuthTask = null;
            loadingDialog.dismiss();
        }

        @Override
        public void progressUpdate(long total, long completed) {

        }
    }

    /**
     * 获取当前用户的排位赛信息
     */
    private class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            // Missing or null keys default to empty strings. ranking, score, user_star,
            // user_title, user_level2, schoolRanking and school_id go into the activity fields
            // read by the leaderboard button.
            Log.d(TAG, "taskSuccessful: "+"排位赛: getUserInfo " + result);
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    String _color = "";
                    if(!json.isNull("color")) _color = json.getString("color");
                    ranking = "";
                    if(!json.isNull("ranking")) ranking = json.getString("ranking");
                    score = "";
                    if(!json.isNull("score")) score = json.getString("score");
                    user_star = "";
                    if(!json.isNull("user_star")) user_star = json.getString("user_star");
                    String _golds = "";
                    if(!json.isNull("golds")) _golds = json.getString("golds");

                    user_title = "";
                    if(!json.isNull("user_title")) user_title = json.getString("user_title");
                    // The same key is read again into a local that shadows the field for the rest
                    // of this method; the drawable names below are built from this local.
                    String user_star = "";
                    if(!json.isNull("user_star")) user_star = json.getString("user_star");
                    String user_grade = "";
                    if(!json.isNull("user_grade")) user_grade = json.getString("user_grade");
                    String user_score = "";
                    if(!json.isNull("user_score")) user_score = json.getString("user_score");
                    String user_level = "";
                    if(!json.isNull("user_level")) user_level = json.getString("user_level");
                    user_level2 = "";
                    if(!json.isNull("user_level2")) user_level2 = json.getString("user_level2");
                    String user_gold = "";
                    if(!json.isNull("user_gold")) user_gold = json.getString("user_gold");
                    schoolRanking = "";
                    if(!json.isNull("schoolRanking")) schoolRanking = json.getString("schoolRanking");
                    school_id = "";
                    if(!json.isNull("school_id")) school_id = json.getString("school_id");
                    String real_name = "";
                    if(!json.isNull("real_name")) real_name = json.getString("real_name");

                    // The name from the server replaces the one set from the stored UserEntity in
                    // initView.
                    textViewName.setText(real_name);

                    // A negative ranking, for example "-1", is shown as "无". An empty or
                    // non-numeric value throws a NumberFormatException, which the catch at the end
                    // only logs, so none of the later views are updated.
                    if (Integer.valueOf(ranking)<0){
                        ranking = "无";
                        tv_rank.setText(ranking);
                    }else {
                        tv_rank.setText(ranking);
                    }
                    // Only the field value changes; schoolRanking is not displayed here but is
                    // passed to the leaderboard screen.
                    if (Integer.valueOf(schoolRanking)<0)
                        schoolRanking = "无";
                    // One branch per rank title. Each sets the star hint, the rank-protection
                    // text, the progress maximum (80, 100, 100, 200, 300 or 400) and a drawable
                    // name made of a tier prefix plus the star count. In the lowest tier,
                    // protection always reads as on, and the icon is hidden only when user_grade
                    // is below 2.
                    if("倔强小兵".equals(user_title)){
                        tv_star_score.setText("积分满80增加1星级");
                        if(Integer.parseInt(user_grade)<2){
                            iv_duanwei_baohu.setVisibility(View.GONE);
                        }
                        tv_duanwei_baohu.setText("段位保护已开启");
                        tv_user_title.setText(user_title+" "+user_level2);
                        semicircleProgressView.setSesameValues(Integer.parseInt(user_score),80);
                        semicircleProgressView.setSubTile(user_score);
                        // The drawable is found by its built name, so for star count 3 it is
                        // "xiaobing3".
                        tv_rank_pic.setBackgroundResource(ResourceUtil.getDrawableId(WeeklyGameActivity.this,"xiaobing"+user_star));
                    }else if("英勇骑士".equals(user_title)){
                        iv_duanwei_baohu.setVisibility(View.VISIBLE);
                        tv_star_score.setText("积分满100增加1星级");
                        // Protection switches on at 40% of the tier maximum: 40 of 100 here, then
                        // 80 of 200, 120 of 300 and 160 of 400. For example, 华丽城堡 with a score of
                        // 75 shows protection off and the progress at 75 of 200.
                        if(Integer.parseInt(user_score)<40){
                            tv_duanwei_baohu.setText("段位保护未开启");
                        }else{
                            tv_duanwei_baohu.setText("段位保护已开启");
                        }
                        tv_user_title.setText(user_title+" "+user_level2);
                        semicircleProgressView.setSesameValues(Integer.parseInt(user_score),100);
                        semicircleProgressView.setSubTile(user_score);
                        tv_rank_pic.setBackgroundResource(ResourceUtil.getDrawableId(WeeklyGameActivity.this,"qishi"+user_star));
                    }else if("权力主教".equals(user_title)){
                        iv_duanwei_baohu.setVisibility(View.VISIBLE);
                        if(Integer.parseInt(user_score)<40){
                            tv_duanwei_baohu.setText("段位保护未开启");
                        }else{
                            tv_duanwei_baohu.setText("段位保护已开启");
                        }
                        tv_user_title.setText(user_title+" "+user_level2);
                        tv_star_score.setText("积分满100增加1星级");
                        semicircleProgressView.setSesameValues(Integer.parseInt(user_score),100);
                        semicircleProgressView.setSubTile(user_score);
                        tv_rank_pic.setBackgroundResource(ResourceUtil.getDrawableId(WeeklyGameActivity.this,"zhujiao"+user_star));
                    }else if("华丽城堡".equals(user_title)){
                        iv_duanwei_baohu.setVisibility(View.VISIBLE);
                        if(Integer.parseInt(user_score)<80){
                            tv_duanwei_baohu.setText("段位保护未开启");
                        }else{
                            tv_duanwei_baohu.setText("段位保护已开启");
                        }
                        tv_user_title.setText(user_title+" "+user_level2);
                        tv_star_score.setText("积分满200增加星级");
                        semicircleProgressView.setSesameValues(Integer.parseInt(user_score),200);
                        semicircleProgressView.setSubTile(user_score);
                        tv_rank_pic.setBackgroundResource(ResourceUtil.getDrawableId(WeeklyGameActivity.this,"chengbao"+user_star));
                    }else if("尊贵王后".equals(user_title)){
                        iv_duanwei_baohu.setVisibility(View.VISIBLE);
                        if(Integer.parseInt(user_score)<120){
                            tv_duanwei_baohu.setText("段位保护未开启");
                        }else{
                            tv_duanwei_baohu.setText("段位保护已开启");
                        }
                        tv_user_title.setText(user_title+" "+user_level2);
                        tv_star_score.setText("积分满300增加1星级");
                        semicircleProgressView.setSesameValues(Integer.parseInt(user_score),300);
                        semicircleProgressView.setSubTile(user_score);
                        tv_rank_pic.setBackgroundResource(ResourceUtil.getDrawableId(WeeklyGameActivity.this,"wanghou"+user_star));
                    }else if("至尊国王".equals(user_title)){
                        iv_duanwei_baohu.setVisibility(View.VISIBLE);
                        if(Integer.parseInt(user_score)<160){
                            tv_duanwei_baohu.setText("段位保护未开启");
                        }else{
                            tv_duanwei_baohu.setText("段位保护已开启");
                        }
                        // The top tier shows no level suffix and uses a single "guowang" drawable;
                        // the star count appears as text instead, for example "x5".
                        tv_user_title.setText(user_title);
                        tv_star_score.setText("积分满400增加1星级");
                        semicircleProgressView.setSesameValues(Integer.parseInt(user_score),400);
                        semicircleProgressView.setSubTile(user_score);
                        tv_rank_pic.setBackgroundResource(ResourceUtil.getDrawableId(WeeklyGameActivity.this,"guowang"));
                        tv_rank_pic.setText("x"+user_star);
                    }
                    // This runs for any title, even one that matches no branch, in which case the
                    // rank views keep their previous values. The text comes from the user_gold
                    // key; the golds value read above is not displayed.
                    tv_golds.setText(user_gold);
                }else {//服务器没有返回
                    // An empty body only produces a toast; the fields keep their previous values.
                    Toast.makeText(WeeklyGameActivity.this, "服务器没有返回数据!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Parse or number errors are only logged, so every view set before the failure
                // keeps its new value and the rest keep their old ones.
                Log.d(TAG, "taskSuccessful: " + e.getLocalizedMessage());
            }
        }

        @Override
        public void taskFailed(int status_code, String errorMsg) {
            // A failed request only logs; the rank views and the fields keep whatever they held
            // before.
            Log.d(TAG, "taskFailed: " + errorMsg);
        }

        @Override
        public void taskCancel() {
            // No dialog is shown for this request, so clearing the task reference is all a cancel
            // needs.
            mAuthTask = null;
        }

        @Override
        public void progressUpdate(long total, long completed) {

        }
    }
}
