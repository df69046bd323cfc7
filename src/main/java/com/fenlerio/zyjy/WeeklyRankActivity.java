/*
 * Shows a paged leaderboard of ranked games, with a nationwide tab and a school tab, above a
 * header holding the current user's own rank, name, title and stars taken from intent extras. Both
 * tabs post `start` and `limit` to the same endpoint, and the school tab adds `schoolId`. Each
 * reply goes to a fresh `WeeklyListHttpTaskHandler`, which replaces the adapter's rows when
 * `start` is 0 and appends them otherwise. The fields `start`, `limit` and `isClick` are shared by
 * the refresh callbacks, the tab clicks and the handler. A receiver registered in `initData` and
 * removed in `onDestroy` reads pushed game messages and can leave for a spectator or play screen.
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
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.chess.LookOutGameActivity;
import com.fenlerio.chess.WeeklyPlayActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.controls.RoundImageView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.Utils;
import com.fenlerio.zysj.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class WeeklyRankActivity extends BaseActivity implements View.OnClickListener,
        PullUpRefreshView.OnFooterRefreshListener, PullUpRefreshView.OnHeaderRefreshListener {
    private ImageView iv_pic;//头像
    private TextView tv_ranking;//排名
    private TextView tv_name;// 名字
    private TextView tv_danwei;//单位
    private TextView tv_star;// 星
    private ListView lv_list;
    /**
     * One adapter serves both tabs, and its row array is swapped or extended by the response
     * handler.
     */
    private WeeklyBangAdapter adapter;
    private PullUpRefreshView mRefreshView;
    /**
     * Each `showDialog` call stores a new dialog here, and the handlers dismiss whichever dialog
     * the field holds when the reply arrives.
     */
    private LoadingDialogControl loadingDialog;
    private UserEntity mUserEntity;
    private TextView btn_one;
    private TextView btn_two;
    private TextView tv_title;//标题栏
    private String real_name;
    /**
     * The nationwide rank and `schoolRanking` come from extras and are written into the header
     * each time a tab sends a request.
     */
    private String ranking;
    private String user_title;
    private String user_star;
    private String schoolRanking;
    private String school_id;
    private String user_level2;
    private ImageView gameHallBack;//退出
    private Carena mCartagena = new Carena();
    /**
     * false selects the nationwide list and true the school list; both refresh callbacks read it
     * to pick the request.
     */
    private Boolean isClick = false;

    /**
     * Page size sent with every request, and also the step by which `start` moves.
     */
    private int limit = 10;
    /**
     * Offset of the last page asked for, where 0 means the next good reply replaces the list. For
     * example, two pull-ups take it 0 → 10 → 20, so the third request asks for 10 rows from row
     * 20.
     */
    private int start = 0;
    private JSONArray jsons = new JSONArray();
    private String startNum;
    /**
     * Set only when a BUSY push arrives; `onStop` cancels it if set.
     */
    private Vibrator vibrator;

    @Override
    public void onFooterRefresh(PullUpRefreshView view) {

        // The offset moves by `limit` before the request is sent. `isClick` picks which list the
        // next page comes from, so the tab and the offset must stay in step.
        start += limit;
        if (!isClick) {
            quanguoRank("" + start);
        } else {
            schooldRank("" + start);
        }
    }

    /**
     * Pull-down reloads the current tab from offset 0 so the reply replaces the rows; no loading
     * dialog is shown on this path.
     */
    @Override
    public void onHeaderRefresh(PullUpRefreshView view) {

        if (!isClick) {
            start = 0;
            quanguoRank("" + start);
        } else {
            start = 0;
            schooldRank("" + start);
        }

    }

    /**
     * `initView` must run before `initData`, because `initData` writes into the header views and
     * its first request sets `tv_ranking`.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_weekly_rank_list, false);
        // Takes the most recently saved user row; the watch button looks it up again if this is
        // null.
        mUserEntity = LitePal.findLast(UserEntity.class);
        initView();
        initData();
        initEvent();
    }

    /**
     * Hooks this activity to both pull directions and stamps the header with the current local
     * time.
     */
    private void initEvent() {
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setLastUpdated(new Date().toLocaleString());

    }

    /**
     * Stops the BUSY-push vibration pattern if it is still running when the screen leaves the
     * foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Fills the header from extras, registers the push receiver and starts the first load. A title
     * that starts with 至尊国王 is shown alone; otherwise it is shown as title, space, level, so TITLE
     * "A" with LEVEL "3" gives "A 3".
     */
    private void initData() {
        if (getIntent() != null) {
            Picasso.with(this).load(getIntent().getStringExtra("IMG")).placeholder(R.drawable.navigation_drawer_icon).into(iv_pic);
            user_star = getIntent().getStringExtra("USER_STAR");
            real_name = getIntent().getStringExtra("NAME");
            ranking = getIntent().getStringExtra("RANK");
            user_title = getIntent().getStringExtra("TITLE");

            schoolRanking = getIntent().getStringExtra("SCHOOL_RANKING");
            school_id = getIntent().getStringExtra("SCHOOL_ID");
            user_level2 = getIntent().getStringExtra("LEVEL");

            tv_ranking.setText(getIntent().getStringExtra("RANK"));
            tv_name.setText(getIntent().getStringExtra("NAME"));
            // With an empty title, `tv_danwei` keeps whatever text the layout gave it.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))) {
                if (getIntent().getStringExtra("TITLE").startsWith("至尊国王")) {
                    tv_danwei.setText("至尊国王");
                } else {
                    tv_danwei.setText(getIntent().getStringExtra("TITLE") + " "
                            + getIntent().getStringExtra("LEVEL"));
                }

            }
            String star = getIntent().getStringExtra("USER_STAR");
            // An empty star count shows nothing, and "5" shows " x 5".
            if (TextUtils.isEmpty(star)) {
                star = "";
            } else {
                star = " x " + star;
            }
            tv_star.setText(star);

        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction("android.intent.action.ACTION_SHUTDOWN");
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        // `RECEIVER_NOT_EXPORTED` keeps other apps' broadcasts out; `onDestroy` unregisters this
        // receiver.
        ContextCompat.registerReceiver(this, mCartagena, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        //排位赛
        showDialog();
        // The first load is the nationwide list, matching the starting values `isClick` false and
        // `start` 0.
        quanguoRank("0");
    }

    private void initView() {
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_ranking = (TextView) findViewById(R.id.tv_ranking);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_danwei = (TextView) findViewById(R.id.tv_danwei);
        tv_star = (TextView) findViewById(R.id.tv_star);

        mRefreshView = (PullUpRefreshView) findViewById(R.id.refreshView);
        //btn
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        // The adapter starts with no array, so `getCount` returns 0 until the first reply.
        adapter = new WeeklyBangAdapter(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter);
        //退出
        gameHallBack = (ImageView) findViewById(R.id.gameHallBack);
        gameHallBack.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("排位赛排行榜");
    }

    /**
     * One handler is made per request, and it reads the activity's `start` when the reply arrives
     * to choose between replacing and appending.
     */
    class WeeklyListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String resposeString) {
            mRefreshView.setVisibility(View.VISIBLE);
            String errorMsg = "成功";
            loadingDialog.dismiss();
            Log.e("--netty-->", "排位赛排行榜" + resposeString);
            try {
                if (!TextUtils.isEmpty(resposeString.toString())) {
                    JSONObject jsonObject = new JSONObject(resposeString);
                    //data
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    String statusCode = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    if (!jsonObject.isNull("error_msg")) {
                        jsonObject.getString("error_msg");
                    }
                    //200成功
                    if (statusCode.equals("200")) {
                        JSONArray dataJson = new JSONArray(data);
                        // At offset 0 the array reference is replaced; at a later offset, such as
                        // 10, the rows are appended to those already shown.
                        if (start == 0) {
                            adapter.setData(dataJson);
                            adapter.notifyDataSetInvalidated();
                        } else {
                            if (dataJson.length() > 0) {
                                adapter.addData(dataJson);
                            } else {
                                // An empty later page keeps the current rows and only shows a
                                // toast; `start` is not moved back here.
                                showToastL("已经是最后一条数据了！");
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Both indicators are ended, because the handler does not know which pull
                        // started the request.
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());

                    } else {
                        refreshFailed();
                    }
                } else {
                    errorMsg = "Login Error : " + "服务器没有返回数据!";
                    showToastL(errorMsg);
                    refreshFailed();
                }
            } catch (Exception e) {
                // The message built here is not shown; the user only sees the pull indicators
                // stop, and the offset moves back.
                String error = errorMsg + resposeString + e.getMessage();
                refreshFailed();
            }
        }

        @Override
        public void taskFailed(int statusCode, String errorMsg) {
            // A failed request dismisses the dialog, ends the pull indicators and leaves the list
            // untouched.
            loadingDialog.dismiss();
            refreshFailed();
        }

        // A failed page is asked for again by the next pull-up.
        private void refreshFailed() {
            // Moves the offset back one page so the next pull-up asks again, e.g. a failed page at
            // 20 leaves `start` at 10. At 0 it stays 0.
            if (start > 0) {
                start -= limit;
            }
            mRefreshView.onFooterRefreshComplete();
            mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
        }

        /**
         * A cancel only closes the dialog; the indicators and `start` are left as they are.
         */
        @Override
        public void taskCancel() {
            loadingDialog.dismiss();
        }

        @Override
        public void progressUpdate(long progress, long max) {
        }
    }

    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    /**
     * 获取全国排位赛
     */
    private void quanguoRank(String start) {
        tv_ranking.setText(ranking);
        HttpPostTask task = new HttpPostTask();
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("start", start);
        params.put("limit", limit + "");
        task.setTaskHandler(new WeeklyListHttpTaskHandler());
        task.post(serverUrl + "/weekly/getRankingList.do", params, null);
    }

    /**
     * 获取本校排位赛
     */
    private void schooldRank(String start) {
        tv_ranking.setText(schoolRanking);
        HttpPostTask task = new HttpPostTask();
        final ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("schoolId", school_id);
        params.put("start", start);
        params.put("limit", limit + "");
        task.setTaskHandler(new WeeklyListHttpTaskHandler());
        task.post(serverUrl + "/weekly/getRankingList.do", params, null);
    }


    /**
     * A tab click sets `isClick` and resets `start` before sending, so the reply replaces the
     * other tab's rows; the background then marks the active tab.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gameHallBack:
                quit();
                break;
            case R.id.btn_one:
                isClick = false;
                start = 0;
                showDialog();
                quanguoRank("0");
                btn_one.setBackgroundResource(R.drawable.btn_rank1);
                btn_two.setBackground(null);
                break;
            case R.id.btn_two:
                isClick = true;
                start = 0;
                showDialog();
                schooldRank("0");
                btn_one.setBackground(null);
                btn_two.setBackgroundResource(R.drawable.btn_rank2);
                break;
            default:
                break;
        }
    }

    /**
     * Matches the registration in `initData`.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁广播
        this.unregisterReceiver(mCartagena);
    }

    /**
     * Reads a `nettyData` JSON extra with `tableId`, `opType` and `iden`. With opType "3", SEE
     * opens the spectator screen, and BUSY plays the notification sound and vibrates before
     * opening the play screen. Both save the table id under "gameTableId", pass the raw JSON on
     * and finish this screen; any other message is ignored, and bad JSON is only logged.
     */
    class Carena extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String nettyData = intent.getExtras().getString("nettyData");
                Log.e("--netty4-->", "WeeklyGameActivity：nettyData是：" + nettyData);
                if (!TextUtils.isEmpty(nettyData)) {
                    JSONObject json = new JSONObject(nettyData);
                    String tableId = json.isNull("tableId") ? "" : json.getString("tableId");
                    String opType = json.isNull("opType") ? "" : json.getString("opType");// 游戏 操作 类型
                    String iden = json.isNull("iden") ? "" : json.getString("iden");
                    if (opType.equals("3") && "SEE".equals(iden)) {//跳转围观排位赛
                        Utils.getInstance().saveSharedPreferences(WeeklyRankActivity.this, "gameTableId", tableId);
                        Intent intent2 = new Intent();
                        intent2.setClass(WeeklyRankActivity.this, LookOutGameActivity.class);
                        // The spectator and play screens receive the same JSON under different
                        // extra keys.
                        intent2.putExtra("WeeklygameBeginNettyInfo", nettyData);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    } else if (opType.equals("3") && "BUSY".equals(iden)) {//开始排位赛
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                        r.play();
                        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        long[] pattern = {100, 400, 100, 400}; // OFF/ON/OFF/ON
                        vibrator.vibrate(pattern, -1);
                        //第一个参数为等待和震动时长交替的数组
                        //第二个参数为重复的起始位置，-1为不重复
                        Utils.getInstance().saveSharedPreferences(WeeklyRankActivity.this, "gameTableId", tableId);
                        Intent intent2 = new Intent();
                        intent2.setClass(WeeklyRankActivity.this, WeeklyPlayActivity.class);
                        intent2.putExtra("gameBeginNettyInfo", nettyData);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds rows as a `JSONArray`: `setData` swaps the reference, and `addData` appends into the
     * existing array.
     */
    class WeeklyBangAdapter extends BaseAdapter {

        String cachePath;
        String resourceUrl;
        Context mContext;
        private JSONArray dataArray;
        /**
         * Passed to `Utils.SupplementParams` when building the watch request.
         */
        BaseApplication baseApp = BaseApplication.getInstance();

        public void setData(JSONArray dataArray) {
            this.dataArray = dataArray;
        }

        public WeeklyBangAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            if (dataArray == null) {
                return 0;
            } else {
                return dataArray.length();
            }
        }

        /**
         * Needs `setData` to have run first so that `dataArray` exists; 10 rows plus a page of 10
         * give 20. Errors are rethrown to the response handler's catch.
         */
        public void addData(JSONArray array) throws Exception {

            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.getJSONObject(i);
                    dataArray.put(row);
                }
            } catch (Exception e) {
                throw e;
            }
            setData(dataArray);
        }

        public JSONArray getDataArray() {
            return dataArray;
        }

        /**
         * Returns null when there is no array or the position cannot be read.
         */
        @Override
        public JSONObject getItem(int position) {
            JSONObject jsonObj = null;
            try {
                if (dataArray != null) {
                    jsonObj = dataArray.getJSONObject(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled views through the `ViewHolder` tag. The rank badge comes from the list
         * position, not the row's `ranking` field: positions 0–2 get medal images with no text,
         * and later rows show position + 1, so index 3 shows "4". Each branch sets the background,
         * so a recycled view never keeps an old badge.
         */
        @Override
        public View getView(final int index, View cview, ViewGroup parent) {
            ViewHolder holder = null;
            View view = cview;
            try {
                if (view == null) {
                    holder = new ViewHolder();

                    //加载listview中每一项的布局
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    view = inflater.inflate(R.layout.item_weeklybang_listview, parent, false);

                    holder.tv_ranking = (TextView) view.findViewById(R.id.tv_ranking);//排名

                    holder.iv_pic = (RoundImageView) view.findViewById(R.id.iv_pic);//头像

                    holder.tv_name = (TextView) view.findViewById(R.id.tv_name);//名字
                    holder.tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);//单位
                    holder.tv_star = (TextView) view.findViewById(R.id.tv_star);// 星
                    holder.app_vs = (TextView) view.findViewById(R.id.app_vs);

                    holder.relativeLayoutTop = (RelativeLayout) view.findViewById(R.id.relativeLayoutTop);
                    // The listener is attached only when a view is inflated, so a later
                    // `setChallengeEvent` reaches only newly inflated rows.
                    holder.relativeLayoutTop.setOnClickListener(onBtnClick);

                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                JSONObject dataArrayJson = dataArray.getJSONObject(index);
                // The row's JSON rides on the tag for whatever `onBtnClick` handler reads it.
                holder.relativeLayoutTop.setTag(dataArrayJson);
                // Each null or missing field becomes "", so rows show blanks rather than the text
                // "null".
                String ranking = dataArrayJson.isNull("ranking") ? "" : dataArrayJson.getString("ranking");
                String real_name = dataArrayJson.isNull("real_name") ? "" : dataArrayJson.getString("real_name");
                String nice_name = dataArrayJson.isNull("nice_name") ? "" : dataArrayJson.getString("nice_name");
                String user_title = dataArrayJson.isNull("user_title") ? "" : dataArrayJson.getString("user_title");
                String score = dataArrayJson.isNull("score") ? "" : dataArrayJson.getString("score");
                String user_level2 = dataArrayJson.isNull("user_level2") ? "" : dataArrayJson.getString("user_level2");
                String user_star = dataArrayJson.isNull("user_star") ? "" : dataArrayJson.getString("user_star");
                String gameStatus = dataArrayJson.isNull("game_status") ? "" : dataArrayJson.getString("game_status");
                final String table_id = dataArrayJson.isNull("table_id") ? "" : dataArrayJson.getString("table_id");
                final String user_id = dataArrayJson.isNull("user_id") ? "" : dataArrayJson.getString("user_id");


                if (index == 0) {//排名 1
                    holder.tv_ranking.setText("");
                    holder.tv_ranking.setBackgroundResource(R.drawable.rank_1);
                } else if (index == 1) {//排名 2
                    holder.tv_ranking.setText("");
                    holder.tv_ranking.setBackgroundResource(R.drawable.rank_2);
                } else if (index == 2) {//排名 3
                    holder.tv_ranking.setText("");
                    holder.tv_ranking.setBackgroundResource(R.drawable.rank_3);
                } else {//排名 4+
                    holder.tv_ranking.setBackgroundResource(R.drawable.iv_dot);
                    holder.tv_ranking.setText((index + 1) + "");
                }

                holder.tv_name.setText(real_name);//名字
                if (user_title.startsWith("至尊国王")) {//单位等级
                    holder.tv_danwei.setText("至尊国王");
                } else {
                    holder.tv_danwei.setText(user_title + " " + user_level2);
                }


                // The watch button shows only when `game_status` is "1".
                if (gameStatus.equals("1")) {
                    holder.app_vs.setVisibility(View.VISIBLE);
                } else {
                    holder.app_vs.setVisibility(View.GONE);
                }
                // The listener is replaced on every bind, so the captured `table_id` and `user_id`
                // always belong to the row now shown.
                holder.app_vs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpPostTask task = new HttpPostTask();
                        ArrayMap<String, String> params = new ArrayMap<String, String>();
                        params.put("tableId", table_id);
                        if (mUserEntity == null) mUserEntity = LitePal.findLast(UserEntity.class);
                        // With no saved user, the watch request is not sent.
                        if (mUserEntity == null) return;
                        params.put("userId", mUserEntity.getUserId());
                        params.put("friendId", user_id);
                        Utils.getInstance().SupplementParams(mContext, params, baseApp);
                        task.setTaskHandler(new GameBeginHttpTaskHandler());
                        task.post(serverUrl + "/weekly/onLookerGame.do", params, null);
                    }
                });
                // Unlike the header, the prefix is always added, so an empty star count shows " x
                // ".
                holder.tv_star.setText(" x " + user_star);//星

                //头像
                if (dataArrayJson.isNull("user_img")) {
                    Picasso.with(mContext).cancelRequest(holder.iv_pic);
                    holder.iv_pic.setImageResource(R.drawable.navigation_drawer_icon);
                } else
                Picasso.with(mContext)
                        .load(mContext.getString(R.string.resource_url) + dataArrayJson.getString("user_img"))
                        .placeholder(R.drawable.navigation_drawer_icon)
                        .into(holder.iv_pic);

            } catch (Exception ex) {
                // 出错时返回当前已有的视图
            }


            return view;
        }

        /**
         * Only reports problems: a non-200 reply shows `error_msg`, and an exception shows its
         * message. A 200 reply, a failure or a cancel does nothing here.
         */
        class GameBeginHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

            @Override
            public void progressUpdate(long progress, long max) {

            }

            @Override
            public void taskSuccessful(String responseString) {
                try {

                    if (!TextUtils.isEmpty(responseString)) {

                        JSONObject jsonObject = new JSONObject(responseString);

                        //StatusCode
                        String statusCode = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                        //ErrorMsg
                        String errorMsg = jsonObject.isNull("error_msg") ? "" : jsonObject.get("error_msg") + "";

                        //200成功
                        if (statusCode.equals("200")) {

                        } else {

                            Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                        }

                    }

                } catch (Exception e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void taskFailed(int statusCode, String errorMsg) {

            }

            @Override
            public void taskCancel() {

            }

        }

        /**
         * Stays null unless `setChallengeEvent` is called.
         */
        View.OnClickListener onBtnClick;

        public void setChallengeEvent(View.OnClickListener onBtnClick) {
            this.onBtnClick = onBtnClick;
        }

        public final class ViewHolder {
            public RelativeLayout relativeLayoutTop;
            public TextView tv_ranking;//排名

            public RoundImageView iv_pic;//头像

            public TextView tv_name;//名字
            public TextView tv_danwei;//单位
            public TextView tv_star;// 星
            public TextView app_vs;
        }
    }
}
