/*
 * Shows a friend's profile and lets the user challenge, watch or remove that friend. onCreate
 * reads the friend id, online status, table id and an isSecond flag from the launching intent,
 * builds the views, posts a profile request whose handler fills the text fields, and registers a
 * receiver for broadcasts that carry JSON in a nettyData extra. Replies to a challenge and
 * game-start messages from that receiver either close the waiting dialog or move to a spectating
 * or play screen. A per-friend deadline kept through ShareUtils, set two minutes ahead on the
 * first challenge click after a refusal, decides when the challenge dialog may open again.
 */
package com.fenlerio.zyjy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.chess.FriendLookOutActivity;
import com.fenlerio.chess.GamePlayActivity;
import com.fenlerio.controls.GamePlayLiveDialog;
import com.fenlerio.controls.HomeWorkNotifyDialog;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PlayGameParamDialog;
import com.fenlerio.controls.RoundImageView;
import com.fenlerio.controls.WaitDialogControl;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zysj.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_01;
    private TextView tv_02;
    private TextView tv_03;
    //返回上一级
    private ImageView gameHallBack;
    private RoundImageView iv_pic;
    private TextView tv_name;
    private ImageView iv_sex;
    private TextView tv_score;
    private TextView tv_online;
    private TextView tv_level;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;
    private TextView tv_7;
    private TextView tv_8;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * this activity exists.
     */
    private Carena nettyReceiver = new Carena();
    /**
     * Sent as userId in the profile request, as friendId in the delete and spectate requests, and
     * used as the prefix of the ShareUtils key that stores this friend's challenge deadline.
     */
    private String friend_id;
    /**
     * True after this friend refuses a challenge, or when the launching intent carries isSecond
     * "true". While true, the challenge dialog stays closed until the stored deadline has passed.
     * It is passed back to FriendListActivity as the string "true" or "false", the same form
     * onCreate reads.
     */
    private Boolean isSecond = false;
    WaitDialogControl waitDialog;
    ShareUtils shareutils = new ShareUtils(this);
    /**
     * Limits deadline creation to a single click: the deadline is written only while num is 0, and
     * num is then raised. A launch with isSecond "true" starts it at 5, so no new deadline is
     * written in that case and the deadline already stored for this friend applies.
     */
    int num = 0;
    /**
     * Comes from the intent, not from the profile response: "0" shows offline, "1" shows online or
     * busy, and any other value leaves the layout's text in place.
     */
    private String onlineStatus;
    /**
     * Table id from the intent. It only picks busy over online in the status label. Spectating
     * uses table_id from the profile response instead.
     */
    private String table;
    /**
     * Filled by the profile response and sent along with a challenge. It stays null if the
     * challenge dialog is confirmed before the response arrives.
     */
    private String user_name;
    String table_id = "";
    private Utils utils;
    private LoadingDialogControl loadingDialog;
    private String face_img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.layout_friend_info, false);
        if (getIntent().hasExtra("friend_id")) {
            this.friend_id = getIntent().getStringExtra("friend_id");

        }
        if (getIntent().hasExtra("onlineStatus")) {
            this.onlineStatus = getIntent().getStringExtra("onlineStatus");
        }
        if (getIntent().hasExtra("table_id")) {
            this.table = getIntent().getStringExtra("table_id");
        }
        if (getIntent().hasExtra("isSecond")) {
            if ("true".equals(getIntent().getStringExtra("isSecond"))) {
                this.isSecond = true;
                // Starting num above 0 stops the first challenge click from overwriting the
                // deadline already stored for this friend.
                num = 5;
            }
        }
        //初始化控件
        initView();
        //初始化数据
        initData();
        //添加事件
        inEvent();
        showDialog();
        // Set before the receiver is registered below, because onReceive calls utils to save the
        // table id.
        utils = Utils.getInstance();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // From Android 13 on, a receiver registered at runtime must be flagged as exported or not.
        // RECEIVER_NOT_EXPORTED keeps out broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(nettyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(nettyReceiver, filter);
        }
    }

    /**
     * The dialog stays up until the profile handler closes it on success or failure. A cancelled
     * request leaves it open.
     */
    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    /**
     * Acts only on the app's own netty action. The other actions in the filter do not match the
     * first check and are ignored. Bad JSON is caught and logged, and nothing else happens.
     */
    class Carena extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.fenlerio.service.INTENT_NETTY_ACTION".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    // A missing key is treated as an empty string below, so the string comparisons
                    // never see null.
                    String nettyData = bundle.getString("nettyData");
                    Log.e("--netty4-->", "FriendInfoActivity：nettyData是：" + nettyData);
                    if (!TextUtils.isEmpty(nettyData)) {
                        JSONObject jsonObject = new JSONObject(nettyData);
                        String tableId = jsonObject.isNull("tableId") ? "" : jsonObject.getString("tableId");
                        String opType = jsonObject.isNull("opType") ? "" : jsonObject.getString("opType");
                        String iden = jsonObject.isNull("iden") ? "" : jsonObject.getString("iden");
                        String type = jsonObject.isNull("type") ? "" : jsonObject.getString("type");
                        // opType 3 with iden SEE starts spectating. The table id is saved for the
                        // next screen, the raw message is forwarded, and this screen closes.
                        if (opType.equals("3") && "SEE".equals(iden)) {
                            utils.saveSharedPreferences(FriendInfoActivity.this, "gameTableId", tableId);
                            Intent newIntent = new Intent();
                            newIntent.setClass(FriendInfoActivity.this, FriendLookOutActivity.class);
                            newIntent.putExtra("FriendgameBeginNettyInfo", nettyData);
                            startActivity(newIntent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        } else if ("35".equals(opType)) {
                            if ("0".equals(type)) {
                                showToastS("好友拒绝挑战！");
                                isSecond = true;
                                waitDialog.dismiss();
                            } else if ("3".equals(type)) {
                                waitDialog.dismiss();
                            } else if ("2".equals(type)) {
                                showToastS("好友已离线！");
                                waitDialog.dismiss();
                            } else if ("1".equals(type)) {
                                showToastS("好友正在忙碌！");
                                waitDialog.dismiss();
                            }
                        } else if (opType.equals("3") && "BUSY".equals(iden)) {
                            utils.saveSharedPreferences(FriendInfoActivity.this, "gameTableId", tableId);
                            Intent newIntent = new Intent();
                            newIntent.setClass(FriendInfoActivity.this, GamePlayActivity.class);
                            newIntent.putExtra("gameBeginNettyInfo", nettyData);
                            newIntent.putExtra("Back", "backChess");
                            startActivity(newIntent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }
    /**
     * Sends only the friend's id. The reply is handled by FriendListHttpTaskHandler, which also
     * closes the loading dialog opened in onCreate.
     */
    private void initData() {
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new FriendListHttpTaskHandler());
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("userId", friend_id);
        httpPostTask.post(serverUrl + "friend/getUserAllInfo.do", arrayMap, null);
    }

    private void inEvent() {
        tv_01.setOnClickListener(this);
        tv_02.setOnClickListener(this);
        tv_03.setOnClickListener(this);
        gameHallBack.setOnClickListener(this);
    }

    /**
     * Must run before inEvent, which attaches listeners to these views, and before any challenge,
     * which shows waitDialog.
     */
    private void initView() {
        tv_03 = findViewById(R.id.tv_03);
        tv_02 = findViewById(R.id.tv_02);
        tv_01 = findViewById(R.id.tv_01);
        gameHallBack = findViewById(R.id.gameHallBack);
        iv_pic = findViewById(R.id.iv_pic);
        tv_name = findViewById(R.id.tv_name);
        iv_sex = findViewById(R.id.iv_sex);
        tv_score = findViewById(R.id.tv_score);
        tv_title = findViewById(R.id.tv_title);
        tv_online = findViewById(R.id.tv_online);
        tv_level = findViewById(R.id.tv_level);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        tv_6 = findViewById(R.id.tv_6);
        tv_7 = findViewById(R.id.tv_7);
        tv_8 = findViewById(R.id.tv_8);
        waitDialog = new WaitDialogControl(this, R.style.dialog);
        waitDialog.setOnDialogCallBackListener(new WaitDialogControl.ChoiceDialogCallBack() {
            @Override
            public void CallBackListener(String choice) {
                // "No" on the waiting dialog calls sendNetty with opType 31. No other choice does
                // anything here.
                if (choice.equals("No")) {
                    sendNetty(31);
                }
            }
        });

    }


    /**
     * Fills the profile views when status_code is "200". Any other code, or an empty body, leaves
     * the views as the layout set them. A parse or number error stops filling partway, so the
     * fields set before the failing line keep their new values.
     */
    class FriendListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            try {
                if (!TextUtils.isEmpty(result.toString())) {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    if (status_code.equals("200")) {
                        JSONObject userInfo = new JSONObject(data);
                        String title = userInfo.isNull("title") ? "" : userInfo.getString("title");
                        face_img = userInfo.isNull("face_img") ? "" : userInfo.getString("face_img");
                        String sex = userInfo.isNull("sex") ? "" : userInfo.getString("sex");
                        // Stored for the spectate request sent from the tv_02 click.
                        table_id = userInfo.isNull("table_id") ? "" : userInfo.getString("table_id");
                        tv_name.setText(userInfo.isNull("real_name") ? "" : userInfo.getString("real_name"));
                        user_name = userInfo.isNull("user_name") ? "" : userInfo.getString("user_name");
                        // Sex "1" selects sex_1, "2" selects sex_0, and any other value clears the
                        // icon.
                        if ("1".equals(sex)) {
                            iv_sex.setBackgroundResource(R.drawable.sex_1);
                        } else if ("2".equals(sex)) {
                            iv_sex.setBackgroundResource(R.drawable.sex_0);
                        } else {
                            iv_sex.setBackground(null);
                        }
                        // The label text set here is compared again in onClick to block challenges
                        // to offline or busy friends.
                        if ("0".equals(onlineStatus)) {
                            tv_online.setText("离线");
                        } else if ("1".equals(onlineStatus)) {
                            if (StringUtils.isNullOrEmpty(table)) {
                                tv_online.setText("在线");
                            } else {
                                tv_online.setText("忙碌");
                            }
                        }
                        String cur_score = userInfo.isNull("cur_score") ? "" : userInfo.getString("cur_score");
                        String level = userInfo.isNull("level") ? "" : userInfo.getString("level");
                        tv_score.setText("天梯积分：" + cur_score);
                        // "0" clears the title, and three codes map to fixed titles. Any other
                        // code keeps whatever text the view already holds.
                        if ("0".equals(title)) {
                            tv_title.setText("");
                        } else if ("GM".equals(title)) {
                            tv_title.setText("国际特级大师");
                        } else if ("M".equals(title)) {
                            tv_title.setText("国际大师");
                        } else if ("m".equals(title)) {
                            tv_title.setText("棋联大师");
                        }
                        tv_level.setText("LV" + level);
                        String winRate = userInfo.isNull("win_rate") ? "" : userInfo.getString("win_rate");
                        String game_count = userInfo.isNull("game_count") ? "" : userInfo.getString("game_count");
                        String escape_count = userInfo.isNull("escape_count") ? "" : userInfo.getString("escape_count");
                        // Both counts are parsed as doubles. An empty or non-numeric count throws
                        // here, and the catch below skips the remaining views. With game_count
                        // "0", the division gives NaN or infinity instead of throwing.
                        String escapeRatio = String.valueOf(Double.parseDouble(escape_count) / Double.parseDouble(game_count));
                        // The ratio is cut to two decimals before it becomes a percent, which
                        // already limits it to whole percents. For example, 2 escapes in 3 games
                        // gives 0.666…, formatted as "0.67", times 100 gives 67. Locale.US keeps
                        // the decimal point a dot, so Float.parseFloat can read the string back.
                        String roundedRatio = String.format(java.util.Locale.US, "%.2f", Double.parseDouble(escapeRatio));
                        float escapePercent = Float.parseFloat(roundedRatio) * 100;
                        // Rounded to the nearest whole percent.
                        int escapeRate = Math.round(escapePercent);
                        // win_rate is a fraction. For example, "0.5" shows as 50%, rounded to the
                        // nearest whole percent.
                        int win_rate = Math.round(Float.parseFloat(winRate) * 100);
                        tv_1.setText(userInfo.isNull("game_count") ? "" : userInfo.getString("game_count"));
                        tv_2.setText(userInfo.isNull("schoolCount") ? "" : userInfo.getString("schoolCount"));
                        tv_3.setText(userInfo.isNull("win_count") ? "" : userInfo.getString("win_count"));
                        tv_4.setText(userInfo.isNull("opponentCount") ? "" : userInfo.getString("opponentCount"));
                        tv_5.setText(userInfo.isNull("draw_count") ? "" : userInfo.getString("draw_count"));
                        tv_6.setText(win_rate + "%");
                        tv_7.setText(userInfo.isNull("lose_count") ? "" : userInfo.getString("lose_count"));
                        tv_8.setText(escapeRate + "%");
                    }
                }
            } catch (Exception e) {
                String string = "成功";
                string += result + e.getMessage();

            }
        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void taskFailed(int reason, String message) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

        }

        @Override
        public void progressUpdate(long total, long cur) {

        }
    }

    private void delFriend() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("friendId", friend_id);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new DelFriendListHttpTaskHandler());
        task.post(serverUrl + "friend/delFriend.do", arrayMap, null);
    }

    @Override
    public void onClick(View v) {
        // Back, remove, spectate and challenge each map to one view id. Any other view falls
        // through to default and does nothing.
        switch (v.getId()) {
            case R.id.gameHallBack:
                // Does the same as the back key in onKeyDown, so both exits pass the current
                // isSecond to the friend list.
                Intent intent3 = new Intent(this, FriendListActivity.class);
                intent3.putExtra("isSecond", "" + isSecond);
                startActivity(intent3);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.tv_03:
                showLogoutDialog();
                break;
            case R.id.tv_02:
                // The button is disabled while the spectate request is in flight.
                // GameBeginHttpTaskHandler turns it back on only after it gets a non-empty reply
                // it can parse.
                if (tv_02.isEnabled()) {
                    lookOutGame();
                    tv_02.setEnabled(false);
                }
                break;
            case R.id.tv_01:
                // Sets the two-minute deadline on the first click after a refusal. Because num is
                // raised, later clicks do not push the deadline further out.
                if (isSecond == true && num == 0) {
                    init();
                    num++;
                }
                // These checks compare the label text shown to the user, not onlineStatus. A
                // status the label never reflected therefore does not block a challenge.
                if (tv_online.getText().toString().equals("离线")) {
                    showToastS("好友处于离线状态");
                    break;
                }
                if (tv_online.getText().toString().equals("忙碌")) {
                    showToastS("好友正在对弈");
                    break;
                }
                // Once the deadline has passed, the stored deadline is removed and the flags
                // reset, so the dialog below opens. Before that, initTime shows the remaining time
                // if a deadline is stored.
                if (iSTimeout()) {
                    shareutils.clearShare(friend_id + "KeepTime");
                    isSecond = false;
                    num = 0;
                } else {
                    initTime();
                }
                if (!isSecond) {
                    // 进行一次挑战
                    PlayGameParamDialog dia = new PlayGameParamDialog(this, R.style.dialog);
                    dia.setCallBackListener(new PlayGameParamDialog.DialogCallBack() {
                        @Override
                        public void CallBackListener(String choice, String color, String minutes, String second) {
                            if ("No".equals(choice)) {
                                dia.dismiss();
                            } else if ("Yes".equals(choice)) {
                                // Returning here keeps the dialog open, so the user can fill in
                                // the missing minutes or seconds.
                                if (StringUtils.isNullOrEmpty(minutes)) {

                                    showToastS("请填写分钟");
                                    return;
                                }
                                if (StringUtils.isNullOrEmpty(second)) {
                                    showToastS("请填写秒数");
                                    return;
                                }
                                // After this call the waiting dialog opens and counts down. The
                                // receiver's opType 35 branch closes it when the friend answers.
                                sendNetty(30, color, user_name, "1", minutes, second, friend_id, face_img);
                                dia.dismiss();
                                //等待应战
                                waitDialog.show();
                                waitDialog.countDown();
                            }
                        }
                    });
                    dia.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses table_id from the profile response. Before that response arrives, the empty default is
     * sent.
     */
    private void lookOutGame() {
        HttpPostTask task = new HttpPostTask();
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("tableId", table_id);
        arrayMap.put("friendId", friend_id);
        utils.SupplementParams(mContext, arrayMap, baseApp);
        task.setTaskHandler(new GameBeginHttpTaskHandler());
        task.post(serverUrl + "weekly/onLookerGame.do", arrayMap, null);
    }


    /**
     * The deadline is kept in milliseconds since the epoch. For example, a deadline of
     * 1,000,120,000 read at 1,000,000,000 passes "120000", as milliseconds left, to
     * GamePlayLiveDialog.
     */
    private void initTime() {
        if (!StringUtils.isNullOrEmpty(shareutils.getStringForShare(friend_id + "KeepTime", "Second"))) {
            long currentTime = System.currentTimeMillis();
            long deadline = Long.parseLong(shareutils.getStringForShare(friend_id + "KeepTime", "Second"));
            long remaining = deadline - currentTime;
            GamePlayLiveDialog dialog = new GamePlayLiveDialog(this, R.style.dialog);
            dialog.setTime("" + remaining);
            dialog.show();
        } else {
            if (iSTimeout()) {
                shareutils.clearShare(friend_id + "KeepTime");
            }
        }
    }

    /**
     * Stores now plus two minutes as epoch milliseconds, as a string under the key friend id +
     * "KeepTime" and field "Second". initTime and iSTimeout read it back from there.
     */
    private void init() {
        Date d = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.MINUTE, 2);
        Date deadline = cal.getTime();
        shareutils.setStringForShare(friend_id + "KeepTime", "Second", deadline.getTime() + "");
    }

    /**
     * Returns false when no deadline is stored. Otherwise it is true only once the current time is
     * strictly past the stored deadline.
     */
    private Boolean iSTimeout() {
        if (!StringUtils.isNullOrEmpty(shareutils.getStringForShare(friend_id + "KeepTime", "Second"))) {
            long currentTime = System.currentTimeMillis();
            long deadline = Long.parseLong(shareutils.getStringForShare(friend_id + "KeepTime", "Second"));
            if (currentTime > deadline) {
                return true;
            }
        }
        return false;
    }


    public void sendNetty(int opType, String lackoutstype, String userName, String desFlag, String slice, String spm, String userId, String face_img) {
        String channelId = UUID.randomUUID() + "";
    }

    public void sendNetty(int opType) {
        String channelId = UUID.randomUUID() + "";
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Only "Yes" sends the delete
     * request.
     */
    private void showLogoutDialog() {
        final HomeWorkNotifyDialog dialog = new HomeWorkNotifyDialog(this, R.style.dialog);
        dialog.setCancelable(false);
        dialog.setCallBackListener(new HomeWorkNotifyDialog.DialogCallBack() {
            @Override
            public void CallBackListener(String choice) {
                if ("Yes".equals(choice)) {
                    delFriend();
                }
            }
        });
        dialog.show();
        dialog.setContext("您确定解除好友关系吗？");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(nettyReceiver);
    }

    /**
     * On status "200" it shows a toast and returns to the friend list after two seconds. Any other
     * status, or a parse error, shows the failure toast and stays on this screen.
     */
    class DelFriendListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    if (status_code.equals("200")) {
                        Toast.makeText(mContext, "好友解除成功！", Toast.LENGTH_SHORT).show();
                        Timer time = new Timer();
                        time.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Cancelling inside the task ends the Timer's thread once this
                                // single run is done. This run happens on that timer thread, not
                                // the main thread.
                                time.cancel();
                                Intent intent = new Intent(FriendInfoActivity.this, FriendListActivity.class);
                                FriendInfoActivity.this.startActivity(intent);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                FriendInfoActivity.this.finish();
                            }

                        }, 2000);
                    } else {
                        Toast.makeText(mContext, "好友解除失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(mContext, "好友解除失败！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void taskFailed(int reason, String message) {

        }

        @Override
        public void progressUpdate(long total, long cur) {

        }
    }

    /**
     * Handles the reply to the spectate request. A status other than "200" shows a toast. The
     * spectating screen itself is opened by the receiver when a SEE message arrives.
     */
    class GameBeginHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String error_msg = "";
                    if (!jsonObject.isNull("error_msg")) {
                        error_msg += jsonObject.get("error_msg");
                    }
                    // Re-enabling happens whether or not the status is "200", so the user can try
                    // spectating again.
                    if (!status_code.equals("200")) {
                        Toast.makeText(mContext, "好友没有对弈", Toast.LENGTH_SHORT).show();
                    }
                    tv_02.setEnabled(true);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void taskFailed(int reason, String message) {

        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void progressUpdate(long totalSize, long uploadedSize) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key is consumed here and does not reach the default handling. It opens the
        // friend list with isSecond, which lets a later return to this screen start with the
        // cool-down state.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent3 = new Intent(this, FriendListActivity.class);
            intent3.putExtra("isSecond", "" + isSecond);
            startActivity(intent3);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
