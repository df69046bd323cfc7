/*
 * Runs the class game room screen: it loads the room's details, lists the players who are waiting
 * or playing in that room, and lets the user start or cancel matchmaking, challenge a waiting
 * player or watch a running game. Each server call goes through an HttpPostTask with its own
 * handler inner class, and those handlers update the shared views, the loading dialog and the
 * adapter's JSON data. The text of textViewCreate doubles as the matchmaking state ("开始",
 * "请稍候...", "取消"), which click handling, Exit and the list refresh all read and write. A game
 * starts only when the Player receiver gets a Netty broadcast; it then opens the play or spectator
 * screen and finishes this one.
 */
package com.fenlerio.chess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.controls.CircleImageView;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullToRefreshLayout;
import com.fenlerio.controls.RangeSeekBar;
import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassGameActivity extends BaseActivity {

    /**
     * Main-thread handler, used only to delay the user-info request issued from onCreate.
     */
    private Handler mHandler = new Handler();

    private ListView gameHallListView;
    /**
     * Adapter over the JSONArray from the waiting-list endpoint; each successful refresh replaces
     * its data wholesale.
     */
    private GameHallAdapter gameHallAdapter;

    private TextView textViewTitle;
    /**
     * Its text acts as the matchmaking state: "开始" is idle, "请稍候..." means a request is in flight,
     * and "取消" means the user is queued. The click handler, Exit and the response handlers all
     * branch on this exact text.
     */
    private TextView textViewCreate;
    /**
     * Shows the upper bound of the score range seek bar; matchinGame reads it back as max_score.
     */
    private TextView textViewScore;

    private TextView textViewUserLevel;
    private TextView textViewUserScore;
    /**
     * Shows the lower bound of the score range seek bar; matchinGame reads it back as min_score.
     */
    private TextView textViewMinScore;
    private TextView textViewName;


    /**
     * Logged-in user read in onCreate; its id goes with every request except the room-detail one
     * and is compared against list rows.
     */
    private UserEntity mUserEntity;
    private Spinner spinnerMatching;
    private PullToRefreshLayout pullToRefreshLayout;

    private LoadingDialogControl loadingDialog;

    private AsyncBitmapLoader asyncLoader;
    /**
     * Receiver registered in onCreate and unregistered in onDestroy; it switches to the game
     * screens when the server starts a game.
     */
    private Player play = new Player();
    /**
     * Server base URL taken from resources in init; every request path is appended to it, so init
     * must run before any request is built.
     */
    private String postUri;
    private Utils utils;
    /**
     * Stays empty when the launching intent has no room_id extra. It is sent raw to getRoomDetail
     * and as "qxdy" + room_id to the room endpoints.
     */
    private String room_id = "";
    /**
     * Compared with "天梯积分对弈" to choose between the game/ endpoints and the gameroom/ endpoints,
     * which also carry roomId.
     */
    private String titleString;

    private LoginModel loginModel = new LoginModel();
    /**
     * Reads the user and the room id, builds the views, requests the room details, schedules the
     * user-info request two seconds later and registers the broadcast receiver. init must precede
     * initData because initData builds its URL from postUri.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_game_class_inner, false);
        mUserEntity = loginModel.readUser();
        if(getIntent().hasExtra("room_id")) {
            room_id = getIntent().getStringExtra("room_id");
        }

        try {
            if (getIntent() != null) {
                // The title is fixed here, so the requests built later go to the gameroom/
                // endpoints together with the room id.
                titleString = "棋校对弈";
                if (TextUtils.isEmpty(titleString)) {
                    this.finish();
                }
                // The empty catch below swallows any exception from init, so initData still runs
                // afterwards.
                init();
            }
        } catch (Exception e) {
        }
        initData();
        // Delays getUserInfo by 2000 ms; it runs on the main thread after onCreate has returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUserInfo();
            }
        }, 2000);

        // 注册广播
        IntentFilter filter = new IntentFilter();
        // Player acts on this action; it carries the server's data under the "nettyData" extra.
        filter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");

        // These three system actions are also registered, but Player ignores every action except
        // the Netty one.
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
        ContextCompat.registerReceiver(this, play, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Requests the room's details using the raw room_id; getRoomDetailHttpTaskHandler fills the
     * school name and capacity views from the reply.
     */
    private void initData(){
        HttpPostTask httpPostTask = new HttpPostTask();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("room_id", room_id);

        httpPostTask.setTaskHandler(new getRoomDetailHttpTaskHandler());
        httpPostTask.post(postUri + "/chessroom/getRoomDetail.do", params, null);
    }

    /**
     * Looks up the views, wires the click and refresh listeners, and sets up the spinner and the
     * score range bar. It also creates postUri, the dialog, the adapter and utils, which later
     * requests depend on.
     */
    private void init() {
        postUri = getResources().getString(R.string.server_url);
        loadingDialog = new LoadingDialogControl(this);
        gameHallAdapter = new GameHallAdapter(this);
        utils = Utils.getInstance();
        final ImageView selectImg3 = (ImageView) findViewById(R.id.selectImg3);
        final ImageView ranKingImageView = (ImageView) findViewById(R.id.ranKingImageView);
        final ImageView gameHallBack = (ImageView) findViewById(R.id.gameHallBack);
        final ImageView imageViewCreate = (ImageView) findViewById(R.id.imageViewCreate);

        gameHallBack.setOnClickListener(clickListener);
        selectImg3.setOnClickListener(clickListener);
        ranKingImageView.setOnClickListener(clickListener);
        imageViewCreate.setOnClickListener(clickListener);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(
                new PullToRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                        // Pull-down refresh reloads the waiting list; GameHallHttpTaskHandler ends
                        // the refresh animation when the reply arrives successfully.
                        getWaitingList();
                    }

                    @Override
                    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                        // There is no paging: load-more finishes at once as a success.
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
        );
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewCreate = (TextView) findViewById(R.id.textViewCreate);
        textViewScore = (TextView) findViewById(R.id.textViewScore);
        textViewUserLevel = (TextView) findViewById(R.id.textViewUserLevel);
        textViewUserScore = (TextView) findViewById(R.id.textViewUserScore);
        textViewMinScore = (TextView) findViewById(R.id.textViewMinScore);
        textViewName = (TextView) findViewById(R.id.textViewName);

        textViewTitle.setText(titleString);

        CircleImageView imageUserHead = (CircleImageView) findViewById(R.id.imageUserHead);

        gameHallListView = (ListView) findViewById(R.id.gameHall_ListView_Waiting);

        gameHallListView.setAdapter(gameHallAdapter);

        spinnerMatching = (Spinner) findViewById(R.id.spinnerMatching);

        // Labels must keep the form "<n>分钟 + <s>秒", because matchinGame splits them on spaces to
        // get the minutes and the seconds.
        String[] games = new String[]{"1分钟 + 10秒", "3分钟 + 10秒", "5分钟 + 10秒", "15分钟 + 10秒", "25分钟 + 10秒"};


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner, games);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMatching.setAdapter(adapter);
        // Preselects index 1, "3分钟 + 10秒".
        spinnerMatching.setSelection(1);


        RangeSeekBar seekBarScore = (RangeSeekBar) this.findViewById(R.id.seekBarScore);
        seekBarScore.setListener(new RangeSeekBar.RangeSeekBarListener() {
            @Override
            public void onCreate(RangeSeekBar rangeSeekBar, int index, float value) {

            }

            @Override
            public void onSeek(RangeSeekBar rangeSeekBar, int index, float value) {
                // Thumb 0 is the lower bound and thumb 1 the upper; the int cast truncates, so
                // 1234.7 becomes 1234.
                int start = (int) rangeSeekBar.getThumbAt(0).getValue();
                int end = (int) rangeSeekBar.getThumbAt(1).getValue();

                // matchinGame later sends these texts as min_score and max_score.
                textViewMinScore.setText(start + "");
                textViewScore.setText(end + "");
            }

            @Override
            public void onSeekStart(RangeSeekBar rangeSeekBar, int index, float value) {

            }

            @Override
            public void onSeekStop(RangeSeekBar rangeSeekBar, int index, float value) {

            }
        });
    }

    /**
     * Shared click handler for the header buttons, dispatched by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.gameHallBack:  // 当选择返回时调用
                    Exit();
                    break;
                case R.id.imageViewCreate:
                    // Acts on the label: "开始" starts matchmaking and "取消" cancels it, while
                    // "请稍候..." (a request pending) does nothing, so a second tap cannot send a
                    // duplicate request.
                    String startPlay = ("" + textViewCreate.getText());
                    if (startPlay.equals("开始")) {
                        matchinGame();
                    } else {
                        if (startPlay.equals("取消")) {
                            cancelMatchin();
                        }
                    }
                    break;
                case R.id.selectImg3:
                    // Tapping the arrow image opens the spinner's dropdown.
                    spinnerMatching.performClick();
                    break;
            }
        }
    };

    /**
     * 向指定的一个用户发出挑战邀请
     *
     * @param user_id
     */
    private void getChallenge(String user_id, String hallNumber, String colors) {
        HttpPostTask httpPostTask = new HttpPostTask();
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        // The current user is the challenger; rivalId below is the owner of the waiting row that
        // was tapped.
        params.put("userId", mUserEntity.getUserId());
        params.put("userName", mUserEntity.getRealName());
        // The requested color is derived from the row's color. "0" gives a random 0, 1 or 2 via
        // nextInt(3), "1" gives "2", "2" gives "1", and any other value keeps "0". For example, a
        // host listed with color "1" is challenged with color "2".
        String color = "0";
        if (colors.equals("0")) {
            Random random = new Random();
            int st = random.nextInt(3);
            color = st + "";
        } else if (colors.equals("1")) {
            color = "2";
        } else if (colors.equals("2")) {
            color = "1";
        }
        params.put("color", color);
        params.put("hallNumber", hallNumber);
        params.put("rivalId", user_id);

        // Adds the shared common parameters before posting; GameBeginHttpTaskHandler handles the
        // reply.
        utils.SupplementParams(this, params, baseApp);
        httpPostTask.setTaskHandler(new GameBeginHttpTaskHandler());
        if (titleString.equals("天梯积分对弈")) {
            httpPostTask.post(postUri + "/game/challenge.do", params, null);
        } else {
            // Room endpoints identify the room as "qxdy" followed by room_id, so room "15" becomes
            // "qxdy15".
            params.put("roomId", ("qxdy" + room_id));
            httpPostTask.post(postUri + "/gameroom/challenge.do", params, null);
        }
        // Each callback of GameBeginHttpTaskHandler dismisses the dialog shown here.
        loadingDialog.setContext("请稍候...");
        loadingDialog.show();
    }

    /**
     * Requests the user's full info. Its handler parses data as JSON and shows a toast only when
     * the reply is empty or fails to parse.
     */
    private void getUserInfo() {
        HttpPostTask httpPostTask = new HttpPostTask();
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("userId", mUserEntity.getUserId());
        utils.SupplementParams(this, params, baseApp);
        httpPostTask.setTaskHandler(new getUserInfoHttpTaskHandler());
        httpPostTask.post(postUri + "friend/getUserAllInfo.do", params, null);
    }

    /**
     * Marks the button busy, then asks the server to take the user out of the waiting queue.
     * CancelMatchinHttpTaskHandler restores "开始" on success or "取消" on failure.
     */
    private void cancelMatchin() {
        textViewCreate.setText("请稍候...");
        HttpPostTask httpPostTask = new HttpPostTask();
        try {
            // baseApp is refreshed from the application singleton before the common parameters are
            // added.
            baseApp = BaseApplication.getInstance();

            ArrayMap<String, String> params = new ArrayMap<String, String>();
            params.put("userId", mUserEntity.getUserId());
            utils.SupplementParams(this, params, baseApp);
            httpPostTask.setTaskHandler(new CancelMatchinHttpTaskHandler());
            if (titleString.equals("天梯积分对弈")) {
                httpPostTask.post(postUri + "game/cancelMatchingGame.do", params, null);
            } else {
                params.put("roomId", ("qxdy" + room_id));
                httpPostTask.post(postUri + "gameroom/cancelMatchingGame.do", params, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发单对弈
     */
    private void matchinGame() {
        try {
            // The label becomes "请稍候..." first, so the click handler ignores taps until a reply
            // changes it.
            textViewCreate.setText("请稍候...");
            String minite = ("" + spinnerMatching.getSelectedItem());
            // Splitting on spaces turns "3分钟 + 10秒" into ["3分钟", "+", "10秒"]. Stripping the units
            // then gives "3" from time[0] and "10" from time[2].
            String[] time = minite.split(" ");

            String fenzhong = time[0].replace("分钟", "");
            String miao = time[2].replace("秒", "");
            // The range bounds come from the text views that the seek bar listener writes.
            String min_score = ("" + textViewMinScore.getText());
            String max_score = ("" + textViewScore.getText());

            HttpPostTask httpPostTask = new HttpPostTask();
            try {
                baseApp = BaseApplication.getInstance();
                ArrayMap<String, String> params = new ArrayMap<String, String>();
                params.put("userName", mUserEntity.getRealName());
                params.put("userId", mUserEntity.getUserId());
                params.put("uuid", mUserEntity.getUuid());
                params.put("minite", fenzhong);
                params.put("second", miao);
                params.put("min_score", min_score);
                params.put("max_score", max_score);
                // An open match is posted with both color and hallNumber set to "0".
                params.put("color", "0");
                params.put("hallNumber", "0");
                utils.SupplementParams(this, params, baseApp);
                httpPostTask.setTaskHandler(new CreateGameHttpTaskHandler());
                if (titleString.equals("天梯积分对弈")) {
                    httpPostTask.post(postUri + "game/matchingGame.do", params, null);
                } else {
                    params.put("roomId", ("qxdy" + room_id));
                    httpPostTask.post(postUri + "gameroom/matchingGame.do", params, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the players who are waiting or playing. It is called from onResume, from
     * pull-to-refresh and after every matchmaking or cancel reply, and it shows the loading dialog
     * that GameHallHttpTaskHandler dismisses.
     */
    private void getWaitingList() {
        HttpPostTask httpPostTask = new HttpPostTask();
        try {
            baseApp = BaseApplication.getInstance();
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            params.put("userId", mUserEntity.getUserId());
            // hallNumber "0" matches the value matchinGame posts for open matches.
            params.put("hallNumber", "0");
            utils.SupplementParams(this, params, baseApp);
            httpPostTask.setTaskHandler(new GameHallHttpTaskHandler());
            if (titleString.equals("天梯积分对弈")) {
                httpPostTask.post(postUri + "game/getWaitingList.do", params, null);
            } else {
                params.put("roomId", ("qxdy" + room_id));
                httpPostTask.post(postUri + "gameroom/getWaitingList.do", params, null);
            }
            loadingDialog.setContext("请稍候...");
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the screen; if the label shows the user is queued, a cancel request is sent first.
     */
    private void Exit() {
        String startPlay = ("" + textViewCreate.getText());
        if (startPlay.equals("取消")) {
            cancelMatchin();
        }
        quit();
    }

    private void resetLoading() {
        loadingDialog.setContext("数据重新加载中，请稍候...");
        loadingDialog.show();
    }

    //主要是复写onKeyDown方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through Exit so a queued match gets cancelled. Returning here without
        // calling super skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the challenge reply. It always dismisses the dialog and, for a non-empty reply,
     * shows error_msg as a toast.
     */
    class GameBeginHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long bytesWritten, long totalSize) {

        }

        @Override
        public void taskSuccessful(String response) {

            loadingDialog.dismiss();
            try {
                if (!TextUtils.isEmpty(response)) {
                    String msg = "";// 提示后台返回信息
                    JSONObject json = new JSONObject(response);
                    String userId = "";
                    if (!json.isNull("userId")) {
                        userId = json.getString("userId");
                    }
                    if (!json.isNull("error_msg")) {
                        msg += json.get("error_msg");
                    }
                    // When the message contains "掉线", the reply's userId decides the text: if it
                    // is the current user, they are asked to log in again; otherwise the opponent
                    // is reported offline.
                    if (msg.indexOf("掉线") != -1) {
                        String user_id = mUserEntity.getUserId();
                        if (userId.equals(user_id)) {
                            Toast.makeText(ClassGameActivity.this, "您已掉线，请重新登录", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ClassGameActivity.this, "对方已经掉线", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ClassGameActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(ClassGameActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void taskFailed(int statusCode, String content) {
            loadingDialog.dismiss();
        }

        @Override
        public void taskCancel() {
            loadingDialog.dismiss();
        }
    }

    /**
     * Handles the spectate-request reply. Any status_code other than "200", including a missing
     * one, shows a toast that the friend is not in a game; failure and cancel do nothing.
     */
    class lookOutHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long bytesWritten, long totalSize) {

        }

        @Override
        public void taskSuccessful(String response) {

            try {
                if (!TextUtils.isEmpty(response)) {
                    String msg = "";// 提示后台返回信息
                    JSONObject json = new JSONObject(response);
                    String status_code = "";
                    if (!json.isNull("status_code")) {
                        status_code = json.getString("status_code");
                    }
                    if (!json.isNull("error_msg")) {
                        msg += json.get("error_msg");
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
        public void taskFailed(int statusCode, String content) {
        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * Handles the cancel reply. The finally block always resets the label to "开始" and reloads the
     * list, even when the reply is empty or fails to parse.
     */
    private class CancelMatchinHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long bytesWritten, long totalSize) {

        }

        @Override
        public void taskSuccessful(String response) {

            String msg = "";
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    String status_code = "";
                    if (!json.isNull("status_code")) {
                        status_code = json.getString("status_code");
                    }
                    if (status_code.equals("200")) {
                        // The confirmation toast appears only for status "200"; other statuses
                        // leave msg empty, so no toast is shown.
                        msg = "您已经退出等待序列";
                    }
                }
            } catch (Exception e) {
                // On a parse error, the toast shows the raw response followed by the exception
                // message.
                msg = response + " " + e.getMessage();
            } finally {
                textViewCreate.setText("开始");
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(ClassGameActivity.this, msg, Toast.LENGTH_LONG).show();
                }
                getWaitingList();
            }
        }

        @Override
        public void taskFailed(int statusCode, String content) {
            loadingDialog.dismiss();
            // After a failed request the label goes back to "取消", because the user is still
            // treated as queued.
            textViewCreate.setText("取消");
        }

        @Override
        public void taskCancel() {
            loadingDialog.dismiss();
        }
    }

    /**
     * Handles the matchmaking reply; its finally block always reloads the waiting list so the
     * user's own entry shows up.
     */
    private class CreateGameHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long bytesWritten, long totalSize) {

        }

        @Override
        public void taskSuccessful(String response) {

            String msg = "";
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    String status_code = "";
                    if (!json.isNull("status_code")) {
                        status_code = json.getString("status_code");
                    }
                    if (status_code.equals("200")) {
                        String data = "";
                        if (!json.isNull("data")) {
                            data = json.getString("data");
                        }
                        // data is parsed as a JSON object. When data is missing, the empty string
                        // makes this constructor throw and control goes to the catch.
                        JSONObject dataObj = new JSONObject(data);
                        String match_status = "";
                        if (!dataObj.isNull("match_status")) {
                            match_status = dataObj.getString("match_status");
                        }
                        // "waiting" produces a toast that no match was found and the user joined
                        // the queue; "secondMatch" sets no message.
                        if (match_status.equals("waiting")) {
                            msg = "您没有匹配到对局，自动进入等待序列.";
                        } else if (match_status.equals("secondMatch")) {
                        }
                    } else {
                        if (!json.isNull("error_msg")) {
                            msg = json.getString("error_msg");
                        }
                    }
                    // Every non-empty reply that parses gets here, whatever its status, so the
                    // label becomes "取消". An empty reply takes the else branch and leaves the
                    // label at "请稍候...".
                    textViewCreate.setText("取消");
                } else {
                    msg = "Login Error : 服务器没有返回数据!";
                }
            } catch (Exception e) {
                // += appends the raw response and the error to any message set before the
                // exception.
                msg += response + " " + e.getMessage();
            } finally {
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(ClassGameActivity.this, msg, Toast.LENGTH_LONG).show();
                }
                getWaitingList();
            }
        }

        @Override
        public void taskFailed(int statusCode, String content) {

            loadingDialog.dismiss();
        }

        @Override
        public void taskCancel() {
            loadingDialog.dismiss();
        }
    }

    /**
     * Asks the server to let the user watch table_id, played by friend_id. The reply only produces
     * a toast when the status is not "200"; Player opens the spectator screen itself when a Netty
     * message arrives.
     */
    private void lookOutGame(String table_id, String friend_id) {

        HttpPostTask httpPostTask = new HttpPostTask();
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("tableId", table_id);
        params.put("userId", mUserEntity.getUserId());
        params.put("friendId", friend_id);

        utils.SupplementParams(mContext, params, baseApp);
        httpPostTask.setTaskHandler(new lookOutHttpTaskHandler());
        httpPostTask.post(getResources().getString(R.string.server_url) + "/game/onLookerGame.do", params, null);
    }

    /**
     * List adapter whose rows show both players, the time control, the score range and the status,
     * with a per-row button for challenging or watching.
     */
    public class GameHallAdapter extends BaseAdapter {
        private Context mContext;
        private JSONArray dataArray;
        private View.OnClickListener onBtnClick;
        private String resourceUrl;
        private AsyncBitmapLoader asyncLoaderForLeft;
        private AsyncBitmapLoader asyncLoaderForRight;

        private BaseApplication baseApp = BaseApplication.getInstance();
        private String cachePath;

        public GameHallAdapter(Context context) {
            this.mContext = context;
            this.resourceUrl = getResources().getString(R.string.resource_url);
            this.cachePath = getResources().getString(R.string.cache_path);
        }

        @Override
        public int getCount() {
            // Reports zero rows until setData is first called.
            return dataArray == null ? 0 : dataArray.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // Returns null when no data has been set or when the entry at that position is not a
            // JSON object.
            JSONObject object = null;
            try {
                if (dataArray != null) {
                    object = dataArray.getJSONObject(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setChallengeEvent(View.OnClickListener onClick) {
            this.onBtnClick = onClick;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a newly inflated view stores its ViewHolder as its tag and a
            // reused view returns it, so the child views are looked up once per inflated row.
            ViewHolder holder = null;
            try {
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gamehall_listview, parent, false);
                    holder.leftUserImg = (CircleImageView) convertView.findViewById(R.id.leftUserImg);
                    holder.rightUserImg = (CircleImageView) convertView.findViewById(R.id.rightUserImg);
                    holder.vhTextViewLeftUserName = (TextView) convertView.findViewById(R.id.leftUserName);
                    holder.vhTextViewRightUserName = (TextView) convertView.findViewById(R.id.rightUserName);
                    holder.vhTextViewTime = (TextView) convertView.findViewById(R.id.timeTextView);
                    holder.vhTextViewScore = (TextView) convertView.findViewById(R.id.scoreTextView);
                    holder.vhTextViewState = (TextView) convertView.findViewById(R.id.stateTextView);
                    holder.vhTextViewBtnText = (TextView) convertView.findViewById(R.id.btn_hamehall_startchess);
                    holder.BeginBtn = (ImageView) convertView.findViewById(R.id.buttonImageView);
                    convertView.setTag(holder);
                }


                // Each field below defaults to "" when null or absent, so the later equals calls
                // never see null.
                JSONObject object = dataArray.getJSONObject(position);

                String minite = object.isNull("minite") ? "" : object.getString("minite");
                String second = object.isNull("second") ? "" : object.getString("second");
                String user_name = object.isNull("user_name") ? "" : object.getString("user_name");
                String rival_name = object.isNull("rival_name") ? "" : object.getString("rival_name");
                String game_status = object.isNull("game_status") ? "" : object.getString("game_status");
                String min_score = object.isNull("min_score") ? "" : object.getString("min_score");
                String max_score = object.isNull("max_score") ? "" : object.getString("max_score");
                String color = object.isNull("color") ? "" : object.getString("color");
                String img = object.isNull("img") ? "" : object.getString("img");
                String rival_img = object.isNull("rival_img") ? "" : object.getString("rival_img");
                String operation = object.isNull("operation") ? "" : object.getString("operation");
                String userId = object.isNull("user_id") ? "" : object.getString("user_id");
                String hallNumber = object.isNull("hall_number") ? "" : object.getString("hall_number");
                // Holds the same value as color, captured for the click listener.
                final String colors = object.isNull("color") ? "" : object.getString("color");
                final String table_id = object.isNull("table_id") ? "" : object.getString("table_id");
                final String friend_id = object.isNull("rival_id") ? "" : object.getString("rival_id");

                //游戏状态 0-等待，1-游戏中
                final String game_Status = game_status;

                final String des_userId = userId;

                holder.vhTextViewLeftUserName.setText(user_name);

                holder.vhTextViewRightUserName.setText(
                        TextUtils.isEmpty(rival_name) ? ("未知") : rival_name);

                holder.vhTextViewTime.setText(minite + "分+" + second + "秒");
                holder.vhTextViewScore.setText(min_score + " - " + max_score);
                // Any status other than "0", including "1" or "", is labelled "对弈中".
                holder.vhTextViewState.setText(game_status.equals("0") ? "等待中" : "对弈中");
                // Status "1" shows the button as "旁观" (watch). Status "0" shows it as "挑战"
                // (challenge) unless the row is the user's own entry, in which case it is hidden.
                // Other statuses change nothing here.
                if (game_status.equals("1")) {
                    holder.vhTextViewBtnText.setVisibility(View.VISIBLE);
                    holder.BeginBtn.setVisibility(View.VISIBLE);
                    holder.vhTextViewBtnText.setText("旁观");
                } else if (game_status.equals("0")) {
                    if (!mUserEntity.getUserId().equals(userId)) {
                        holder.vhTextViewBtnText.setVisibility(View.VISIBLE);
                        holder.BeginBtn.setVisibility(View.VISIBLE);
                        holder.vhTextViewBtnText.setText("挑战");
                    } else {
                        holder.vhTextViewBtnText.setVisibility(View.GONE);
                        holder.BeginBtn.setVisibility(View.GONE);
                    }
                }
                // A new listener is set on every bind, so it captures this row's values and not
                // those of the row the view held before.
                holder.vhTextViewBtnText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status and ownership are checked again, so a tap sends a challenge
                        // only to another user's waiting entry and a watch request only for a game
                        // in progress.
                        if (game_Status.equals("0")) {
                            if (!mUserEntity.getUserId().equals(des_userId)) {
                                getChallenge(des_userId, hallNumber, colors);
                            }
                        } else {
                            if (game_Status.equals("1")) {
                                lookOutGame(table_id, friend_id);
                            }
                        }
                    }
                });

                // Each side has its own loader, created the first time an image is needed and then
                // shared by all rows.
                if (!TextUtils.isEmpty(img)) {
                    if (asyncLoaderForLeft == null) {
                        asyncLoaderForLeft = new AsyncBitmapLoader(cachePath);
                    }
                    // The image URL is resourceUrl followed by the row's relative image path.
                    asyncLoaderForLeft.loadBitmap(holder.leftUserImg, resourceUrl + img, new AsyncBitmapLoader.ImageCallBack() {
                        @Override
                        public void imageLoad(ImageView imageView, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    // The default icon is set explicitly so a recycled row does not keep the
                    // previous player's picture.
                    holder.leftUserImg.setImageResource(R.drawable.navigation_drawer_icon);
                }

                if (!TextUtils.isEmpty(rival_img)) {
                    if (asyncLoaderForRight == null) {
                        asyncLoaderForRight = new AsyncBitmapLoader(cachePath);
                    }
                    asyncLoaderForRight.loadBitmap(holder.rightUserImg, resourceUrl + rival_img, new AsyncBitmapLoader.ImageCallBack() {
                        @Override
                        public void imageLoad(ImageView imageView, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    holder.rightUserImg.setImageResource(R.drawable.navigation_drawer_icon);
                }
            } catch (Exception e) {
            }

            // If binding throws, the empty catch returns the view with whatever was bound before
            // the exception.
            return convertView;
        }

        /**
         * The caller must call notifyDataSetChanged afterwards for the list to redraw;
         * GameHallHttpTaskHandler does so.
         */
        public void setData(JSONArray dataArray) {
            this.dataArray = dataArray;
        }

        /**
         * Caches a row's child views so findViewById runs only when the row is inflated.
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
     * Handles the waiting-list reply. It always dismisses the dialog and ends the pull refresh,
     * then on status "200" replaces the adapter's data; other statuses show error_msg when
     * present.
     */
    private class GameHallHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long bytesWritten, long totalSize) {

        }

        @Override
        public void taskSuccessful(String response) {

            loadingDialog.dismiss();
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            try {
                if (!TextUtils.isEmpty(response)) {
                    String msg = "";// 提示后台返回信息
                    JSONObject json = new JSONObject(response);
                    String data = "";
                    if (!json.isNull("data")) {
                        data = json.getString("data");
                    }
                    String status_code = "";
                    if (!json.isNull("status_code")) {
                        status_code = json.getString("status_code");
                    }
                    if (status_code.equals("200")) {
                        // data must be a JSON array string; anything else throws into the catch,
                        // which shows the raw response.
                        JSONArray jarray = new JSONArray(data);
                        gameHallAdapter.setData(jarray);
                        gameHallAdapter.notifyDataSetChanged();
                        boolean has_user = false;
                        // Scans for the user's own entry. If there is none, the user is not queued
                        // and the label resets to "开始"; if there is one, the label is left as it
                        // is.
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject lineDataJson = jarray.getJSONObject(i);
                            // getString throws when a row lacks user_id, which ends the scan in
                            // the catch after the adapter has already been updated.
                            String user_id = lineDataJson.getString("user_id");
                            String mUserID = mUserEntity.getUserId();
                            if (mUserID.equals(user_id)) {
                                has_user = true;
                                break;
                            }
                        }
                        if (!has_user) {
                            textViewCreate.setText("开始");
                        }
                    } else {
                        if (!json.isNull("error_msg")) {
                            msg += json.getString("error_msg");
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(ClassGameActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e) {
                // The toast shows the fixed prefix, the raw response and the exception message run
                // together.
                String msg = "成功" + response + e.getMessage();
                Toast.makeText(ClassGameActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void taskFailed(int statusCode, String content) {
            loadingDialog.dismiss();
        }

        @Override
        public void taskCancel() {
            loadingDialog.dismiss();
        }
    }

    /**
     * Handles the user-info reply. It parses data as a JSON object and shows a toast only for an
     * empty reply or an exception; failure and cancel do nothing.
     */
    private class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long bytesWritten, long totalSize) {

        }

        @Override
        public void taskSuccessful(String response) {

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    String data = "";
                    if (!json.isNull("data")) {
                        data = json.getString("data");
                    }
                    JSONObject dataJson = new JSONObject(data);
                } else {
                    String msg = "服务器没有返回数据!";
                    Toast.makeText(ClassGameActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(ClassGameActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void taskFailed(int statusCode, String content) {
        }

        @Override
        public void taskCancel() {
        }
    }

    /**
     * Handles the room details. Of all the fields read, only school_name and max_person reach the
     * screen, in textViewName and textViewUserScore.
     */
    class getRoomDetailHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long bytesWritten, long totalSize) {
        }

        @Override
        public void taskSuccessful(String response) {
            // Parse errors are swallowed by the empty catch, which leaves both views unchanged.
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    String status_code = "";
                    if (!json.isNull("status_code")) {
                        status_code = json.getString("status_code");
                    }
                    String hasClass = "";
                    if (!json.isNull("hasClass")) {
                        hasClass = json.getString("hasClass");
                    }
                    // This local room_id shadows the field, so the activity's room_id keeps the
                    // value from the intent.
                    String room_id = "";
                    if (!json.isNull("room_id")) {
                        room_id = json.getString("room_id");
                    }
                    String max_person = "";
                    if (!json.isNull("max_person")) {
                        max_person = json.getString("max_person");
                    }
                    String msgs = "";
                    if (!json.isNull("error_msg")) {
                        msgs = json.getString("error_msg");
                    }
                    String max_room = "";
                    if (!json.isNull("max_room")) {
                        max_room = json.getString("max_room");
                    }
                    String class_id = "";
                    if (!json.isNull("class_id")) {
                        class_id = json.getString("class_id");
                    }

                    String schoolName = "";
                    if (!json.isNull("school_name")) {
                        schoolName = json.getString("school_name");
                    }

                    String online_person = "";
                    if (!json.isNull("online_person")) {
                        online_person = json.getString("online_person");
                    }

                    String className = "";
                    if (!json.isNull("room_name")) {
                        className = json.getString("room_name");
                    }
                    String school_id = "";
                    if (!json.isNull("school_id")) {
                        school_id = json.getString("school_id");
                    }
                    String creatId = "";
                    if (!json.isNull("user_id")) {
                        creatId = json.getString("user_id");
                    }
                    String id = "";
                    if (!json.isNull("id")) {
                        id = json.getString("id");
                    }
                    String update_time = "";
                    if (!json.isNull("update_time")) {
                        update_time = json.getString("update_time");
                    }
                    textViewName.setText(schoolName);
                    textViewUserScore.setText(max_person);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void taskFailed(int statusCode, String content) {
        }

        @Override
        public void taskCancel() {
        }
    }

    /**
     * Receives server events forwarded as broadcasts and leaves this screen for the game. opType
     * "3" with iden "SEE" opens FriendLookOutActivity as a spectator; any other non-empty Netty
     * payload opens GamePlayActivity.
     */
    class Player extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The system actions also registered in onCreate fail this check and are ignored.
                if ("com.fenlerio.service.INTENT_NETTY_ACTION".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    String nettyData = bundle.getString("nettyData");//接收Netty传来的服务器数据
                    // An empty payload is ignored and the screen stays open.
                    if (!TextUtils.isEmpty(nettyData)) {
                        JSONObject json = new JSONObject(nettyData);
                        String tableId = json.isNull("tableId") ? "" : json.getString("tableId");
                        String opType = json.isNull("opType") ? "" : json.getString("opType");
                        String iden = json.isNull("iden") ? "" : json.getString("iden");

                        if (opType.equals("3") && ("SEE".equals(iden))) {
                            // The table id is saved to shared preferences under "gameTableId"
                            // before either screen starts; it is "" when the payload has no
                            // tableId.
                            utils.saveSharedPreferences(ClassGameActivity.this, "gameTableId", tableId);
                            Intent intent1 = new Intent();
                            intent1.setClass(ClassGameActivity.this, FriendLookOutActivity.class);
                            intent1.putExtra("FriendgameBeginNettyInfo", nettyData);
                            intent1.putExtra("BackPlay","back");
                            startActivity(intent1);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            // finish closes this screen, and onDestroy then unregisters this
                            // receiver.
                            finish();
                        } else {
                            utils.saveSharedPreferences(ClassGameActivity.this, "gameTableId", tableId);
                            Intent intent1 = new Intent();
                            intent1.setClass(ClassGameActivity.this, GamePlayActivity.class);
                            intent1.putExtra("gameBeginNettyInfo", nettyData);
                            startActivity(intent1);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters the receiver registered in onCreate; the two calls must stay paired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(play);
    }

    /**
     * Reloads the waiting list each time the screen becomes visible, including right after
     * onCreate, so the adapter and the label reflect the server's queue.
     */
    @Override
    public void onResume(){
        super.onResume();
        getWaitingList();
    }
}
