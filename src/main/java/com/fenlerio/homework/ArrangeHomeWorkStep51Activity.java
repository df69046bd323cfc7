/*
 * Shows a homework's exercises as horizontal pages of up to four chess boards, each with a
 * checkbox, and hands the checkbox state on to ArrangeHomeWorkStep61Activity. onCreate builds the
 * views, copies the previous step's extras into fields, then posts the ids extra to the server.
 * getExercisesListByIdsHttpTaskHandler parses the reply and gives the JSON array to
 * LiulanChessRecyclerViewAdapter, which turns it into ArrayJsonInfo records and splits them into
 * pages of four. The adapter's checkbox listeners and onClick share the activity's exerciseIds
 * set: a rel_id in the set shows as an unchecked box, and toggling a box removes or adds it.
 * Tapping next sends that set, the bracketed pgns string and the copied extras to the next step.
 */
package com.fenlerio.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.HorizontalRefreshLayout;
import com.fenlerio.controls.RefreshCallBack;
import com.fenlerio.controls.SimpleRefreshHeaderLeft;
import com.fenlerio.controls.SimpleRefreshHeaderRight;
import com.fenlerio.entity.ArrayJsonInfo;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建作业界面
 *
 * Browse step of homework creation: lists exercises in pages and forwards the selection to
 * ArrangeHomeWorkStep61Activity.
 */

public class ArrangeHomeWorkStep51Activity extends BaseActivity implements View.OnClickListener, RefreshCallBack {

    private ImageView ImageView_playing_back;
    private TextView gameTitle;
    /**
     * Title text that initView puts into tv_title.
     */
    private String titleContext = "浏览习题";

    private TextView tv_next;
    /**
     * gameTimes, total, names, name, end_time, begin_time, hw_id, finish, status and game_type are
     * copied from the incoming intent in onCreate and passed on unchanged by onClick. A missing
     * extra leaves its field null, and that null is put into the outgoing intent.
     */
    private String gameTimes;
    private String total;
    private String names;
    private String exers;
    private String name;
    private String end_time;
    private String begin_time;
    /**
     * Starts as an empty string rather than null, so the startsWith check in onClick works even
     * when no pgns extra arrived. In that case the next step receives "[]".
     */
    private String pgns = "";
    private String hw_id;//作业ID
    private String finish;
    private String status;
    private String game_type;
    private List<Integer> list;
    /**
     * Sent as the ids parameter of the exercise list request in initData. It stays null when the
     * intent has no ids extra.
     */
    private String id;//获取作业习题列表的id

    /**
     * Holds the rel_ids whose checkbox is unchecked. bindChecked shows a box as checked only when
     * its rel_id is absent, and the listeners add an id on uncheck and remove it on check. Because
     * it is a HashSet, toggling the same box repeatedly never stores an id twice.
     */
    private Set<String> exerciseIds = new HashSet<String>();//习题集合（去重）

    //刷新
    private HorizontalRefreshLayout refreshLayout;
    //数据展示
    RecyclerView recyclerView;
    /**
     * Built in initView with count 3, which getItemCount reports until parsed pages replace it.
     */
    LiulanChessRecyclerViewAdapter adapter;

    /**
     * Order matters here. initView only wires views and the adapter, so it can run before the
     * extras are read. initData must run last because it posts id, which is only set from the ids
     * extra.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_createhomework_step5, false);
        initView();
        if (getIntent().hasExtra("Step")) {
            list = getIntent().getIntegerArrayListExtra("Step");
        }
        if (getIntent().hasExtra("ids")) {
            id = getIntent().getStringExtra("ids");
        }
        // When present, the Array extra replaces the default empty set. The ids in it therefore
        // start out as unchecked boxes. The cast expects the extra to be a Set of String.
        if (getIntent().hasExtra("Array")) {
            exerciseIds = (Set<String>) getIntent().getSerializableExtra("Array");
        }

        if (getIntent().hasExtra("pgns")) {
            pgns = getIntent().getStringExtra("pgns");
        }
        if (getIntent().hasExtra("gameTimes"))
            gameTimes = getIntent().getStringExtra("gameTimes");
        if (getIntent().hasExtra("total"))
            total = getIntent().getStringExtra("total");
        if (getIntent().hasExtra("names"))
            names = getIntent().getStringExtra("names");
        if (getIntent().hasExtra("exers"))
            exers = getIntent().getStringExtra("exers");
        if (getIntent().hasExtra("name"))
            name = getIntent().getStringExtra("name");
        if (getIntent().hasExtra("end_time"))
            end_time = getIntent().getStringExtra("end_time");
        if (getIntent().hasExtra("begin_time"))
            begin_time = getIntent().getStringExtra("begin_time");
        if (getIntent().hasExtra("pgns"))
            pgns = getIntent().getStringExtra("pgns");
        if (getIntent().hasExtra("hw_id"))
            hw_id = getIntent().getStringExtra("hw_id");
        if (getIntent().hasExtra("finish"))
            finish = getIntent().getStringExtra("finish");
        if (getIntent().hasExtra("status"))
            status = getIntent().getStringExtra("status");
        if (getIntent().hasExtra("game_type"))
            game_type = getIntent().getStringExtra("game_type");
        // Starts the network request. The pages appear only after the handler's taskSuccessful
        // fills the adapter.
        initData();

    }

    /**
     * Posts id under the key ids to homework/getExercisesListByIds.do, appended to serverUrl. The
     * reply is left to getExercisesListByIdsHttpTaskHandler, and this method returns before any
     * data exists.
     */
    private void initData() {

        Map<String, String> params = new ArrayMap<>();
        params.put("ids", id);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getExercisesListByIdsHttpTaskHandler());
        task.post(serverUrl + "homework/getExercisesListByIds.do", params, null);
    }

    /**
     * The RecyclerView scrolls horizontally, one item per page of boards. HorizontalRefreshLayout
     * gets headers on both its LEFT and RIGHT edges and reports pulls to this activity through
     * RefreshCallBack.
     */
    private void initView() {
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);

        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (HorizontalRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setEnable(true);

        refreshLayout.setRefreshMode(0);
        refreshLayout.setRefreshHeader(new SimpleRefreshHeaderLeft(this), HorizontalRefreshLayout.LEFT);
        refreshLayout.setRefreshHeader(new SimpleRefreshHeaderRight(this), HorizontalRefreshLayout.RIGHT);
        refreshLayout.setRefreshCallback(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The 3 becomes the adapter's count: the item count used while no pages are set and the
        // range base for onRefresh and onLoadMore.
        adapter = new LiulanChessRecyclerViewAdapter(this, 3);
        recyclerView.setAdapter(adapter);

    }//initView

    /**
     * Handles the two clickable views registered in initView: the back arrow and the next button.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_title_back:
                quit();
                break;

            case R.id.tv_next:
                // Builds the hand-off to step six from the current exerciseIds and the extras
                // copied in onCreate.
                Intent intent = new Intent(this, ArrangeHomeWorkStep61Activity.class);
                // exerciseIds is sent as HashSet.toString(); for example, ids "12" and "7" become
                // "[12, 7]" in no fixed order.
                intent.putExtra("exers", exerciseIds.toString());//选中的习题id集合
                // ids carries exactly the same text as exers. Both are read from exerciseIds at
                // the moment of the click.
                intent.putExtra("ids", exerciseIds.toString());//选中的习题id集合

                // pgns always leaves as a bracketed string. A value such as "a" becomes "[a]", a
                // value already starting with "[" is sent as is, and the default empty string
                // becomes "[]".
                if (pgns.startsWith("[")) {
                    intent.putExtra("pgns", pgns);
                } else {
                    intent.putExtra("pgns", "[" + pgns + "]");
                }
                intent.putExtra("gameTimes", gameTimes);
                intent.putExtra("total", total);
                intent.putExtra("names", names);
                intent.putExtra("name", name);
                intent.putExtra("end_time", end_time);
                intent.putExtra("begin_time", begin_time);

                intent.putExtra("hw_id", hw_id);
                intent.putExtra("finish", finish);
                intent.putExtra("status", status);
                intent.putExtra("game_type", game_type);
                startActivity(intent);
                break;
        }
    }


    /**
     * Both refresh callbacks are empty. A pull from either edge leaves the adapter's pages and
     * count unchanged.
     */
    @Override
    public void onLeftRefreshing() {

    }

    @Override
    public void onRightRefreshing() {

    }

    /**
     * Each item is one page of up to four exercises taken from result. onBindViewHolder writes
     * names and positions into the four slots and syncs each slot's checkbox with exerciseIds.
     * count is used only while result is null, and as the range for onRefresh and onLoadMore.
     */
    public class LiulanChessRecyclerViewAdapter extends RecyclerView.Adapter<LiulanChessRecyclerViewAdapter.Holder> {

        private Context context;
        private List<List<ArrayJsonInfo>> result;
        private int count;
        private final BaseApplication baseApp;
        private String cachePath;
        private String resourceUrl;
        private HorizontalRefreshLayout refreshLayout;

        /**
         * count is the initial item count; the activity passes 3.
         */
        public LiulanChessRecyclerViewAdapter(Context context, int count) {
            baseApp = BaseApplication.getInstance();
            this.context = context;
            this.count = count;
        }

        /**
         * 将集合里的所有数据按指定大小拆分为多个集合
         *
         * @param pageSize 每页大小
         */
        public List<List<ArrayJsonInfo>> splitList(List<ArrayJsonInfo> list, int pageSize) {
            // Returns null for a null or empty list or a pageSize below 1. setData stores that
            // null, so getItemCount falls back to count.
            if (list == null || list.size() == 0 || pageSize < 1) {
                return null;
            }
            List<List<ArrayJsonInfo>> result = new ArrayList<>();

            int listSize = list.size();
            int page = 0;// 页数
            // Integer division that rounds up. For 10 items and pageSize 4, (10 + 3) / 4 = 3
            // pages, covering indexes 0-3, 4-7 and 8-9; the last toIndex is clamped from 12 to 10.
            page = (listSize + (pageSize - 1)) / pageSize;
            for (int i = 0; i < page; i++) {
                int fromIndex = i * pageSize;
                int toIndex = (i + 1) * pageSize;
                if (toIndex > listSize) {
                    toIndex = listSize;
                }
                // subList returns a view backed by the given list, so each page shares elements
                // with it rather than holding a copy.
                result.add(list.subList(fromIndex, toIndex));
            }
            return result;
        }

        /**
         * Replaces result as a whole, so each call drops the pages from any earlier call. It does
         * not notify the RecyclerView; the caller does that.
         */
        public void setData(List<ArrayJsonInfo> list, int pageSize) throws JSONException {
            result = splitList(list, pageSize);
        }

        /* 数据添加
         *
         * @param jsonArray 习题集合
         */
        public void addData(JSONArray jsonArray) throws Exception {
            // Each JSON object becomes one ArrayJsonInfo, read with getString. isNull is true both
            // for a missing key and for a JSON null, so either case is stored as an empty string.
            // A malformed element throws before setData, so the adapter keeps its previous pages.
            ArrayJsonInfo arrayJsonInfo = null;
            JSONObject jsonObject = null;
            List<ArrayJsonInfo> arrayJsonInfoList = new ArrayList<>();
            try {
                for (int i = 0; i < jsonArray.length(); i++) {

                    jsonObject = jsonArray.getJSONObject(i);
                    arrayJsonInfo = new ArrayJsonInfo();
                    arrayJsonInfo.setChapter(jsonObject.isNull("chapter") ? "" : jsonObject.getString("chapter"));
                    arrayJsonInfo.setViewpoint(jsonObject.isNull("viewpoint") ? "" : jsonObject.getString("viewpoint"));
                    arrayJsonInfo.setDepict(jsonObject.isNull("depict") ? "" : jsonObject.getString("depict"));
                    arrayJsonInfo.setExer_id(jsonObject.isNull("exer_id") ? "" : jsonObject.getString("exer_id"));
                    arrayJsonInfo.setIndex(jsonObject.isNull("index") ? "" : jsonObject.getString("index"));
                    arrayJsonInfo.setControl(jsonObject.isNull("control") ? "" : jsonObject.getString("control"));
                    arrayJsonInfo.setRel_id(jsonObject.isNull("rel_id") ? "" : jsonObject.getString("rel_id"));
                    arrayJsonInfo.setDirectory(jsonObject.isNull("directory") ? "" : jsonObject.getString("directory"));
                    arrayJsonInfo.setSteps(jsonObject.isNull("steps") ? "" : jsonObject.getString("steps"));
                    arrayJsonInfo.setFen(jsonObject.isNull("fen") ? "" : jsonObject.getString("fen"));
                    arrayJsonInfo.setPgn(jsonObject.isNull("pgn") ? "" : jsonObject.getString("pgn"));
                    arrayJsonInfo.setName(jsonObject.isNull("name") ? "" : jsonObject.getString("name"));
                    arrayJsonInfo.setJudge(jsonObject.isNull("judge") ? "" : jsonObject.getString("judge"));
                    arrayJsonInfo.setStatus(jsonObject.isNull("status") ? "" : jsonObject.getString("status"));
                    arrayJsonInfo.setHand(jsonObject.isNull("hand") ? "" : jsonObject.getString("hand"));
                    arrayJsonInfo.setLike(jsonObject.isNull("like") ? "" : jsonObject.getString("like"));
                    arrayJsonInfo.setUnlike(jsonObject.isNull("unlike") ? "" : jsonObject.getString("unlike"));
                    arrayJsonInfoList.add(arrayJsonInfo);
                }
            } catch (Exception e) {
                throw e;
            }
            // Four per page matches the four board slots in each item layout. A list of 9
            // exercises gives pages of 4, 4 and 1.
            setData(arrayJsonInfoList, 4);

        }

        /**
         * 刷新
         */
        public void onRefresh() {
            // Asks the RecyclerView to rebind positions 0 to count - 1. It does not reload any
            // data.
            notifyItemRangeChanged(0, count);
        }

        /**
         * 加载更多
         */
        public void onLoadMore() {
            // Grows count by one batch of three: count 3 becomes 6, and positions 3 to 5 are
            // reported as inserted. Once result is set, getItemCount ignores count.
            count += 3;
            notifyItemRangeInserted(count - 3, 3);
        }

        /**
         * The listener is cleared before setChecked. Otherwise the change would run the listener
         * left by an earlier bind and add or remove a rel_id in exerciseIds. An index past the
         * page end, such as 3 on a page of three, gives an unchecked box without reading the page.
         */
        private void bindChecked(CheckBox box, List<ArrayJsonInfo> page, int index) {
            box.setOnCheckedChangeListener(null);
            box.setChecked(index < page.size() && !exerciseIds.contains(page.get(index).getRel_id()));
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_liulan_chess_recyclerview,
                    parent, false);
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {

            // Page labels are 1-based: position 0 shows 第1页.
            holder.tv_count.setText("第" + (position + 1) + "页");

            try {
                // Only the first size slots become VISIBLE. The rest are INVISIBLE, which keeps
                // their space in the row. Hidden slots are not given new names or positions, so
                // their views still hold whatever this holder last showed.
                if (result.get(position).size() > 0) {
                    if (result.get(position).size() == 1) {
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.INVISIBLE);
                        holder.rl_3.setVisibility(View.INVISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);
                        holder.tv_1.setText(result.get(position).get(0).getName());
                        // Each visible slot gets the exercise's name and passes both its fen and
                        // its pgn to that slot's controller.
                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());
                    } else if (result.get(position).size() == 2) {
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.VISIBLE);
                        holder.rl_3.setVisibility(View.INVISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);
                        holder.tv_1.setText(result.get(position).get(0).getName());
                        holder.tv_2.setText(result.get(position).get(1).getName());
                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());
                        holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(), result.get(position).get(1).getPgn());
                    } else if (result.get(position).size() == 3) {
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.VISIBLE);
                        holder.rl_3.setVisibility(View.VISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);
                        holder.tv_1.setText(result.get(position).get(0).getName());
                        holder.tv_2.setText(result.get(position).get(1).getName());
                        holder.tv_3.setText(result.get(position).get(2).getName());
                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());
                        holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(), result.get(position).get(1).getPgn());
                        holder.ctrl3.setFENOrPGN(result.get(position).get(2).getFen(), result.get(position).get(2).getPgn());
                    } else if (result.get(position).size() == 4) {
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.VISIBLE);
                        holder.rl_3.setVisibility(View.VISIBLE);
                        holder.rl_4.setVisibility(View.VISIBLE);
                        holder.tv_1.setText(result.get(position).get(0).getName());
                        holder.tv_2.setText(result.get(position).get(1).getName());
                        holder.tv_3.setText(result.get(position).get(2).getName());
                        holder.tv_4.setText(result.get(position).get(3).getName());
                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());
                        holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(), result.get(position).get(1).getPgn());
                        holder.ctrl3.setFENOrPGN(result.get(position).get(2).getFen(), result.get(position).get(2).getPgn());
                        holder.ctrl4.setFENOrPGN(result.get(position).get(3).getFen(), result.get(position).get(3).getPgn());
                    }
                }

                // These calls run for all four slots, after the size branches, so every box
                // matches exerciseIds at each bind, hidden slots included.
                bindChecked(holder.cb_box1, result.get(position), 0);
                bindChecked(holder.cb_box2, result.get(position), 1);
                bindChecked(holder.cb_box3, result.get(position), 2);
                bindChecked(holder.cb_box4, result.get(position), 3);

                // The listener is set again on each bind, so a recycled holder drops the previous
                // page's listener. Checking a box removes its rel_id from exerciseIds, unchecking
                // adds it back.
                holder.cb_box1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {
                            // Each listener captures position and its slot index, and reads result
                            // when the box is toggled, not when it was bound.
                            exerciseIds.remove(result.get(position).get(0).getRel_id());
                        } else {
                            exerciseIds.add(result.get(position).get(0).getRel_id());
                        }
                    }
                });

                holder.cb_box2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            exerciseIds.remove(result.get(position).get(1).getRel_id());
                        } else {
                            exerciseIds.add(result.get(position).get(1).getRel_id());
                        }
                    }
                });

                holder.cb_box3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            exerciseIds.remove(result.get(position).get(2).getRel_id());
                        } else {
                            exerciseIds.add(result.get(position).get(2).getRel_id());
                        }
                    }
                });

                holder.cb_box4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            exerciseIds.remove(result.get(position).get(3).getRel_id());
                        } else {
                            exerciseIds.add(result.get(position).get(3).getRel_id());
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Returns the number of pages once addData has produced any, otherwise count. With 9
         * exercises that is 3 pages; before the reply arrives, or when the reply array is empty,
         * it is 3 from count.
         */
        @Override
        public int getItemCount() {
            if (null != result) {
                return result.size();
            } else {
                return this.count;
            }

        }

        /**
         * Each holder creates its four board sets once, when it is constructed, and reuses them
         * for whichever page it is bound to. onBindViewHolder only loads new positions through
         * ctrl1 to ctrl4.
         */
        class Holder extends RecyclerView.ViewHolder {

            public CheckerBoard chessboard1;
            public ChessBoardPlay cb1;
            public CheckerBoard chessboard2;
            public ChessBoardPlay cb2;
            public CheckerBoard chessboard3;
            public ChessBoardPlay cb3;
            public CheckerBoard chessboard4;
            public ChessBoardPlay cb4;
            public DroidChessController ctrl1;
            public DroidChessController ctrl2;
            public DroidChessController ctrl3;
            public DroidChessController ctrl4;
            public GameMode gameMode;
            /**
             * One PGNOptions instance is shared by all four controllers and all four
             * ChessBoardPlay views of this holder.
             */
            public PGNOptions pgnOptions = new PGNOptions();
            public TextView tv_count;

            RelativeLayout rl_1;
            RelativeLayout rl_2;
            RelativeLayout rl_3;
            RelativeLayout rl_4;

            TextView tv_1;
            TextView tv_2;
            TextView tv_3;
            TextView tv_4;
            CheckBox cb_box1;
            CheckBox cb_box2;
            CheckBox cb_box3;
            CheckBox cb_box4;


            public Holder(View itemView) {
                super(itemView);

                chessboard1 = (CheckerBoard) itemView.findViewById(R.id.checkerBoard1);
                cb1 = (ChessBoardPlay) itemView.findViewById(R.id.chessboard1);

                chessboard2 = (CheckerBoard) itemView.findViewById(R.id.checkerBoard2);
                cb2 = (ChessBoardPlay) itemView.findViewById(R.id.chessboard2);

                chessboard3 = (CheckerBoard) itemView.findViewById(R.id.checkerBoard3);
                cb3 = (ChessBoardPlay) itemView.findViewById(R.id.chessboard3);

                chessboard4 = (CheckerBoard) itemView.findViewById(R.id.checkerBoard4);
                cb4 = (ChessBoardPlay) itemView.findViewById(R.id.chessboard4);

                tv_count = (TextView) itemView.findViewById(R.id.tv_count);

                rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
                rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
                rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
                rl_4 = (RelativeLayout) itemView.findViewById(R.id.rl_4);

                tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
                tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
                tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
                tv_4 = (TextView) itemView.findViewById(R.id.tv_4);

                cb_box1 = (CheckBox) itemView.findViewById(R.id.cb_box1);
                cb_box2 = (CheckBox) itemView.findViewById(R.id.cb_box2);
                cb_box3 = (CheckBox) itemView.findViewById(R.id.cb_box3);
                cb_box4 = (CheckBox) itemView.findViewById(R.id.cb_box4);


                // The options are filled in before any controller is built, because the same
                // object is passed to each DroidChessController constructor below.
                pgnOptions.view.variations = true;
                pgnOptions.view.comments = true;
                pgnOptions.view.nag = true;
                pgnOptions.view.headers = false;
                pgnOptions.view.pieceType = PGNOptions.PT_LOCAL;
                pgnOptions.imp.variations = true;
                pgnOptions.imp.comments = true;
                pgnOptions.imp.nag = true;
                pgnOptions.exp.variations = true;
                pgnOptions.exp.comments = true;
                pgnOptions.exp.nag = true;
                pgnOptions.exp.playerAction = false;
                pgnOptions.exp.clockInfo = false;
                // The GUIInterface forwards only setPosition, to cb1. Every other callback is
                // empty or returns null or false, so this controller does nothing here except put
                // positions on its board.
                ctrl1 = new DroidChessController(new GUIInterface() {
                    @Override
                    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variMoves) {
                        cb1.setPosition(pos);
                    }

                    @Override
                    public void setSelection(Move m) {

                    }

                    @Override
                    public void setStatus(GameStatus s) {

                    }

                    @Override
                    public Context getContext() {
                        return null;
                    }

                    @Override
                    public void runOnUIThread(Runnable runnable) {

                    }

                    @Override
                    public void requestPromotePiece() {

                    }

                    @Override
                    public void reportInvalidMove(Move m) {

                    }

                    @Override
                    public void computerMoveMade(String computerMove) {

                    }

                    @Override
                    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

                    }

                    @Override
                    public void moveListUpdated() {

                    }

                    @Override
                    public void setThinkingInfo(ThinkingInfo ti, Move pos) {

                    }

                    @Override
                    public void setAnimMove(Position sourcePos, Move move, boolean forward) {

                    }

                    @Override
                    public void reportMoveHints(GameTree.Node n) {

                    }

                    @Override
                    public void reportEngineName(String engine) {

                    }

                    @Override
                    public void reportEngineError(String errMsg) {

                    }

                    @Override
                    public String playerName() {
                        return null;
                    }

                    @Override
                    public void updateTimeControlTitle() {

                    }

                    @Override
                    public void updateMaterialDifferenceTitle(Util.MaterialDiff materialDifference) {

                    }

                    @Override
                    public void updateEngineTitle() {

                    }

                    @Override
                    public void getEvaluation(String move) {

                    }

                    @Override
                    public boolean ponderMode() {
                        return false;
                    }

                    @Override
                    public boolean whiteBasedScores() {
                        return false;
                    }

                    @Override
                    public boolean discardVariations() {
                        return false;
                    }

                }, null, pgnOptions);
                // Same callback set as ctrl1, but setPosition goes to cb2.
                ctrl2 = new DroidChessController(new GUIInterface() {
                    @Override
                    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variMoves) {
                        cb2.setPosition(pos);
                    }

                    @Override
                    public void setSelection(Move m) {

                    }

                    @Override
                    public void setStatus(GameStatus s) {

                    }

                    @Override
                    public Context getContext() {
                        return null;
                    }

                    @Override
                    public void runOnUIThread(Runnable runnable) {

                    }

                    @Override
                    public void requestPromotePiece() {

                    }

                    @Override
                    public void reportInvalidMove(Move m) {

                    }

                    @Override
                    public void computerMoveMade(String computerMove) {

                    }

                    @Override
                    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

                    }

                    @Override
                    public void moveListUpdated() {

                    }

                    @Override
                    public void setThinkingInfo(ThinkingInfo ti, Move pos) {

                    }

                    @Override
                    public void setAnimMove(Position sourcePos, Move move, boolean forward) {

                    }

                    @Override
                    public void reportMoveHints(GameTree.Node n) {

                    }

                    @Override
                    public void reportEngineName(String engine) {

                    }

                    @Override
                    public void reportEngineError(String errMsg) {

                    }

                    @Override
                    public String playerName() {
                        return null;
                    }

                    @Override
                    public void updateTimeControlTitle() {

                    }

                    @Override
                    public void updateMaterialDifferenceTitle(Util.MaterialDiff materialDifference) {

                    }

                    @Override
                    public void updateEngineTitle() {

                    }

                    @Override
                    public void getEvaluation(String move) {

                    }

                    @Override
                    public boolean ponderMode() {
                        return false;
                    }

                    @Override
                    public boolean whiteBasedScores() {
                        return false;
                    }

                    @Override
                    public boolean discardVariations() {
                        return false;
                    }

                }, null, pgnOptions);
                // Same callback set as ctrl1, but setPosition goes to cb3.
                ctrl3 = new DroidChessController(new GUIInterface() {
                    @Override
                    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variMoves) {
                        cb3.setPosition(pos);
                    }

                    @Override
                    public void setSelection(Move m) {

                    }

                    @Override
                    public void setStatus(GameStatus s) {

                    }

                    @Override
                    public Context getContext() {
                        return null;
                    }

                    @Override
                    public void runOnUIThread(Runnable runnable) {

                    }

                    @Override
                    public void requestPromotePiece() {

                    }

                    @Override
                    public void reportInvalidMove(Move m) {

                    }

                    @Override
                    public void computerMoveMade(String computerMove) {

                    }

                    @Override
                    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

                    }

                    @Override
                    public void moveListUpdated() {

                    }

                    @Override
                    public void setThinkingInfo(ThinkingInfo ti, Move pos) {

                    }

                    @Override
                    public void setAnimMove(Position sourcePos, Move move, boolean forward) {

                    }

                    @Override
                    public void reportMoveHints(GameTree.Node n) {

                    }

                    @Override
                    public void reportEngineName(String engine) {

                    }

                    @Override
                    public void reportEngineError(String errMsg) {

                    }

                    @Override
                    public String playerName() {
                        return null;
                    }

                    @Override
                    public void updateTimeControlTitle() {

                    }

                    @Override
                    public void updateMaterialDifferenceTitle(Util.MaterialDiff materialDifference) {

                    }

                    @Override
                    public void updateEngineTitle() {

                    }

                    @Override
                    public void getEvaluation(String move) {

                    }

                    @Override
                    public boolean ponderMode() {
                        return false;
                    }

                    @Override
                    public boolean whiteBasedScores() {
                        return false;
                    }

                    @Override
                    public boolean discardVariations() {
                        return false;
                    }

                }, null, pgnOptions);
                // Same callback set as ctrl1, but setPosition goes to cb4.
                ctrl4 = new DroidChessController(new GUIInterface() {
                    @Override
                    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variMoves) {
                        cb4.setPosition(pos);
                    }

                    @Override
                    public void setSelection(Move m) {

                    }

                    @Override
                    public void setStatus(GameStatus s) {

                    }

                    @Override
                    public Context getContext() {
                        return null;
                    }

                    @Override
                    public void runOnUIThread(Runnable runnable) {

                    }

                    @Override
                    public void requestPromotePiece() {

                    }

                    @Override
                    public void reportInvalidMove(Move m) {

                    }

                    @Override
                    public void computerMoveMade(String computerMove) {

                    }

                    @Override
                    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

                    }

                    @Override
                    public void moveListUpdated() {

                    }

                    @Override
                    public void setThinkingInfo(ThinkingInfo ti, Move pos) {

                    }

                    @Override
                    public void setAnimMove(Position sourcePos, Move move, boolean forward) {

                    }

                    @Override
                    public void reportMoveHints(GameTree.Node n) {

                    }

                    @Override
                    public void reportEngineName(String engine) {

                    }

                    @Override
                    public void reportEngineError(String errMsg) {

                    }

                    @Override
                    public String playerName() {
                        return null;
                    }

                    @Override
                    public void updateTimeControlTitle() {

                    }

                    @Override
                    public void updateMaterialDifferenceTitle(Util.MaterialDiff materialDifference) {

                    }

                    @Override
                    public void updateEngineTitle() {

                    }

                    @Override
                    public void getEvaluation(String move) {

                    }

                    @Override
                    public boolean ponderMode() {
                        return false;
                    }

                    @Override
                    public boolean whiteBasedScores() {
                        return false;
                    }

                    @Override
                    public boolean discardVariations() {
                        return false;
                    }

                }, null, pgnOptions);
                // Must come after the four controllers are assigned, since initData calls newGame
                // on each of them.
                initData();
            }

            /**
             * For each of the four slots, the board is made focusable and clickable and given the
             * shared pgnOptions. Its controller then starts a game with the shared PLAYER_WHITE
             * gameMode and default TimeControlData. All of this happens before onBindViewHolder
             * loads any exercise into the slot.
             */
            private void initData() {

                // A single GameMode object is handed to all four newGame calls.
                gameMode = new GameMode(GameMode.PLAYER_WHITE);
                cb1.setFocusable(true);
                cb1.requestFocus();
                cb1.setClickable(true);
                cb1.setPgnOptions(pgnOptions);
                ctrl1.newGame(gameMode, new TimeControlData());
                // The listener waits for measurement, because getWidth and getHeight are 0 before
                // layout, and removes itself after its first startDraw.
                cb1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        chessboard1.startDraw(cb1.getWidth(), cb1.getHeight());
                        cb1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                cb2.setFocusable(true);
                cb2.requestFocus();
                cb2.setClickable(true);
                cb2.setPgnOptions(pgnOptions);
                ctrl2.newGame(gameMode, new TimeControlData());
                // Same one-shot layout listener as for cb1: it draws chessboard2 at cb2's measured
                // size, then unregisters.
                cb2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        chessboard2.startDraw(cb2.getWidth(), cb2.getHeight());
                        cb2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                cb3.setFocusable(true);
                cb3.requestFocus();
                cb3.setClickable(true);
                cb3.setPgnOptions(pgnOptions);
                ctrl3.newGame(gameMode, new TimeControlData());
                // One-shot layout listener for the third slot, drawing chessboard3 at cb3's
                // measured size.
                cb3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        chessboard3.startDraw(cb3.getWidth(), cb3.getHeight());
                        cb3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                cb4.setFocusable(true);
                cb4.requestFocus();
                cb4.setClickable(true);
                cb4.setPgnOptions(pgnOptions);
                ctrl4.newGame(gameMode, new TimeControlData());
                // One-shot layout listener for the fourth slot, drawing chessboard4 at cb4's
                // measured size.
                cb4.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        chessboard4.startDraw(cb4.getWidth(), cb4.getHeight());
                        cb4.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });


            }   //initData

        }   //class Holder
    }   //class LiulanChessRecyclerViewAdapter

    //根据作业的id获取作业的习题列表
    class getExercisesListByIdsHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        /**
         * Runs with the raw reply text. Its parsed array is the only source of pages for the
         * adapter.
         */
        @Override
        public void taskSuccessful(String result) {
            // Any exception from parsing or from addData is caught below and dropped, so the
            // adapter keeps whatever pages it had.
            try {

                //解析json
                if (!TextUtils.isEmpty(result)) {

                    JSONObject jsonObject = new JSONObject(result);

                    // status_code is compared as a string. getString also turns a numeric 200 into
                    // "200", so either form passes the check.
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    // data is read as text and parsed again as a JSONArray. For an array value,
                    // getString returns the array's JSON text.
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    if (status_code.equals("200")) {
                        JSONArray jsonArray = new JSONArray(data);
                        // Replaces all pages with the parsed exercises, split four per page.
                        adapter.addData(jsonArray);
                        // Required because addData and setData change result without notifying the
                        // RecyclerView.
                        adapter.notifyDataSetChanged();

                    } else {
                        // Any other status shows error_msg as a toast, but only when the reply
                        // carries one. Otherwise nothing visible changes.
                        if (!jsonObject.isNull("error_msg")) {
                            String error_msg = jsonObject.getString("error_msg");
                            Toast.makeText(ArrangeHomeWorkStep51Activity.this, error_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * A failed request is ignored, as are progress and cancellation. getItemCount keeps
         * reporting count because result stays null.
         */
        @Override
        public void taskFailed(int errorCode, String msg) {
        }

        @Override
        public void progressUpdate(long cur, long total) {

        }

        @Override
        public void taskCancel() {
        }
    }
}
