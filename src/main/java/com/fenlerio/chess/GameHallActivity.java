/*
 * Runs the game hall screen, where a logged-in user sees the open and running games for a class
 * room or a school, starts or cancels matchmaking, challenges a waiting player or watches a
 * running game. The user row read from LitePal in onCreate and the mode chosen by handleIntent
 * decide the title string. Class mode applies when the intent carries a room id, and school mode
 * applies otherwise. That title then picks the server endpoints and the roomId value that each
 * request sends. Requests go out through HttpPostTask with one handler per call, and the handlers
 * update the list adapter, the rule and rank views, and the start button, whose text doubles as
 * the matching state. No HTTP handler here opens a game: the Player broadcast receiver waits for a
 * Netty message with opType 3 and opens SchoolClassGameAct as player or spectator, while onResume
 * reloads the rule, rank and waiting list each time the screen returns.
 */
package com.fenlerio.chess;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.accountRelated.login.model.LoginResponse;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.game.school_class_game.model.bo.GameInitBO;
import com.fenlerio.biz.game.school_class_game.vp.SchoolClassGameAct;
import com.fenlerio.biz.game.school_game_ranking_list.vp.SchoolGameRankingListAct;
import com.fenlerio.biz.game.school_class_game.vp.enums.UserIdentity;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.fenlerio.controls.CircleImageView;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullToRefreshLayout;
import com.fenlerio.controls.RangeSeekBar;
import com.fenlerio.homework.StudentDuiyiActivity;
import com.fenlerio.service.NettyService;
import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.event.game.school.RematchGameEvent;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.service.ChessGameService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.netty.message.school_class_game.Msg3;
import com.jaltavel.component_base.orm.response.game.SchoolGameMatchResponse;
import com.jaltavel.component_base.orm.response.game.SchoolGameRuleResponse;
import com.jaltavel.component_base.orm.response.game.SchoolRankingUserInfoResponse;
import com.jaltavel.component_base.widgets.dialog.game.MatchDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Game hall screen. Its views are looked up in init, which onCreate calls, and the initViews and
 * initData hooks are left empty.
 */
public class GameHallActivity extends BaseActivity {
    /**
     * Intent extra key for the class room id; when the extra is present and non-empty, the screen
     * runs in class mode.
     */
    private static final String ROOM_ID = "room_id";
    private static final String TAG = "GameHallActivity";
    /**
     * Intent extra key for the second id passed to actionStart; in class mode getRule sends it as
     * the id whose rule is loaded.
     */
    private static final String ID = "id";

    /**
     * Null or empty ids are not put into the intent at all, so calling this without a room id
     * opens the hall in school mode.
     */
    public static void actionStart(@Nonnull Context context, @Nullable String room_id, @Nullable String hw_id) {
        Intent intent = new Intent(context, GameHallActivity.class);
        if (!TextUtils.isEmpty(room_id)) {
            intent.putExtra(ROOM_ID, room_id);
        }

        if (!TextUtils.isEmpty(hw_id)) {
            intent.putExtra(ID, hw_id);
        }

        context.startActivity(intent);
    }

    /**
     * Views found in init. The text of textViewCreate is also the matching state, read by the
     * create button and written by the request handlers and by the broadcast receiver.
     */
    private TextView textViewTitle, textViewCreate, textViewUserLevel, textViewUserScore, textViewName, textViewMinScore, textViewScore;
    private ListView gameHallListView;
    private MatchDialog matchDialog;
    /**
     * Server base URL from the server_url string resource; each request appends its endpoint path
     * to it.
     */
    private String postUri;
    private GameHallAdapter gameHallAdapter;
    /**
     * Main-thread handler used only for the delayed user info request in onCreate.
     */
    private Handler mHandler = new Handler();
    private String titleString, roomId; // 界面标题名称： 用于判定使用哪个url接口
    private Utils utils = Utils.getInstance();
    protected BaseApplication baseApp;
    protected Context mContext;
    private LoadingDialogControl loadingDialog;
    /**
     * Receiver for Netty data broadcasts. It is registered in onCreate and unregistered in
     * onDestroy, so its lifetime matches the activity's.
     */
    private Player play = new Player();
    /**
     * Copy of the Back extra. The value back makes both back paths reopen StudentDuiyiActivity
     * before this screen finishes.
     */
    private String backs = "";
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Current user loaded by readUser. handleIntent, init and the request builders read it without
     * a null check, so a saved user row must exist before this screen opens.
     */
    private UserEntity mUserEntity;

    /**
     * 读取当前登录用户
     */
    public void readUser() {
        // LitePal's findLast returns the most recently saved UserEntity row.
        mUserEntity = LitePal.findLast(UserEntity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_hall;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        baseApp = BaseApplication.getInstance();
        // readUser must run before handleIntent and init, because both read mUserEntity.
        // handleIntent must run before init, which depends on titleString and roomId.
        readUser();

        // Registers onEventRematch with EventBus; the matching unregister call is in onDestroy.
        EventBus.getDefault().register(this);

        handleIntent();
        init();

        // First user info refresh after two seconds. onResume also schedules one after 500 ms, so
        // the request goes out twice when the screen opens.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUserInfo();
            }
        }, 2000);

        // Besides the Netty action, the filter lists several system actions. Player acts only on
        // the Netty action, but its finally block resets the start button text for every broadcast
        // it receives, including these.
        IntentFilter nettyIntentFilter = new IntentFilter();
        nettyIntentFilter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        nettyIntentFilter.addAction("android.intent.action.BOOT_COMPLETED");
        nettyIntentFilter.addAction("android.intent.action.ACTION_SHUTDOWN");
        nettyIntentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
        ContextCompat.registerReceiver(this, play, nettyIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // This runs after init, so backs is only consulted later, by the back icon and back key
        // handlers.
        if (getIntent().hasExtra("Back")) {
            backs = getIntent().getStringExtra("Back");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both unregister calls match registrations made in onCreate; if either were skipped,
        // events or broadcasts would still reach a destroyed activity.
        EventBus.getDefault().unregister(this);

        unregisterReceiver(play);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A visible match dialog means the server accepted a match request. Leaving the screen
        // removes the dialog and asks the server to cancel, so the user does not stay queued while
        // away. commitAllowingStateLoss is used because the state may already be saved by the time
        // onStop runs.
        if (matchDialog != null && matchDialog.isVisible()) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(matchDialog).commitAllowingStateLoss();
            cancelMatchin();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a fixed marker entry is written, and super is not called, so no view or fragment
        // state goes into the bundle; the entry keeps the bundle from being empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Chooses the mode. A non-empty room id extra gives class mode with that id. Otherwise the
     * hall runs in school mode, and school 664 gets a different title. In school mode roomId stays
     * null until init sets it to the school id.
     */
    private void handleIntent() {
        String room_id = getIntent().getStringExtra(ROOM_ID);
        if (!TextUtils.isEmpty(room_id)) {
            titleString = "班内对弈";
            roomId = room_id;
        } else {
            titleString = "校内对弈";
            // The alternative title does not equal 校内对弈, so getRank's title check returns early
            // for it. The class-mode checks still send it the prefixed school-style roomId.
            if (mUserEntity.getSchoolId().equals("664"))
                titleString = "憨爸对弈室";
        }

        Log.d(TAG, "onCreate: backs: " + backs);
    }

    private void init() {
        postUri = getResources().getString(R.string.server_url);
        loadingDialog = new LoadingDialogControl(this);

        // The adapter is created before the list view is found; getView reads mUserEntity and
        // calls request methods of the enclosing activity.
        gameHallAdapter = new GameHallAdapter(this);
        mTvRank = findViewById(R.id.tv_agh_rank);
        ImageView ranKingImageView = (ImageView) findViewById(R.id.ranKingImageView);
        ImageView gameHallBackImageView = (ImageView) findViewById(R.id.gameHallBack);
        ImageView imageViewCreate = (ImageView) findViewById(R.id.imageViewCreate);
        gameHallBackImageView.setOnClickListener(clickListener);
        ranKingImageView.setOnClickListener(clickListener);
        // throttleFirst passes one tap and drops any further taps in the next 500 ms, so a quick
        // double tap reaches the button logic only once.
        RxView.clicks(imageViewCreate).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                String btnString = "" + textViewCreate.getText();
                // The button text doubles as state. 开始 starts matching and 取消 cancels it. 请稍候...,
                // shown while a request is in flight, matches neither branch, so taps are ignored
                // until a response or a failed request resets the text.
                if (btnString.equals("开始")) {
                    matchinGame();
                } else if (btnString.equals("取消")) {
                    cancelMatchin();
                }
            }
        });

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // Pull to refresh reloads the waiting list, the rule and the rank. Only the waiting list
        // handler ends the refresh animation, by calling refreshFinish.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getWaitingList();
                getRule();
                getRank();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // There is no paging, so load more is reported as finished at once.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewCreate = (TextView) findViewById(R.id.textViewCreate);
        textViewUserLevel = (TextView) findViewById(R.id.textViewUserLevel);
        textViewUserScore = (TextView) findViewById(R.id.textViewUserScore);
        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewMinScore = (TextView) findViewById(R.id.textViewMinScore);
        textViewScore = (TextView) findViewById(R.id.textViewScore);

        textViewTitle.setText(titleString);
        // Outside class mode the room id is the school id; class mode keeps the room id that
        // handleIntent took from the intent.
        if (!titleString.equals("班内对弈"))
            roomId = mUserEntity.getSchoolId();

        // 规则 部分
        mTvSituationName = findViewById(R.id.tv_agh_situation_name);
        mTvTimeInfo = findViewById(R.id.tv_agh_timeinfo);
        mRlRankRoot = findViewById(R.id.rl_agh_rank_root);
        // The rank row stays visible for the school title or for school 664, and is hidden
        // otherwise, for example in class mode. getRank may still hide it later based on the
        // user's identity.
        if (titleString.equals("校内对弈") || mUserEntity.getSchoolId().equals("664")) {

        } else {
            mRlRankRoot.setVisibility(View.INVISIBLE);
        }

        // The first values shown come from the locally stored user; getUserInfo replaces the score
        // when the server answers.
        String score = mUserEntity.getCurrScore();
        textViewName.setText(mUserEntity.getRealName());
        if (!TextUtils.isEmpty(score)) {
            // An empty score leaves the layout's default text, but the level line is still
            // computed from that empty score.
            textViewUserScore.setText(score + "分");
        }
        ShareUtils shareUtils = new ShareUtils(BaseApplication.getContext());
        String levelstr = shareUtils.getStringForShare("levels", "levels");
        Gson gson = new Gson();
        Type type = new TypeToken<List<LoginResponse.LevelsBean>>() {
        }.getType();
        // The level thresholds are cached as JSON in shared preferences. They are parsed with a
        // TypeToken because the generic List type is erased at runtime.
        List<LoginResponse.LevelsBean> levels = gson.fromJson(levelstr, type);
        String updateLevel = Utils.updateLevel(levels, score);
        textViewUserLevel.setText(updateLevel);
        CircleImageView userImageViewHead = (CircleImageView) findViewById(R.id.imageUserHead);
        // The avatar field holds a path relative to resource_url. Using the application context
        // means the Glide request is not bound to this activity's lifecycle.
        Glide.with(getApplicationContext()).load(getResources().getString(R.string.resource_url) + mUserEntity.getAvatar()).centerCrop().into(userImageViewHead);
        gameHallListView = (ListView) findViewById(R.id.gameHall_ListView_Waiting);
        gameHallListView.setAdapter(gameHallAdapter);
        RangeSeekBar rangeSeekBar = (RangeSeekBar) findViewById(R.id.seekBarScore);
        // Only updates the two range labels, with the thumb values cast to int; for example,
        // 1200.7 shows as 1200. matchinGame sends its own fixed range and does not read these
        // labels.
        rangeSeekBar.setListener(new RangeSeekBar.RangeSeekBarListener() {
            @Override
            public void onSeek(RangeSeekBar rangeSeekBar, int leftOrRight, float value) {
                // Thumb 0 is the lower bound and thumb 1 the upper bound of the range.
                int leftValue = (int) rangeSeekBar.getThumbAt(0).getValue();
                int rightValue = (int) rangeSeekBar.getThumbAt(1).getValue();
                textViewMinScore.setText("" + leftValue);
                textViewScore.setText("" + rightValue);
            }

            public void onSeekStart(RangeSeekBar rangeSeekBar, int leftOrRight, float value) {
            }

            public void onCreate(RangeSeekBar rangeSeekBar, int index, float value) {
            }

            public void onSeekStop(RangeSeekBar rangeSeekBar, int leftOrRight, float value) {
            }
        });
    }

    /**
     * Handles the back icon in the title bar and the ranking icon.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.gameHallBack) {
                // When the screen was opened with Back set to back, it reopens
                // StudentDuiyiActivity with hwId and stuId and finishes at once, without a cancel
                // request.
                if ("back".equals(backs)) {
                    Intent intent = new Intent();
                    intent.setClass(GameHallActivity.this, StudentDuiyiActivity.class);
                    intent.putExtra("HW_ID", hwId);
                    intent.putExtra("STU_ID", stuId);
                    GameHallActivity.this.startActivity(intent);
                    Exit();
                } else {
                    // In the normal case the cancel request is sent first, and the activity
                    // finishes in that request's success or failure callback.
                    cancelMatchAndFinish();
                }
            } else if (v.getId() == R.id.ranKingImageView) {
                SchoolGameRankingListAct.actionStart(GameHallActivity.this);
            }
        }
    };

    /**
     * Handles the reply to matchinGame. On status 200 the user is queued: the button turns into 取消
     * (cancel) and a MatchDialog shows until a game starts or the user cancels.
     */
    private class MatchGameHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String response) {
            Log.d(TAG, "match taskSuccessful: " + response);
            // A null result returns at once and leaves the button on 请稍候... (please wait) until
            // something else resets it, such as a received broadcast.
            SchoolGameMatchResponse matchResponse = GsonProvider.get().fromJson(response, SchoolGameMatchResponse.class);
            if (matchResponse == null) {
                return;
            }

            // The status code arrives as a string and is parsed to an int; a non-numeric value
            // throws out of this callback.
            if (Integer.parseInt(matchResponse.getStatusCode()) == 200) {
                textViewCreate.setText("取消");
                // The dialog's own button cancels matching and then dismisses the dialog.
                matchDialog = MatchDialog.newInstance(new MatchDialog.ButtonClickListener() {
                    @Override
                    public void onClick(MatchDialog mMatchDialog) {
                        cancelMatchin();
                        mMatchDialog.dismiss();
                    }
                });
                transaction = getSupportFragmentManager().beginTransaction();
                // The dialog is added under the tag dialog. commitAllowingStateLoss avoids an
                // exception if the reply arrives after the activity saved its state.
                transaction.add(matchDialog, "dialog").commitAllowingStateLoss();
            } else {
                // Any status other than 200 resets the button so the user can try again. Both
                // error-code branches show the same toast, asking the user to log in again.
                textViewCreate.setText("开始");
                if (matchResponse.getErrorCode().equals("ERR_USER_00001") || matchResponse.getErrorCode().equals("ERR_USER_00003")) {
                    Log.d(TAG, "taskSuccessful: 需要重连netty");
                    Toast.makeText(baseApp, "无法进入匹配队列,请尝试重新登录!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(baseApp, "无法进入匹配队列,请尝试重新登录!", Toast.LENGTH_SHORT).show();
                }
            }

            // Runs for both outcomes, so the list and the rule reflect the new queue state.
            getWaitingList();
            getRule();
        }

        @Override
        public void taskFailed(int error, String errorMessage) {
            // When the request itself fails, the button is reset to 开始 (start) so matching can be
            // retried.
            textViewCreate.setText("开始");
            Toast.makeText(baseApp, "无法进入匹配队列,请尝试重新登录!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void progressUpdate(long progress, long maxProgress) {
        }

        @Override
        public void taskCancel() {
        }
    }

    /**
     * Asks the server to let the user watch a running game. friendId is the row's rival_id, and
     * roomId is sent without a prefix in every mode. The spectator screen is opened by the Player
     * receiver when a LOOKER message with opType 3 arrives.
     */
    private void lookOutGame(String table_id, String friendId) {
        HttpPostTask httpPostTask = new HttpPostTask();

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("tableId", table_id);
        params.put("userId", mUserEntity.getUserId());
        params.put("friendId", friendId);
        params.put("uuid", mUserEntity.getUuid());
        params.put("roomId", roomId);
        httpPostTask.setTaskHandler(new lookOutHttpTaskHandler());
        httpPostTask.post(getResources().getString(R.string.server_url) + "gameroom/onLookerGame.do", params, null);

        Log.d(TAG, "lookOutGame: " + params);
    }

    /**
     * Reports only a non-200 status, shown as 好友没有对弈 (friend is not in a game); a JSON parse error
     * shows its message instead. Failure and cancel callbacks do nothing.
     */
    class lookOutHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String response) {
            String error = "";
            try {
                if (!TextUtils.isEmpty(response)) {
                    Log.d(TAG, "旁观: taskSuccessful: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    if (!jsonObject.isNull("error_msg")) {
                        error = "" + jsonObject.get("error_msg");
                    }
                    if (!status_code.equals("200")) {
                        Toast.makeText(mContext, "好友没有对弈", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void taskFailed(int error, String errorMessage) {

        }

        @Override
        public void progressUpdate(long progress, long maxProgress) {

        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * List adapter over the JSONArray from the waiting-list request. Each row is a JSON object
     * with user, rival, time, score range, color, status and table fields, and every field is read
     * as a string with an empty default.
     */
    public class GameHallAdapter extends BaseAdapter {
        private Context mContext;
        private JSONArray dataArray;
        private AsyncBitmapLoader asyncLoaderForLeft, asyncLoaderForRight;
        private String cachePath, resourceUrl;
        private BaseApplication baseApp = BaseApplication.getInstance();
        private View.OnClickListener onBtnClick;

        public GameHallAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // The list has zero rows until setData is called with a non-null array.
            return dataArray == null ? 0 : dataArray.length();
        }

        /**
         * Returns null when no data is set or the index is out of range, because
         * JSONArray.getJSONObject throws JSONException in that case.
         */
        @Override
        public JSONObject getItem(int position) {
            try {
                if (null != dataArray) {
                    return dataArray.getJSONObject(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Replaces the array reference without notifying the list. The caller must call
         * notifyDataSetChanged afterwards, as GameHallHttpTaskHandler does.
         */
        public void setData(JSONArray jsonArray) {
            this.dataArray = jsonArray;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setChallengeEvent(View.OnClickListener listener) {
            onBtnClick = listener;
        }

        @SuppressLint("CheckResult")
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final GameHallActivity.GameHallAdapter.ViewHolder holder;
            try {
                // View holder pattern: a recycled view carries its holder in its tag, so
                // findViewById runs only when a row is first inflated.
                if (convertView != null) {
                    holder = (GameHallActivity.GameHallAdapter.ViewHolder) convertView.getTag();
                } else {
                    holder = new GameHallActivity.GameHallAdapter.ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gamehall_listview, parent, false);
                    holder.leftUserImg = (CircleImageView) convertView.findViewById(R.id.leftUserImg);
                    holder.rightUserImg = (CircleImageView) convertView.findViewById(R.id.rightUserImg);
                    holder.vhTextViewLeftUserName = (TextView) convertView.findViewById(R.id.leftUserName);
                    holder.vhTextViewRightUserName = (TextView) convertView.findViewById(R.id.rightUserName);
                    holder.vhTextViewTime = (TextView) convertView.findViewById(R.id.timeTextView);
                    holder.vhTextViewScore = (TextView) convertView.findViewById(R.id.scoreTextView);
                    holder.vhTextViewState = (TextView) convertView.findViewById(R.id.stateTextView);
                    holder.vhTextViewBtnText = (TextView) convertView.findViewById(R.id.btn_hamehall_startchess);
                    holder.BeginBtn = convertView.findViewById(R.id.buttonImageView);
                    convertView.setTag(holder);
                }

                // Each field falls back to an empty string when it is missing or null, so the
                // equals calls below never meet null.
                JSONObject jsonObject = dataArray.getJSONObject(position);
                String minite = jsonObject.isNull("minite") ? "" : jsonObject.getString("minite");
                String second = jsonObject.isNull("second") ? "" : jsonObject.getString("second");
                String user_name = jsonObject.isNull("user_name") ? "" : jsonObject.getString("user_name");
                String rival_name = jsonObject.isNull("rival_name") ? "" : jsonObject.getString("rival_name");
                String game_status = jsonObject.isNull("game_status") ? "" : jsonObject.getString("game_status");
                final String min_score = jsonObject.isNull("min_score") ? "" : jsonObject.getString("min_score");
                final String max_score = jsonObject.isNull("max_score") ? "" : jsonObject.getString("max_score");
                String color = jsonObject.isNull("color") ? "" : jsonObject.getString("color");
                String user_head_img = jsonObject.isNull("img") ? "" : jsonObject.getString("img");
                String rival_head_img = jsonObject.isNull("rival_img") ? "" : jsonObject.getString("rival_img");
                String operation = jsonObject.isNull("operation") ? "" : jsonObject.getString("operation");
                final String id = jsonObject.isNull("user_id") ? "" : jsonObject.getString("user_id");
                final String hallNumber = jsonObject.isNull("hall_number") ? "" : jsonObject.getString("hall_number");
                final String colors = jsonObject.isNull("color") ? "" : jsonObject.getString("color");
                final String table_id = jsonObject.isNull("table_id") ? "" : jsonObject.getString("table_id");
                final String friend_id = jsonObject.isNull("rival_id") ? "" : jsonObject.getString("rival_id");

                if (color.equals("0") || color.equals("1")) {
                } else if (color.equals("2")) {
                }
                holder.vhTextViewLeftUserName.setText(user_name);
                // An empty rival name, as in a game still waiting for an opponent, shows 未知
                // (unknown).
                holder.vhTextViewRightUserName.setText(TextUtils.isEmpty(rival_name) ? "未知" : rival_name);
                // With minite 3 and second 10 the time reads 3分+10秒. With min_score 0 and
                // max_score 9999 the score line reads 0 - 9999.
                holder.vhTextViewTime.setText(minite + "分+" + second + "秒");
                holder.vhTextViewScore.setText(min_score + " - " + max_score);

                // Status 0 shows 等待中 (waiting); any other value, including an empty one, shows 对弈中
                // (in a game).
                holder.vhTextViewState.setText(game_status.equals("0") ? "等待中" : "对弈中");
                // Status 1 offers 旁观 (spectate). Status 0 offers 挑战 (challenge), unless the
                // waiting player is the current user, in which case the button is hidden. For any
                // other status the visibility is left unchanged, so a recycled row keeps what it
                // showed before.
                if (game_status.equals("1")) {
                    holder.vhTextViewBtnText.setVisibility(View.VISIBLE);
                    holder.BeginBtn.setVisibility(View.VISIBLE);
                    holder.vhTextViewBtnText.setText("旁观");
                } else if (game_status.equals("0")) {
                    if (!mUserEntity.getUserId().equals(id)) {
                        holder.vhTextViewBtnText.setVisibility(View.VISIBLE);
                        holder.BeginBtn.setVisibility(View.VISIBLE);
                        holder.vhTextViewBtnText.setText("挑战");
                    } else {
                        holder.vhTextViewBtnText.setVisibility(View.GONE);
                        holder.BeginBtn.setVisibility(View.GONE);
                    }
                }

                // Each bind subscribes again on the same view. The click binding installs itself
                // as the view's click listener, so a tap uses the row values from the latest bind.
                // throttleFirst drops repeated taps for two seconds.
                RxView.clicks(holder.vhTextViewBtnText).throttleFirst(2000, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Unit>() {
                            @Override
                            public void accept(Unit aVoid) throws Exception {
                                // Checks the same conditions as the visibility logic above, so a
                                // tap on one's own waiting row, or on a row with another status,
                                // does nothing.
                                if (game_status.equals("0")) { // 等待中
                                    if (!mUserEntity.getUserId().equals(id)) {
                                        getChallenge(id, hallNumber, colors);
                                    }
                                } else if (game_status.equals("1")) { // 对弈中
                                    lookOutGame(table_id, friend_id);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });

                // 用户头像显示
                if (!TextUtils.isEmpty(user_head_img)) {
                    // Both avatar branches set an image, so a recycled row never keeps the
                    // previous player's picture; an empty path shows the default drawable.
                    Glide.with(getApplicationContext())
                            .load(getResources().getString(R.string.resource_url) + user_head_img).centerCrop()
                            .into(holder.leftUserImg);
                } else {
                    holder.leftUserImg.setImageResource(R.drawable.navigation_drawer_icon);
                }

                // 对手头像显示
                if (!TextUtils.isEmpty(rival_head_img)) {
                    Glide.with(getApplicationContext())
                            .load(getResources().getString(R.string.resource_url) + rival_head_img).centerCrop()
                            .into(holder.rightUserImg);
                } else {
                    holder.rightUserImg.setImageResource(R.drawable.navigation_drawer_icon);
                }


            } catch (Exception e) {
            }

            return convertView;
        }

        /**
         * Holds a row's views so that rebinding the row does not repeat the findViewById lookups.
         */
        public final class ViewHolder {
            public CircleImageView leftUserImg;
            public CircleImageView rightUserImg;
            public TextView vhTextViewLeftUserName;
            public TextView vhTextViewRightUserName;
            public TextView vhTextViewTime;
            public TextView vhTextViewScore;
            public TextView vhTextViewState;
            public TextView vhTextViewBtnText;
            public ImageView BeginBtn;
        }

    }

    /**
     * Loads the current user's score from the server. Users of school 664 with iden 1 use the game
     * info endpoint, and all other users use the general user info endpoint. The handler writes
     * the score back to LitePal.
     */
    private void getUserInfo() {
        HttpPostTask httpPostTask = new HttpPostTask();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userId", mUserEntity.getUserId());
        httpPostTask.setTaskHandler(new getUserInfoHttpTaskHandler());

        if (mUserEntity.getSchoolId().equals("664") && mUserEntity.getIden().equals("1")) {
            httpPostTask.post(postUri + "game/getUserGameInfo.do", params, null);
        } else {
            httpPostTask.post(postUri + "friend/getUserAllInfo.do", params, null);
        }
    }

    /**
     * Reads data.cur_score from the reply. A missing data field becomes an empty string, which
     * fails to parse as a JSON object and is only logged.
     */
    private class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String response) {
            Log.d(TAG, " getUserInfo taskSuccessful: " + response);
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    JSONObject dataObject = new JSONObject(data);
                    // The value is read with get and prefixed with an empty string, so a number
                    // becomes text; for example, cur_score 1350 displays as 1350分.
                    String curscore = dataObject.isNull("cur_score") ? "" : "" + dataObject.get("cur_score");
                    mUserEntity.setCurrScore(curscore);
                    // Saving the entity means the next readUser returns the updated score.
                    mUserEntity.save();
                    String score = mUserEntity.getCurrScore();
                    textViewName.setText(mUserEntity.getRealName());
                    textViewUserScore.setText(score + "分");
                } else {
                    // An empty body shows 服务器没有返回数据 (the server returned no data).
                    Toast.makeText(GameHallActivity.this, "服务器没有返回数据!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.d(TAG, "taskSuccessful: " + e.getLocalizedMessage());
            }
        }

        @Override
        public void taskFailed(int error, String errorMessage) {
        }

        @Override
        public void progressUpdate(long progress, long maxProgress) {

        }

        @Override
        public void taskCancel() {
        }
    }

    /**
     * Challenges the waiting player id in the given hall. The color sent is opposite to the one
     * the host picked: a host color of 1 sends 2, a host color of 2 sends 1, and a host color of 0
     * sends a random value from 0 to 2. Any other host value keeps the default of 0.
     */
    private void getChallenge(String id, String hallNumber, String userColor) {
        HttpPostTask httpPostTask = new HttpPostTask();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userId", mUserEntity.getUserId());
        params.put("userName", mUserEntity.getRealName());
        String color = "0";
        if (userColor.equals("0")) { // 随机
            // nextInt(3) returns 0, 1 or 2 with equal chance, so a random host may also get the
            // random choice 0 back.
            color = new Random().nextInt(3) + "";
        } else if (userColor.equals("1")) {
            color = "2";
        } else if (userColor.equals("2")) {
            color = "1";
        }
        params.put("color", color);
        params.put("hallNumber", hallNumber);
        params.put("rivalId", id);
        utils.SupplementParams(this, params, baseApp);
        httpPostTask.setTaskHandler(new GameBeginHttpTaskHandler());

        // The title decides the endpoint and room. The 天梯积分对弈 title uses the game path with no
        // roomId. Class mode sends the raw room id. Every other title prefixes the id with qxdy,
        // so a school id of 12 becomes qxdy12.
        if (titleString.equals("天梯积分对弈")) {
            httpPostTask.post(postUri + "game/challenge.do", params, null);
        } else {
            if (titleString.equals("班内对弈")) {
                params.put("roomId", roomId);
            } else {
                params.put("roomId", "qxdy" + roomId);
            }
            httpPostTask.post(postUri + "gameroom/challenge.do", params, null);
        }

        // The loading dialog is shown after the post call. The handler's success, failure and
        // cancel callbacks each dismiss it.
        loadingDialog.setContext("请稍候...");
        loadingDialog.show();
    }

    /**
     * Handles the challenge reply, and only its error text matters here. This handler opens no
     * game; when a game starts, the Player receiver opens it from the Netty message.
     */
    class GameBeginHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String response) {
            loadingDialog.dismiss();

            try {
                if (!TextUtils.isEmpty(response)) {
                    Log.d(TAG, "challenge taskSuccessful: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String userId,
                            error_msg = "";
                    userId = jsonObject.isNull("userId") ? "" : jsonObject.getString("userId");
                    error_msg = jsonObject.isNull("error_msg") ? "" : "" + jsonObject.get("error_msg");
                    // An error text containing 掉线 (disconnected) means one side is offline. If the
                    // reported userId is the current user, the session is torn down; otherwise a
                    // toast says the opponent is offline.
                    if (error_msg.indexOf("掉线") != -1) {
                        if (userId.equals(mUserEntity.getUserId())) {
                            Toast.makeText(GameHallActivity.this, "您已掉线，请重新登录", Toast.LENGTH_LONG).show();
                            // The local user and role rows are deleted and Netty is stopped before
                            // LoginActivity starts. Every other activity is then finished, so no
                            // screen stays open on the old session.
                            LitePal.deleteAll(UserEntity.class);
                            LitePal.deleteAll(ScientificRoleEntity.class);
                            NettyService.getInstance().stop();
                            LoginActivity.actionStart(GameHallActivity.this, null, null);
                            ActivityUtils.finishOtherActivities(LoginActivity.class);
                        } else {
                            Toast.makeText(GameHallActivity.this, "对方已经掉线", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Log.d(TAG, "taskSuccessful: " + error_msg);
                        // Any other error text is shown as a toast, even when it is empty.
                        Toast.makeText(GameHallActivity.this, error_msg, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(GameHallActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void taskFailed(int error, String errorMessage) {
            loadingDialog.dismiss();
        }

        @Override
        public void progressUpdate(long progress, long maxProgress) {

        }

        @Override
        public void taskCancel() {
            loadingDialog.dismiss();
        }
    }

    /**
     * Handles the waiting-list reply. It dismisses the loading dialog, stops the pull-refresh
     * animation and, on status 200, hands the data array to the adapter.
     */
    private class GameHallHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String response) {
            loadingDialog.dismiss();
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            String error = "";
            try {
                if (!TextUtils.isEmpty(response)) {
                    Log.d(TAG, "getWaitingList : taskSuccessful: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String status_code = "", error_msg = "", data = "";
                    data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    if (status_code.equals("200")) {
                        // The data field holds the rows as a JSON array. A parse error falls into
                        // the catch block, and the old rows stay on screen.
                        JSONArray jsonArray = new JSONArray(data);
                        gameHallAdapter.setData(jsonArray);
                        gameHallAdapter.notifyDataSetChanged();//强制刷新
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                            if (mUserEntity.getUserId().equals(jsonObjectItem.getString("user_id"))) {
                                break;
                            }
                        }
                    } else {
                        if (!jsonObject.isNull("error_msg"))
                            error_msg = jsonObject.getString("error_msg");
                    }
                }
            } catch (Exception e) {
                // The error text is only logged.
                error = "成功" + response + e.getMessage();
                Log.d(TAG, "error: " + error);
            }
        }

        @Override
        public void taskFailed(int error, String errorMessage) {
            loadingDialog.dismiss();
        }

        @Override
        public void progressUpdate(long progress, long maxProgress) {

        }

        @Override
        public void taskCancel() {
            loadingDialog.dismiss();
        }
    }

    /**
     * Requests the games in hall 0 for the current room. roomId is put first and then replaced for
     * room-based titles: class mode sends the intent's room id, and other titles send qxdy plus
     * the school id. A loading dialog is shown on every call, including calls from onResume and
     * pull to refresh.
     */
    private void getWaitingList() {
        HttpPostTask httpPostTask = new HttpPostTask();
        try {
            baseApp = BaseApplication.getInstance();
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("userId", mUserEntity.getUserId());
            params.put("hallNumber", "0");
            params.put("roomId", roomId);

            utils.SupplementParams(this, params, baseApp);
            httpPostTask.setTaskHandler(new GameHallHttpTaskHandler());
            if (titleString.equals("天梯积分对弈")) {
                httpPostTask.post(postUri + "game/getWaitingList.do", params, null);
            } else {
                if (titleString.equals("班内对弈")) {
                    // Class mode sends the intent's room id.
                    params.put("roomId", getIntent().getStringExtra(ROOM_ID));
                } else {
                    params.put("roomId", "qxdy" + roomId);
                }
                Log.d(TAG, "getWaitingList: " + params);
                httpPostTask.post(postUri + "gameroom/getWaitingList.do", params, null);
            }
            loadingDialog.setContext("请稍候...");
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by matchinGame and cleared once the cancel handler shows its toast, so the
     * left-the-queue message appears at most once per match attempt.
     */
    private boolean flagMatch = false;

    /**
     * Asks the server to take the user out of the matching queue. The button first shows 请稍候...,
     * which the create button's listener ignores, until CancelMatchinHttpTaskHandler resets it.
     */
    private void cancelMatchin() {
        textViewCreate.setText("请稍候...");
        HttpPostTask httpPostTask = new HttpPostTask();
        try {

            baseApp = BaseApplication.getInstance();
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("userId", mUserEntity.getUserId());
            params.put("roomId", roomId);
            params.put("uuid", mUserEntity.getUuid());

            utils.SupplementParams(this, params, baseApp);
            httpPostTask.setTaskHandler(new CancelMatchinHttpTaskHandler());
            if (titleString.equals("天梯积分对弈")) {
                httpPostTask.post(postUri + "game/cancelMatchingGame.do", params, null);
            } else {
                if (titleString.equals("班内对弈")) {
                    // Reads the same extra as ROOM_ID, written out as a literal.
                    params.put("roomId", getIntent().getStringExtra("room_id"));
                } else {
                    params.put("roomId", "qxdy" + roomId);
                }
                Log.d(TAG, "cancelMatchin: " + roomId);
                httpPostTask.post(postUri + "gameroom/cancelMatchingGame.do", params, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取消匹配，并结束Activity.
    private void cancelMatchAndFinish() {
        // Sends a cancel with userId and, for room-based titles, a roomId. It then finishes in
        // both the success and the failure callback, so a failed request does not keep the user on
        // this screen. A cancelled task does not finish the activity.
        Log.d(TAG, "cancelMatchAndFinish: exec");
        textViewCreate.setText("请稍候...");
        HttpPostTask httpPostTask = new HttpPostTask();
        try {
            baseApp = BaseApplication.getInstance();
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("userId", mUserEntity.getUserId());

            utils.SupplementParams(this, params, baseApp);
            httpPostTask.setTaskHandler(new HttpPostTask.HttpTaskHandler() {
                @Override
                public void taskSuccessful(String response) {
                    Log.d(TAG, "taskSuccessful: " + response);
                    GameHallActivity.this.finish();
                }

                @Override
                public void taskFailed(int error, String errorMessage) {
                    Log.d(TAG, "taskFailed: error: " + error + " result : " + errorMessage);
                    GameHallActivity.this.finish();
                }

                @Override
                public void progressUpdate(long progress, long maxProgress) {

                }

                @Override
                public void taskCancel() {

                }
            });

            if (titleString.equals("天梯积分对弈")) {
                httpPostTask.post(postUri + "game/cancelMatchingGame.do", params, null);
            } else {
                if (titleString.equals("班内对弈")) {
                    params.put("roomId", roomId);
                } else {
                    params.put("roomId", "qxdy" + roomId);
                }
                httpPostTask.post(postUri + "gameroom/cancelMatchingGame.do", params, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to cancelMatchin. A non-empty body refreshes the list and the rule first.
     * The finally block always sets the button back to 开始, even when parsing fails.
     */
    private class CancelMatchinHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String response) {
            String error = "";
            try {
                if (!TextUtils.isEmpty(response)) {
                    getWaitingList();
                    getRule();
                    Log.d(TAG, "cancelmatch taskSuccessful: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    // Status 200 sets the message 您已经退出等待序列 (you have left the waiting queue).
                    // Other codes leave the message empty, so no toast appears.
                    if (status_code.equals("200")) {
                        error = "您已经退出等待序列";
                    }
                }
            } catch (Exception e) {
                error = response + " " + e.getMessage();
            } finally {
                textViewCreate.setText("开始");
                // A parse error also fills the message, with the raw body and the exception text,
                // and that message is shown under the same flagMatch rule.
                if (!TextUtils.isEmpty(error) && flagMatch) {
                    Toast.makeText(GameHallActivity.this, error, Toast.LENGTH_LONG).show();
                    flagMatch = false;
                }
            }
        }

        @Override
        public void taskFailed(int error, String errorMessage) {
            // The cancel may not have reached the server, so the user can cancel again.
            textViewCreate.setText("取消");
            loadingDialog.dismiss();
        }

        @Override
        public void progressUpdate(long progress, long maxProgress) {

        }

        @Override
        public void taskCancel() {
            loadingDialog.dismiss();
        }
    }

    /**
     * Enters the matching queue with fixed settings: 3 minutes plus 10 seconds, a score range of 0
     * to 9999, color 0 and hall 0. For example, in school mode with school id 12 it posts roomId
     * qxdy12 to gameroom/matchingGame.do, and MatchGameHandler handles the reply.
     */
    private void matchinGame() {
        // Records that a match was attempted, which allows the later cancel toast.
        flagMatch = true;
        try {
            // Blocks the create button until MatchGameHandler answers.
            textViewCreate.setText("请稍候...");
            String minite = String.valueOf(3);
            String second = String.valueOf(10);
            String min_score = String.valueOf(0);
            String max_score = String.valueOf(9999);
            HttpPostTask httpPostTask = new HttpPostTask();
            baseApp = BaseApplication.getInstance();
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("userName", mUserEntity.getRealName());
            params.put("userId", mUserEntity.getUserId());
            params.put("uuid", mUserEntity.getUuid());
            params.put("minite", minite);
            params.put("second", second);
            params.put("min_score", min_score);
            params.put("max_score", max_score);
            params.put("color", "0");
            params.put("hallNumber", "0");

            params.put("roomId", roomId);
            Log.d(TAG, "matchinGame: " + params);

            utils.SupplementParams(this, params, baseApp);
            httpPostTask.setTaskHandler(new MatchGameHandler());
            if (titleString.equals("天梯积分对弈")) {
                httpPostTask.post(postUri + "game/matchingGame.do", params, null);
            } else {
                if (titleString.equals("班内对弈")) {
                    params.put("roomId", getIntent().getStringExtra(ROOM_ID));
                } else {
                    params.put("roomId", "qxdy" + roomId);
                }
                Log.d(TAG, "matchinGame: " + params);
                httpPostTask.post(postUri + "gameroom/matchingGame.do", params, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 匹配
    @Deprecated
    private class CreateGameHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        /**
         * Reads match_status from data. The value waiting shows a message that the user was put in
         * the queue, while secondMatch and any other value are only logged. A non-200 status shows
         * error_msg when present.
         */
        @Override
        public void taskSuccessful(String response) {
            Log.d(TAG, "creategamehttptask taskSuccessful: " + response);
            String error = "";
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status_code = "", data = "", match_status = "";
                    status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    if (status_code.equals("200")) {
                        data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                        JSONObject jsonObjectData = new JSONObject(data);
                        match_status = jsonObjectData.isNull("match_status") ? "" : jsonObjectData.getString("match_status");
                        if (match_status.equals("waiting")) {
                            error = "您没有匹配到对局，自动进入等待序列.";
                        } else if (match_status.equals("secondMatch")) {
                            Log.d(TAG, "taskSuccessful: match_status: secondMatch");
                        } else {
                            Log.d(TAG, "taskSuccessful: match_status: null");
                        }
                    } else {
                        if (jsonObject.isNull("error_msg"))
                            error = "";
                        else
                            error = jsonObject.getString("error_msg");
                    }
                } else {
                    error = "Login Error : 服务器没有返回数据!";
                }
                // Reached after any parse that did not throw, including an empty body, so in all
                // those cases the button shows 取消.
                textViewCreate.setText("取消");
            } catch (Exception e) {
                error += response + " " + e.getMessage();
            } finally {
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(GameHallActivity.this, error, Toast.LENGTH_LONG).show();
                }
                // The finally block refreshes the waiting list whatever happened above.
                getWaitingList();
            }
        }

        @Override
        public void taskFailed(int error, String errorMessage) {
            Log.d(TAG, "taskFailed: error: " + error + " result: " + errorMessage);
            // A failed request also leaves the button on 取消.
            textViewCreate.setText("取消");
            loadingDialog.dismiss();
        }

        @Override
        public void progressUpdate(long progress, long maxProgress) {

        }

        @Override
        public void taskCancel() {
            loadingDialog.dismiss();
        }
    }

    /**
     * Passed to StudentDuiyiActivity when returning in back mode; both start as empty strings.
     */
    private String hwId = "";
    private String stuId = "";

    /**
     * Finishes the activity at once; unlike cancelMatchAndFinish, it sends no cancel request.
     */
    private void Exit() {
        String match = "" + textViewCreate.getText();
        finish();
    }

    private void resetLoading() {
        loadingDialog.setContext("数据重新加载中，请稍候...");
        loadingDialog.show();
    }

    /**
     * Rule and rank views, filled by getRule and getRank.
     */
    private TextView mTvSituationName;
    private TextView mTvTimeInfo;
    private TextView mTvRank;
    private RelativeLayout mRlRankRoot;

    /**
     * The hardware back key always leaves through Exit, after reopening StudentDuiyiActivity in
     * back mode, and never sends a cancel request. Other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("back".equals(backs)) {
                Intent intent = new Intent();
                intent.setClass(GameHallActivity.this, StudentDuiyiActivity.class);
                intent.putExtra("HW_ID", hwId);
                intent.putExtra("STU_ID", stuId);
                GameHallActivity.this.startActivity(intent);
                Exit();
            } else {
                Exit();
            }

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Each return to the screen keeps it awake and reloads the rule, the rank and the waiting
     * list.
     */
    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        launchNetty();
        Log.d(TAG, "onResume: exec");
        getRule();
        getRank();
        getWaitingList();
        // The timer emits on RxJava's computation scheduler because no observeOn is set, so
        // getUserInfo runs off the main thread after 500 ms.
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                getUserInfo();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void launchNetty() {
    }


    /**
     * Shared by onStop and MatchGameHandler; each use begins a new transaction before committing
     * it.
     */
    private FragmentTransaction transaction;

    /**
     * Receives RematchGameEvent from EventBus and enters matching again. matchinGame runs 1.5
     * seconds later on the main thread, because it updates views; any error is only logged.
     */
    @Subscribe
    public void onEventRematch(RematchGameEvent event) {
        Log.d(TAG, "onEventRematch: " + event);
        Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                GameHallActivity.this.matchinGame();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(TAG, "onEventRematch accept: " + throwable.getLocalizedMessage());

            }
        });
    }

    /**
     * Receives Netty data relayed as a broadcast. An opType 3 message starts a game: iden LOOKER
     * opens SchoolClassGameAct as a spectator, and iden PLAYER opens it as a player. Other
     * messages are only logged.
     */
    class Player extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("com.fenlerio.service.INTENT_NETTY_ACTION".equals(action)) {
                    Bundle bundle = intent.getExtras();
                    // The payload is a JSON string in the nettyData extra; an empty payload is
                    // skipped.
                    String currInfo = bundle.getString("nettyData");
                    Log.d(TAG, "onReceive: " + currInfo);
                    if (!TextUtils.isEmpty(currInfo)) {
                        JSONObject jsonObject;
                        String tableId = "", opType = "", iden = "";

                        jsonObject = new JSONObject(currInfo);
                        tableId = jsonObject.isNull("tableId") ? "" : jsonObject.getString("tableId");
                        opType = jsonObject.isNull("opType") ? "" : jsonObject.getString("opType");
                        iden = jsonObject.isNull("iden") ? "" : jsonObject.getString("iden");
                        if (opType.equals("3") && "LOOKER".equals(iden)) {
                            // Any open match dialog is closed first, because matching is over once
                            // a game starts.
                            if (matchDialog != null && matchDialog.isVisible()) {
                                matchDialog.dismiss();
                            }
                            // The same JSON is parsed as Msg3 and wrapped in GameInitBO, then
                            // serialized back to JSON under init_info for the game screen. The
                            // game_type extra carries the identity.
                            GameInitBO initBO = new GameInitBO(GsonProvider.get().fromJson(currInfo, Msg3.class), null);
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("game_type", UserIdentity.SPECTATOR);
                            bundle1.putString("init_info", GsonProvider.get().toJson(initBO));
                            SchoolClassGameAct.actionStart(GameHallActivity.this, bundle1);
                        } else if (opType.equals(String.valueOf(3)) && iden.equals("PLAYER")) {
                            if (matchDialog != null && matchDialog.isVisible()) {
                                matchDialog.dismiss();
                            }
                            GameInitBO initBO = new GameInitBO(GsonProvider.get().fromJson(currInfo, Msg3.class), null);
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("game_type", UserIdentity.PLAYER);
                            bundle1.putString("init_info", GsonProvider.get().toJson(initBO));
                            SchoolClassGameAct.actionStart(GameHallActivity.this, bundle1);
                        } else {
                            Log.d(TAG, "onReceive: 非optype3消息， 不做处理");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs for every broadcast, whatever its action or outcome, so the start button
                // reads 开始 afterwards.
                textViewCreate.setText("开始");
            }
        }
    }

    /**
     * Shows the user's school ranking. Only the 校内对弈 title continues past the first check. An iden
     * of 2, or any school other than 664, hides the rank row and returns. Otherwise the request
     * goes out with GET to game/getUserGameInfo.do.
     */
    private void getRank() {
        if (!titleString.equals("校内对弈")) { // 非校内对弈
            return;
        }

        // iden is parsed as an int, so a non-numeric value throws here.
        if (Integer.parseInt(mUserEntity.getIden()) == 2 || !mUserEntity.getSchoolId().equals("664")) {
            mRlRankRoot.setVisibility(View.INVISIBLE);
            return;
        }

        /*获取当前用户排行名次*/
        mRlRankRoot.setVisibility(View.VISIBLE);
        HttpPostTask mTask = new HttpPostTask();
        ArrayMap<String, String> postParams = new ArrayMap<>();
        postParams.put("schoolId", mUserEntity.getSchoolId());
        postParams.put("userId", mUserEntity.getUserId());
        mTask.setTaskHandler(new HttpPostTask.HttpTaskHandler() {
            @Override
            public void taskSuccessful(String result) {
                Log.d(TAG, "taskSuccessful: 获取排名成功： " + result);
                SchoolRankingUserInfoResponse schoolRankingUserInfo = GsonProvider.get().fromJson(result, SchoolRankingUserInfoResponse.class);

                // A ranking of -1 shows 未上榜 (not ranked), and any other value is shown as the
                // number. A non-200 reply leaves the old text.
                if (schoolRankingUserInfo.getStatusCode().equals("200")) {
                    int ranking = schoolRankingUserInfo.getData().getRanking();
                    if (ranking == -1) {
                        mTvRank.setText(("未上榜"));
                    } else {
                        mTvRank.setText(String.valueOf(ranking));
                    }
                }
            }

            @Override
            public void taskFailed(int error, String errorMessage) {
                Log.d(TAG, "taskFailed: 获取排名失败： " + errorMessage);
            }

            @Override
            public void progressUpdate(long progress, long maxProgress) {

            }

            @Override
            public void taskCancel() {

            }
        });
        mTask.get(getResources().getString(R.string.server_url) + "game/getUserGameInfo.do", postParams);
    }

    /**
     * Loads the game rule shown above the list. Class mode asks with type 2 and the intent's id
     * extra, and other modes ask with type 1 and the school id.
     */
    private void getRule() {
        /*获取比赛规则*/
        HttpManager.getInstance().createApi(ChessGameService.class)
                .getSchoolGameRule(titleString.equals("班内对弈") ? "2" : "1", titleString.equals("班内对弈") ? getIntent().getStringExtra(ID) : mUserEntity.getSchoolId())
                .compose(RxTransformer.switchSchedulers())
                .subscribe(new Observer<SchoolGameRuleResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchoolGameRuleResponse schoolGameRuleResponse) {
                        Log.d(TAG, "onNext: " + schoolGameRuleResponse);
                        // Shows the rule name and time; for example, 5 minutes and 3 seconds
                        // display as 5 分 + 3 秒. Errors are only logged, leaving the previous text
                        // in place.
                        mTvSituationName.setText(schoolGameRuleResponse.getData().getName());
                        int minites = schoolGameRuleResponse.getData().getMinutes();
                        int second = schoolGameRuleResponse.getData().getSeconds();
                        mTvTimeInfo.setText(minites + " 分 + " + second + " 秒 ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
