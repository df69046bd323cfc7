/*
 * Shows exercises fetched by id as horizontally scrolling pages of up to four chess boards, and
 * lets the user choose which ones stay selected before moving on. onCreate inflates the layout,
 * builds the views and adapter, reads the intent extras, and then posts the ids to the server. The
 * response handler turns the returned JSON into ArrayJsonInfo objects, and the adapter splits them
 * into pages of four. Each page's checkboxes edit the activity's exerciseIds set, which the
 * adapter's listeners and the Next button share. Next packs that set, type, pgns and gameTimes
 * into the intent for step 6.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step 5 of arranging homework. It pages through the exercises fetched by id, lets checked boxes
 * drop exercises from exerciseIds, and passes the rest on to step 6.
 */
public class ArrangeHomeWorkStep5Activity extends BaseActivity implements View.OnClickListener, RefreshCallBack {
    /**
     * Title bar text view; initView sets it to titleContext.
     */
    private TextView gameTitle;
    private ImageView ImageView_playing_back;
    private TextView tv_next;
    /**
     * Filled from the "Step" integer-list extra when present; otherwise it stays null.
     */
    private List<Integer> list;
    RecyclerView recyclerView;
    LiulanChessRecyclerViewAdapter adapter;
    private HorizontalRefreshLayout refreshLayout;
    /**
     * Page title shown in the title bar by initView.
     */
    private String titleContext = "浏览习题";
    private String type;
    private String id;
    private String temps;
    private String gameTimes;
    /**
     * Shared selection state. onCreate replaces it with the "Array" extra when present, the
     * checkbox listeners in the adapter add and remove rel_id values, and onClick sends its final
     * contents to step 6.
     */
    private Set<String> exerciseIds = new HashSet<>();
    /**
     * PGN text passed through to step 6. onClick wraps it in brackets when it does not already
     * start with "[".
     */
    private String pgns = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because every findViewById call there looks up views in this
        // layout.
        setView(R.layout.activity_createhomework_step5, false);
        // Runs before the extras are read so that the adapter already exists when the network
        // response arrives and calls adapter.addData.
        initView();
        // Each extra is read only when present, so the field defaults survive. exerciseIds stays an
        // empty set and pgns stays "", while list, id, type and gameTimes stay null.
        if (getIntent().hasExtra("Step")) {
            list = getIntent().getIntegerArrayListExtra("Step");
        }
        if (getIntent().hasExtra("ids")) {
            id = getIntent().getStringExtra("ids");
        }
        if (getIntent().hasExtra("Array")) {
            exerciseIds = (Set<String>) getIntent().getSerializableExtra("Array");
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra("pgns")) {
            pgns = getIntent().getStringExtra("pgns");
        }
        if (getIntent().hasExtra("gameTimes")) {
            gameTimes = getIntent().getStringExtra("gameTimes");
        }
        // Called last, after id has been read, so the request carries the ids extra. Without that
        // extra the "ids" parameter is null.
        initData();
    }

    /**
     * Starts the only data load on this screen. The post is asynchronous, and
     * getExercisesListByIdsHttpTaskHandler receives the response and fills the adapter.
     */
    private void initData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("ids", id);
        HttpPostTask postTask = new HttpPostTask();
        postTask.setTaskHandler(new getExercisesListByIdsHttpTaskHandler());
        // The endpoint path is appended to serverUrl. No result callback is passed here besides
        // the handler set above.
        postTask.post(serverUrl + "/homework/getExercisesListByIds.do", params, null);

    }

    private void initView() {
        gameTitle = findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh);
        // The refresh layout is enabled with left and right headers. Its callbacks,
        // onLeftRefreshing and onRightRefreshing, are empty in this class, so pulling from either
        // edge loads no data.
        refreshLayout.setEnable(true);
        refreshLayout.setRefreshMode(0);
        // set left refresh header view
        refreshLayout.setRefreshHeader(new SimpleRefreshHeaderLeft(this), HorizontalRefreshLayout.LEFT);
        // set right refresh header view
        refreshLayout.setRefreshHeader(new SimpleRefreshHeaderRight(this), HorizontalRefreshLayout.RIGHT);
        // set callback
        refreshLayout.setRefreshCallback(this);
        // A horizontal LinearLayoutManager makes each adapter item, which is one page of up to
        // four boards, scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(ArrangeHomeWorkStep5Activity.this, LinearLayoutManager.HORIZONTAL, false));
        // The second argument, 3, becomes the adapter's count, the item total it reports while
        // result is still null.
        adapter = new LiulanChessRecyclerViewAdapter(this, 3);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. The back arrow and the Next text are the only views
        // registered with this listener in initView.
        switch (v.getId()) {
            case R.id.iv_title_back:
                // Leaves the screen through quit, which the base activity provides.
                quit();
                break;
            case R.id.tv_next:
                // Builds the hand-off to step 6 from the current state of exerciseIds, so any
                // checkbox changes made on this screen are included.
                Intent intent = new Intent(this, ArrangeHomeWorkStep6Activity.class);
                // exerciseIds.toString() uses the collection format, for example [a, b]. The same
                // string is sent as both exers and ids, and the set itself goes as Array.
                intent.putExtra("exers", exerciseIds.toString());
                intent.putExtra("ids", exerciseIds.toString());
                intent.putExtra("Array", (Serializable) exerciseIds);
                intent.putExtra("type", type);
                // Normalises pgns to a bracketed list. For example, "a,b" becomes "[a,b]", "[a]"
                // passes unchanged, and the default "" becomes "[]".
                if (pgns.startsWith("["))
                    intent.putExtra("pgns", pgns);
                else intent.putExtra("pgns", "[" + pgns + "]");
                // gameTimes is forwarded as received, or as null when the extra was absent.
                intent.putExtra("gameTimes", gameTimes);
                startActivity(intent);
                break;
        }

    }

    /**
     * Left-edge pull callback from HorizontalRefreshLayout, which does nothing here.
     */
    @Override
    public void onLeftRefreshing() {
    }

    /**
     * Right-edge pull callback, which also does nothing here.
     */
    @Override
    public void onRightRefreshing() {
    }

    /**
     * Adapter in which each item is one page of up to four exercises. result holds the pages built
     * by splitList, and count is the fallback item total used while result is null. onLoadMore
     * also raises count.
     */
    public class LiulanChessRecyclerViewAdapter extends RecyclerView.Adapter<LiulanChessRecyclerViewAdapter.Holder> {
        private Context context;
        /**
         * Pages of exercises. It is null until addData runs, and it also becomes null when the
         * loaded list is empty.
         */
        private List<List<ArrayJsonInfo>> result;
        private BaseApplication baseApp;
        /**
         * Starts at the value passed by the constructor. getItemCount uses it only while result is
         * null.
         */
        private int count;
        private String cachePath;
        private String resourceUrl;
        private HorizontalRefreshLayout refreshLayout;


        /**
         * Stores the context used to inflate items and the initial count. baseApp is taken from
         * the application singleton.
         */
        public LiulanChessRecyclerViewAdapter(Context context, int count) {
            this.context = context;
            this.count = count;
            baseApp = BaseApplication.getInstance();
        }

        /**
         * Cuts list into consecutive pages of pageSize items, with a shorter last page. It returns
         * null for a null or empty list or for a pageSize below 1. The pages are subList views of
         * the source list, not copies.
         */
        public List<List<ArrayJsonInfo>> splitList(List<ArrayJsonInfo> list, int pageSize) {
            if (list == null || list.size() == 0 || pageSize < 1) {  //判断list集合是否为空
                return null;
            }
            List<List<ArrayJsonInfo>> result = new ArrayList<>();
            int listSize = list.size();
            // 页数
            int page = (listSize + pageSize - 1) / pageSize;
            for (int i = 0; i < page; i++) {  //循环遍历截取集合数据
                List<ArrayJsonInfo> subList;
                int fromIndex = i * pageSize;
                int toIndex = (i + 1) * pageSize;
                // Clamps the last page. In the 10-item example, page 2 would end at 12 and is cut
                // to 10, giving items 8 and 9.
                if (toIndex > listSize) {
                    toIndex = listSize;  //截取下标
                }
                // The view is backed by list, so the source list must not be structurally changed
                // while the pages are in use.
                subList = list.subList(fromIndex, toIndex);  //截取数据
                result.add(subList);
            }
            return result;
        }

        /**
         * Replaces all pages; it does not append. An empty input leaves result null, and
         * getItemCount then falls back to count.
         */
        public void setData(List<ArrayJsonInfo> arrayJsonInfoList, int pageCount) throws JSONException {
            result = splitList(arrayJsonInfoList, pageCount);

        }

        /**
         * Converts each element of array into an ArrayJsonInfo. Every listed key that is missing
         * or JSON null becomes "", because isNull covers both cases. Values are read as strings.
         * An element that is not an object throws a JSONException, which propagates.
         */
        public void addData(JSONArray array) throws Exception {
            List<ArrayJsonInfo> arrayJsonInfos = new ArrayList<>();
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    ArrayJsonInfo arrayJsonInfo = new ArrayJsonInfo();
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
                    arrayJsonInfos.add(arrayJsonInfo);
                }
            } catch (
                    Exception e) {
                throw e;
            }
            // The page size of 4 matches the four board slots, rl_1 to rl_4, in each item layout.
            setData(arrayJsonInfos, 4);
        }

        /**
         * Rebinds positions 0 to count-1 without changing the item total.
         */
        public void onRefresh() {
            notifyItemRangeChanged(0, count);
        }

        /**
         * Grows count by three and announces the three new tail positions. For example, count 3
         * becomes 6, and positions 3, 4 and 5 are reported as inserted.
         */
        public void onLoadMore() {
            count += 3;
            notifyItemRangeInserted(count - 3, 3);
        }

        @Override
        public LiulanChessRecyclerViewAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_liulan_chess_recyclerview, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Page label is 1-based, so position 0 reads 第1页.
            holder.tv_count.setText("第" + (position + 1) + "页");
            try {
                // The page size picks how many slots to show. The remaining slots are set
                // INVISIBLE rather than GONE, so they keep their layout space and the grid does
                // not shift.
                if (result.get(position).size() > 0) {
                    if (result.get(position).size() == 1) {
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.INVISIBLE);
                        holder.rl_3.setVisibility(View.INVISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);
                        holder.tv_1.setText(result.get(position).get(0).getName());
                        // Loads the exercise's FEN and PGN into that slot's controller. The
                        // controller's setPosition callback, defined in Holder, then forwards the
                        // position to the matching board view.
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
                // Listeners are reassigned on every bind because the holder is recycled, and each
                // one captures this bind's position. Checking a box removes that item's rel_id from
                // exerciseIds, and unchecking adds it back. The checked state is restored from
                // exerciseIds.
                holder.cb_box1.setOnCheckedChangeListener(null);
                // Checked means the rel_id is absent from exerciseIds. If exerciseIds holds "12",
                // an exercise with rel_id "12" shows unchecked.
                holder.cb_box1.setChecked(!exerciseIds.contains(result.get(position).get(0).getRel_id()));
                holder.cb_box1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            exerciseIds.remove(result.get(position).get(0).getRel_id());
                        } else {
                            exerciseIds.add(result.get(position).get(0).getRel_id());
                        }
                    }
                });
                holder.cb_box2.setOnCheckedChangeListener(null);
                holder.cb_box2.setChecked(!exerciseIds.contains(result.get(position).get(1).getRel_id()));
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
                holder.cb_box3.setOnCheckedChangeListener(null);
                holder.cb_box3.setChecked(!exerciseIds.contains(result.get(position).get(2).getRel_id()));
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
                holder.cb_box4.setOnCheckedChangeListener(null);
                holder.cb_box4.setChecked(!exerciseIds.contains(result.get(position).get(3).getRel_id()));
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
            } catch (
                    Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * With data loaded, the total is the page count; 10 exercises give 3 items. Before that it
         * is count, which is 3 from initView.
         */
        @Override
        public int getItemCount() {
            if (result != null) return result.size();
            else return this.count;
        }

        /**
         * Holds four slots, each made of a CheckerBoard, a ChessBoardPlay view, a
         * DroidChessController, a name, a checkbox and a container. A single pgnOptions and
         * gameMode are shared by all four controllers and boards of this holder.
         */
        class Holder extends RecyclerView.ViewHolder {
            /**
             * Created in initData as a white-player mode and passed to every controller's newGame
             * call.
             */
            public GameMode gameMode;
            /**
             * Shared PGN options. They are configured in the constructor before the controllers
             * are built, because each controller receives this object.
             */
            public PGNOptions pgnOptions = new PGNOptions();
            public CheckerBoard chessboard1;
            public ChessBoardPlay cb1;
            public CheckerBoard chessboard2;
            public ChessBoardPlay cb2;
            public CheckerBoard chessboard3;
            public ChessBoardPlay cb3;
            public CheckerBoard chessboard4;
            public ChessBoardPlay cb4;
            public DroidChessController ctrl1, ctrl2, ctrl3, ctrl4;
            public TextView tv_count;
            TextView tv_1, tv_2, tv_3, tv_4;
            CheckBox cb_box1, cb_box2, cb_box3, cb_box4;
            RelativeLayout rl_1, rl_2, rl_3, rl_4;

            public Holder(View itemView) {
                super(itemView);
                chessboard1 = itemView.findViewById(R.id.checkerBoard1);
                cb1 = itemView.findViewById(R.id.chessboard1);
                chessboard2 = itemView.findViewById(R.id.checkerBoard2);
                cb2 = itemView.findViewById(R.id.chessboard2);
                chessboard3 = itemView.findViewById(R.id.checkerBoard3);
                cb3 = itemView.findViewById(R.id.chessboard3);
                chessboard4 = itemView.findViewById(R.id.checkerBoard4);
                cb4 = itemView.findViewById(R.id.chessboard4);
                tv_count = itemView.findViewById(R.id.tv_count);
                rl_1 = itemView.findViewById(R.id.rl_1);
                rl_2 = itemView.findViewById(R.id.rl_2);
                rl_3 = itemView.findViewById(R.id.rl_3);
                rl_4 = itemView.findViewById(R.id.rl_4);
                tv_1 = itemView.findViewById(R.id.tv_1);
                tv_2 = itemView.findViewById(R.id.tv_2);
                tv_3 = itemView.findViewById(R.id.tv_3);
                tv_4 = itemView.findViewById(R.id.tv_4);
                cb_box1 = itemView.findViewById(R.id.cb_box1);
                cb_box2 = itemView.findViewById(R.id.cb_box2);
                cb_box3 = itemView.findViewById(R.id.cb_box3);
                cb_box4 = itemView.findViewById(R.id.cb_box4);
                // Display options show variations, comments and NAGs but hide headers. Import and
                // export keep variations, comments and NAGs, and export leaves out player actions
                // and clock info.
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
                // Slot 1 controller. Its GUIInterface does real work only in setPosition, which
                // pushes each position to cb1. The other callbacks are empty or return null or
                // false.
                ctrl1 = new DroidChessController(new GUIInterface() {
                    @Override
                    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                        // The only link from controller to view; it is what makes setFENOrPGN in
                        // onBindViewHolder visible on cb1.
                        cb1.setPosition(pos);
                    }

                    public void setSelection(Move m) {
                    }


                    @Override
                    public void setAnimMove(Position sourcePos, Move m, boolean forward) {

                    }

                    public void setStatus(GameStatus s) {
                    }

                    public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
                    }

                    public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

                    }

                    public void updateEngineTitle() {

                    }

                    public void updateTimeControlTitle() {

                    }

                    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

                    }

                    public void moveListUpdated() {

                    }

                    @Override
                    public String playerName() {
                        return null;
                    }

                    @Override
                    public void reportEngineName(String engine) {
                    }

                    @Override
                    public void reportInvalidMove(Move m) {

                    }

                    public void getEvaluation(String eval) {
                    }

                    public void reportMoveHints(GameTree.Node n) {

                    }

                    public void requestPromotePiece() {

                    }

                    public boolean discardVariations() {
                        return false;
                    }

                    public void computerMoveMade(String move) {

                    }

                    @Override
                    public void runOnUIThread(Runnable runnable) {

                    }

                    @Override
                    public boolean ponderMode() {
                        return false;
                    }

                    @Override
                    public void reportEngineError(String msg) {
                    }

                    @Override
                    public boolean whiteBasedScores() {
                        return false;
                    }

                    @Override
                    public Context getContext() {
                        return null;
                    }
                }, null, pgnOptions);

                // Slot 2 controller, built like slot 1 but forwarding positions to cb2.
                ctrl2 = new DroidChessController(new GUIInterface() {
                    @Override
                    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                        cb2.setPosition(pos);
                    }

                    public void setSelection(Move m) {
                    }


                    @Override
                    public void setAnimMove(Position sourcePos, Move m, boolean forward) {

                    }

                    public void setStatus(GameStatus s) {
                    }

                    public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
                    }

                    public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

                    }

                    public void updateEngineTitle() {

                    }

                    public void updateTimeControlTitle() {

                    }

                    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

                    }

                    public void moveListUpdated() {

                    }

                    @Override
                    public String playerName() {
                        return null;
                    }

                    @Override
                    public void reportEngineName(String engine) {
                    }

                    @Override
                    public void reportInvalidMove(Move m) {

                    }

                    public void getEvaluation(String eval) {
                    }

                    public void reportMoveHints(GameTree.Node n) {

                    }

                    public void requestPromotePiece() {

                    }

                    public boolean discardVariations() {
                        return false;
                    }

                    public void computerMoveMade(String move) {

                    }

                    @Override
                    public void runOnUIThread(Runnable runnable) {

                    }

                    @Override
                    public boolean ponderMode() {
                        return false;
                    }

                    @Override
                    public void reportEngineError(String msg) {
                    }

                    @Override
                    public boolean whiteBasedScores() {
                        return false;
                    }

                    @Override
                    public Context getContext() {
                        return null;
                    }
                }, null, pgnOptions);

                // Slot 3 controller, forwarding positions to cb3.
                ctrl3 = new DroidChessController(new GUIInterface() {
                    @Override
                    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                        cb3.setPosition(pos);
                    }

                    public void setSelection(Move m) {
                    }


                    @Override
                    public void setAnimMove(Position sourcePos, Move m, boolean forward) {

                    }

                    public void setStatus(GameStatus s) {
                    }

                    public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
                    }

                    public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

                    }

                    public void updateEngineTitle() {

                    }

                    public void updateTimeControlTitle() {

                    }

                    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

                    }

                    public void moveListUpdated() {

                    }

                    @Override
                    public String playerName() {
                        return null;
                    }

                    @Override
                    public void reportEngineName(String engine) {
                    }

                    @Override
                    public void reportInvalidMove(Move m) {

                    }

                    public void getEvaluation(String eval) {
                    }

                    public void reportMoveHints(GameTree.Node n) {

                    }

                    public void requestPromotePiece() {

                    }

                    public boolean discardVariations() {
                        return false;
                    }

                    public void computerMoveMade(String move) {

                    }

                    @Override
                    public void runOnUIThread(Runnable runnable) {

                    }

                    @Override
                    public boolean ponderMode() {
                        return false;
                    }

                    @Override
                    public void reportEngineError(String msg) {
                    }

                    @Override
                    public boolean whiteBasedScores() {
                        return false;

                    }

                    @Override
                    public Context getContext() {
                        return null;
                    }
                }, null, pgnOptions);

                // Slot 4 controller, forwarding positions to cb4.
                ctrl4 = new DroidChessController(new GUIInterface() {
                    @Override
                    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                        cb4.setPosition(pos);
                    }

                    public void setSelection(Move m) {
                    }


                    @Override
                    public void setAnimMove(Position sourcePos, Move m, boolean forward) {

                    }

                    public void setStatus(GameStatus s) {
                    }

                    public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
                    }

                    public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

                    }

                    public void updateEngineTitle() {

                    }

                    public void updateTimeControlTitle() {

                    }

                    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

                    }

                    public void moveListUpdated() {

                    }

                    @Override
                    public String playerName() {
                        return null;
                    }

                    @Override
                    public void reportEngineName(String engine) {
                    }

                    @Override
                    public void reportInvalidMove(Move m) {

                    }

                    public void getEvaluation(String eval) {
                    }

                    public void reportMoveHints(GameTree.Node n) {

                    }

                    public void requestPromotePiece() {

                    }

                    public boolean discardVariations() {
                        return false;
                    }

                    public void computerMoveMade(String move) {

                    }

                    @Override
                    public void runOnUIThread(Runnable runnable) {

                    }

                    @Override
                    public boolean ponderMode() {
                        return false;
                    }

                    @Override
                    public void reportEngineError(String msg) {
                    }

                    @Override
                    public boolean whiteBasedScores() {
                        return false;
                    }

                    @Override
                    public Context getContext() {
                        return null;
                    }
                }, null, pgnOptions);
                // Must come after all four controllers exist, because initData calls newGame on
                // each of them.
                initData();
            }

            /**
             * Prepares each of the four boards in the same order: make it focusable and clickable,
             * attach pgnOptions, start a new game on its controller, and defer drawing until
             * layout. Because newGame runs here, bindings can load positions into a started game.
             */
            private void initData() {
                // One GameMode instance is shared by all four newGame calls below.
                gameMode = new GameMode(GameMode.PLAYER_WHITE);
                cb1.setFocusable(true);
                cb1.requestFocus();
                cb1.setClickable(true);
                cb1.setPgnOptions(pgnOptions);
                // TimeControlData is created fresh for each controller.
                ctrl1.newGame(gameMode, new TimeControlData());
                // 获得宽高
                cb1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        chessboard1.startDraw(cb1.getWidth(), cb1.getHeight());
                        cb1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                // Slot 2 repeats slot 1's setup with cb2, ctrl2 and chessboard2.
                cb2.setFocusable(true);
                cb2.requestFocus();
                cb2.setClickable(true);
                cb2.setPgnOptions(pgnOptions);
                ctrl2.newGame(gameMode, new TimeControlData());
                // 获得宽高
                cb2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        chessboard2.startDraw(cb2.getWidth(), cb2.getHeight());
                        cb2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                // Slot 3 repeats the same setup with cb3, ctrl3 and chessboard3.
                cb3.setFocusable(true);
                cb3.requestFocus();
                cb3.setClickable(true);
                cb3.setPgnOptions(pgnOptions);
                ctrl3.newGame(gameMode, new TimeControlData());
                // 获得宽高
                cb3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        chessboard3.startDraw(cb3.getWidth(), cb3.getHeight());
                        cb3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                // Slot 4 repeats the same setup with cb4, ctrl4 and chessboard4.
                cb4.setFocusable(true);
                cb4.requestFocus();
                cb4.setClickable(true);
                cb4.setPgnOptions(pgnOptions);
                ctrl4.newGame(gameMode, new TimeControlData());
                // 获得宽高
                cb4.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        chessboard4.startDraw(cb4.getWidth(), cb4.getHeight());
                        cb4.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    /**
     * Receives the getExercisesListByIds response. Only taskSuccessful acts; the other callbacks
     * are empty.
     */
    class getExercisesListByIdsHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            try {
                // An empty or null body is ignored, and the adapter keeps its current state.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Both fields are read as strings, missing or null ones becoming "". The data
                    // string is parsed again below as a JSON array.
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    // Only status_code "200" loads data. Any other code, including the "" default,
                    // takes the else branch.
                    if (status_code.equals("200")) {
                        JSONArray array = new JSONArray(data);
                        // addData replaces the adapter's pages, and notifyDataSetChanged then
                        // rebinds every item, since the item total changes from count to the page
                        // count.
                        adapter.addData(array);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (!jsonObject.isNull("error_msg")) {
                            jsonObject.getString("error_msg");
                        }
                    }

                }
            } catch (Exception e) {

            }
        }

        /**
         * Failure does nothing, so after a failed request the list keeps reporting the fallback
         * count.
         */
        @Override
        public void taskFailed(int errorCode, String errorMsg) {

        }

        /**
         * Cancellation is likewise ignored.
         */
        @Override
        public void taskCancel() {

        }

        /**
         * Progress updates are not shown.
         */
        @Override
        public void progressUpdate(long finished, long total) {

        }
    }
}
