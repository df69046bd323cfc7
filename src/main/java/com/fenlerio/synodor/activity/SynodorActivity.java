/*
 * Screen that lists games in progress and offers five match buttons. The game list is requested
 * through sendWork and arrives as a TV_LIST broadcast, whose byte buffer is decoded into Watch
 * rows in adapter.list. The white and black uids of those rows are posted to an HTTP endpoint, and
 * the JSON reply fills the players map. The adapter reads that map to show each side's avatar,
 * name and score. Pull-to-refresh repeats the request, and a delayed handler message ends the
 * refresh animation if no list arrives. Match buttons start or cancel matching through
 * matchManager, and refreshView highlights the active button.
 */
package com.fenlerio.synodor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlerio.synodor.bytes.ReadByteBuffer;
import com.fenlerio.synodor.manager.PlayerEntry;
import com.fenlerio.controls.CircleImageView;
import com.fenlerio.controls.PullToRefreshLayout;
import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SynodorActivity extends LibBaseActivity {
    private static final String TAG = "SynodorActivity";

    private PullToRefreshLayout refreshLayout;
    private ImageView btnBack;
    private ListView listView;
    private GameHallAdapter adapter;
    private String resourceUrl;
    /**
     * A single instance is reused for every player lookup; its callbacks are set in setListener.
     */
    private HttpPostTask task = new HttpPostTask();
    /**
     * Keyed by uid; a later reply overwrites an existing entry, and nothing in this class removes
     * entries.
     */
    private ArrayMap<Integer, PlayerEntry> players = new ArrayMap<>();
    /**
     * Time the last TV_LIST arrived, compared in onRestart.
     */
    private long time;

    public static void start(Activity context) {//匹配
        Intent intent = new Intent(context, SynodorActivity.class);
        context.startActivity(intent);
    }

    /**
     * The three arrays are parallel: index i is button i's view id, its tag, the id passed to
     * matchManager.match, its idle image and its highlighted image, so they must keep the same
     * length and order.
     */
    private static final int[] BTN_MATCH_IDS = {R.id.btnMatch0, R.id.btnMatch1, R.id.btnMatch2, R.id.btnMatch3, R.id.btnMatch4};
    private static final int[] BTN_MATCH_IMAGE_CLOSE_IDS = {R.mipmap.btn_match_5_2, R.mipmap.btn_match_10_0, R.mipmap.btn_match_15_10, R.mipmap.btn_match_30_15, R.mipmap.btn_match_random};
    private static final int[] BTN_MATCH_IMAGE_OPEN_IDS = {R.mipmap.btn_match_5_2_, R.mipmap.btn_match_10_0_, R.mipmap.btn_match_15_10_, R.mipmap.btn_match_30_15_, R.mipmap.btn_match_random_};
    private ImageView[] btnMatchs;

    /**
     * Any message ends the pull-to-refresh animation; it is sent as a 3-second timeout after a
     * refresh request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
    };

    @Override
    public void findView() {
        super.findView();
        btnBack = findViewById(R.id.btnBack);
        listView = findViewById(R.id.listView);
        refreshLayout = findViewById(R.id.refreshLayout);
        btnMatchs = new ImageView[BTN_MATCH_IDS.length];
        for (int i = 0; i < btnMatchs.length; i++) {
            btnMatchs[i] = findViewById(BTN_MATCH_IDS[i]);
            btnMatchs[i].setOnClickListener(this);
            // The tag is the button's index, which onClick compares with matchManager.getId().
            btnMatchs[i].setTag(i);
        }
    }

    @Override
    public void setView() {
        super.setView();
        adapter = new GameHallAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void init() {
        super.init();
        resourceUrl = getResources().getString(R.string.resource_url);
        // The reply comes back as a TV_LIST broadcast, handled in onReceive.
        sendWork.watchGameByList();
    }

    /**
     * Sets every button to its idle image, then highlights only the one at matchManager.getId();
     * an id outside 0 to 4 leaves them all idle.
     */
    private void refreshView() {
        for (int i = 0; i < btnMatchs.length; i++) {
            btnMatchs[i].setImageResource(BTN_MATCH_IMAGE_CLOSE_IDS[i]);
        }
        int id = matchManager.getId();
        if (id >= 0 && id < btnMatchs.length) {
            btnMatchs[id].setImageResource(BTN_MATCH_IMAGE_OPEN_IDS[id]);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // These actions are registered in addition to EXIT and CONNECT from the base class.
        registerReceiver("TV_LIST");
        registerReceiver("GAME_START");
        registerReceiver("WATCH_NO_EXIST");//查看的棋局不存在
        btnBack.setOnClickListener(this);
        task.setTaskHandler(new HttpPostTask.HttpTaskHandler() {
            @Override
            public void taskSuccessful(String result) {
                Log.d(TAG, " list taskSuccessful: " + result);
                Log.e(TAG, result);
                try {
                    JSONObject json = new JSONObject(result);
                    String status_code = json.getString("status_code");
                    if ("200".equals(status_code)) {
                        JSONArray array = json.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            PlayerEntry player = new PlayerEntry();
                            player.uid = item.getInt("uid");
                            player.user_id = item.getInt("user_id");
                            player.user_score = item.getInt("user_score");
                            player.user_name = item.getString("user_name");
                            player.user_img = item.getString("user_img");
                            player.sign = item.getString("sign");
                            players.put(player.uid, player);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void taskFailed(int errorCode, String result) {
                Log.d(TAG, "taskFailed: " + errorCode + " result: " + result);
            }

            @Override
            public void progressUpdate(long arg0, long arg1) {

            }

            @Override
            public void taskCancel() {

            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout view) {
                sendWork.watchGameByList();
                // Drops any earlier timeout so only the newest request's 3000 ms timer runs; a
                // TV_LIST reply removes it sooner.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout view) {
                // No paging here; load-more finishes at once.
                view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a game to watch cancels any match in progress first.
                matchManager.cancel();
                refreshView();
                // position indexes adapter.list directly, so the list must not change between
                // display and click.
                Watch watch = adapter.list.get(position);
                sendWork.watchGameByID(watch.gid);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any view other than btnBack is a match button with an int tag. Tapping the active one
        // cancels it, and tapping another switches to it. For example, with id 2 active, tag 2
        // cancels and tag 4 calls match(4).
        if (v.getId() != R.id.btnBack) {
            int id = matchManager.getId();
            int tag = (int) v.getTag();
            if (id == tag) {
                matchManager.cancel();
                Toast.makeText(context, "取消匹配", Toast.LENGTH_SHORT).show();
            } else {
                matchManager.match(tag);
                Toast.makeText(context, "正在匹配", Toast.LENGTH_SHORT).show();
            }
            refreshView();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        Log.d(TAG, "onReceive: action: " + intent.getAction());
        if ("TV_LIST".equals(intent.getAction())) {//棋局列表
            time = System.currentTimeMillis();
            // A new list replaces the old rows entirely.
            adapter.list.clear();
            byte[] bytes = intent.getByteArrayExtra("buffer");
            // Little-endian layout: a one-byte game count, then for each game nine variable-length
            // fields read in the order of the assignments below.
            ReadByteBuffer buffer = ReadByteBuffer.little(bytes);
            byte len = buffer.read();
            // Two slots per game, white at 2i and black at 2i+1; for example, two games give [w0,
            // b0, w1, b1].
            int uids[] = new int[len * 2];
            for (int i = 0; i < len; i++) {
                Watch watch = new Watch();
                watch.gid = buffer.readVarLong();
                watch.type = buffer.readVarInt();
                watch.date = buffer.readVarLong();
                watch.time = buffer.readVarInt();
                watch.add = buffer.readVarInt();
                watch.wUid = buffer.readVarInt();
                watch.wScore = buffer.readVarInt();
                watch.bUid = buffer.readVarInt();
                watch.bScore = buffer.readVarInt();
                adapter.list.add(watch);
                uids[i * 2] = watch.wUid;
                uids[i * 2 + 1] = watch.bUid;
            }
            adapter.notifyDataSetChanged();
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            // The list has arrived, so the pending refresh timeout is no longer needed.
            handler.removeCallbacksAndMessages(null);
            Log.d(TAG, "onReceive: " + Arrays.toString(uids) + " length: " + len);
            // An empty list sends no player lookup.
            if (len > 0) {
                ArrayMap<String, String> map = new ArrayMap<>();
                // Arrays.toString gives "[12, 34]"; removing the spaces sends "[12,34]" as ids.
                map.put("ids", Arrays.toString(uids).replace(" ", ""));
                task.post(getResources().getString(R.string.server_url) + "thirdUser/findUserList.do", map, null);
            }
        } else if ("WATCH_NO_EXIST".equals(intent.getAction())) {
            Toast.makeText(context, R.string.hint_tv_watch_no_exist, Toast.LENGTH_LONG).show();
        } else if ("GAME_START".equals(intent.getAction())) {
            refreshView();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches only if the last list is more than 60000 ms old; returning after 30 seconds
        // keeps the current rows.
        if (System.currentTimeMillis() - time > 60 * 1000) {
            if (sendWork != null) {
                sendWork.watchGameByList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen cancels any match in progress.
        matchManager.cancel();
        super.onBackPressed();
    }

    class Watch {
        long gid, date;//游戏索引,日期
        int type,//游戏类别
                time,//游戏时间
                add,//游戏加时
                wUid, wScore,//白方
                bUid, bScore;//黑方
    }

    class GameHallAdapter extends BaseAdapter {
        List<Watch> list = new ArrayList<>();

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * getItem and getItemId return placeholders; the item click listener reads adapter.list
         * directly.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // Row views are reused, with their holder kept in the view tag, so every branch below
            // must set every field to avoid showing stale data.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.recycler_match, parent, false);
                holder = new MyHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            Watch watch = list.get(position);
            PlayerEntry player;
            // A player missing from players resets that side's views (and a pending avatar load) to the
            // default avatar and empty text.
            player = players.get(watch.wUid);
            if (player != null) {
                if (!TextUtils.isEmpty(player.user_img)) {
                    Glide.with(SynodorActivity.this).load(player.user_img).
                            error(R.mipmap.ic_default_avatar).into(holder.imgWhite);
                } else {
                    // A known player with no image URL gets this drawable rather than the default
                    // avatar.
                    holder.imgWhite.setImageResource(R.drawable.navigation_drawer_icon);
                }
                holder.txtWhiteName.setText(player.user_name);
                holder.txtWhiteScore.setText(String.valueOf(player.user_score));
            } else {
                Glide.with(SynodorActivity.this).clear(holder.imgWhite);
                holder.imgWhite.setImageResource(R.mipmap.ic_default_avatar);
                holder.txtWhiteName.setText("");
                holder.txtWhiteScore.setText("");
            }
            player = players.get(watch.bUid);
            if (player != null) {
                if (!TextUtils.isEmpty(player.user_img)) {
                    Glide.with(getApplicationContext()).load(player.user_img).
                            error(R.mipmap.ic_default_avatar).into(holder.imgBlack);
                } else {
                    holder.imgBlack.setImageResource(R.drawable.navigation_drawer_icon);
                }
                holder.txtBlackName.setText(player.user_name);
                holder.txtBlackScore.setText(String.valueOf(player.user_score));
            } else {
                Glide.with(getApplicationContext()).clear(holder.imgBlack);
                holder.imgBlack.setImageResource(R.mipmap.ic_default_avatar);
                holder.txtBlackName.setText("");
                holder.txtBlackScore.setText("");
            }
            // Shows time and increment, e.g. time 10 and add 5 give "10+5".
            holder.txtTime.setText(String.format("%d+%d", watch.time, watch.add));
            return convertView;
        }
    }

    /**
     * Used only as the row tag that caches child views for the ListView adapter.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        CircleImageView imgWhite;
        TextView txtWhiteName;
        TextView txtWhiteScore;
        CircleImageView imgBlack;
        TextView txtBlackName;
        TextView txtBlackScore;
        TextView txtTime;
        AsyncBitmapLoader asyncWhite;
        AsyncBitmapLoader asyncBlack;

        public MyHolder(View itemView) {
            super(itemView);
            imgWhite = itemView.findViewById(R.id.imgWhite);
            txtWhiteName = itemView.findViewById(R.id.txtWhiteName);
            txtWhiteScore = itemView.findViewById(R.id.txtWhiteScore);
            imgBlack = itemView.findViewById(R.id.imgBlack);
            txtBlackName = itemView.findViewById(R.id.txtBlackName);
            txtBlackScore = itemView.findViewById(R.id.txtBlackScore);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }

    @Override
    public int findLayout() {
        return R.layout.activity_chess_main_;
    }

    @Override
    public void onDestroy() {
        // Removes the pending timeout so the handler does not touch refreshLayout after the screen
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
