/*
 * Lets the user pick exercises for a homework assignment from a server catalogue and passes the
 * picked ids on to the next step. The exercises appear as a horizontal strip of pages, with four
 * chess boards on each page. onCreate loads the directory drop-down and the first batch of twelve
 * exercises. Picking a directory loads its chapters, and picking a chapter resets paging and
 * reloads the exercises. Each response is parsed by the adapter into the shared datas list and
 * re-split into pages of four; a left pull reloads from offset zero and a right pull requests the
 * next batch. Ticked boxes add or remove rel_id values in exerciseIds, which is sent to step five
 * or step six, and the start offset is shared by the refresh callbacks and the response handler,
 * which rolls it back when a later batch is empty or the request fails.
 */
package com.fenlerio.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenlerio.controls.DropDownView;
import com.fenlerio.controls.DropDownView800;
import com.fenlerio.controls.HomeWorkNotifyDialog;
import com.fenlerio.controls.HorizontalRefreshLayout;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.RefreshCallBack;
import com.fenlerio.controls.SimpleRefreshHeaderLeft;
import com.fenlerio.controls.SimpleRefreshHeaderRight;
import com.fenlerio.entity.ArrayJsonInfo;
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
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 布置作业第步骤四选择执行内容
 */
public class ArrangeHomeWorkStep4Activity extends BaseActivity implements View.OnClickListener, RefreshCallBack {

    private ImageView ImageView_playing_back;

    /**
     * Horizontal list in which each adapter position is one page of up to four exercise boards,
     * not one exercise.
     */
    RecyclerView recyclerView;

    /**
     * Directory drop-down, filled by getDirectoryListHttpTaskHandler. Selecting an entry stores
     * its group_id in Did and requests that directory's chapters.
     */
    private DropDownView id_ddv1;
    /**
     * Chapter drop-down, filled by getChapterListHttpTaskHandler. Selecting an entry stores its
     * group_id in Cid and reloads the exercises from offset zero.
     */
    private DropDownView800 id_ddv2;
    /**
     * Wraps the strip: a left pull calls onLeftRefreshing and a right pull calls
     * onRightRefreshing. It is hidden when a first batch comes back empty and shown again when a
     * first batch has rows.
     */
    private HorizontalRefreshLayout refreshLayout;

    XitiChessRecyclerViewAdapter adapter;

    /**
     * tv_num shows the selection counter and also acts as the button to step five; tv_next is the
     * button to step six.
     */
    private TextView gameTitle, tv_next, tv_num;
    private String titleContext = "选择布置内容";
    /**     * loading加载框     */
    private LoadingDialogControl loadingDialog;
    /**
     * Step values read from the intent and forwarded unchanged, only to step five.
     */
    private List<Integer> list;
    /**
     * Did and Cid are sent as the directory and chapter filters and start as empty strings. pgns
     * defaults to an empty string, so the startsWith check in onClick never runs on null. type and
     * gameTimes stay null when their extras are absent and are forwarded as they are.
     */
    private String Did = "", Cid = "", type, pgns = "", startNum, gameTimes;
    //存储xiti的json数组
    private List<ArrayJsonInfo> datas = new ArrayList<>();
    /**
     * exerciseIds holds the rel_id values of ticked exercises; its size drives the counter and
     * gates both forward buttons.
     */
    private Set<String> exerciseIds = new HashSet<>();

    /**
     * Exercises per request. Twelve fill exactly three pages of four, which matches the adapter's
     * initial placeholder count of 3 and the step of 3 in onLoadMore.
     */
    private int limit = 12;
    /**
     * Offset of the most recent exercise request. The refresh callbacks set or advance it before
     * requesting, and the response handler compares it with zero to tell a first batch from a
     * later one.
     */
    private int start = 0;

    /**
     * initView must run before initData, because initData attaches listeners to the drop-downs
     * that initView looks up. The loading dialog is shown before the exercise request, and only
     * the exercise handler dismisses it. The directory request and the exercise request run
     * independently of each other.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_createhomework_step4, false);
        initView();
        initData();
        showDialog();

        getDirectoryList();

        getExercisesList("" + 0);

    }

    /**
     * Builds a new dialog on every call and replaces the field, so a handler's dismiss reaches
     * only the most recently shown dialog.
     */
    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    /**
     * 获取习题目录表
     */
    private void getDirectoryList() {
        // Sends no parameters. The handler turns the response into drop-down entries for id_ddv1.
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new getDirectoryListHttpTaskHandler());
        httpPostTask.post(serverUrl + "homework/getDirectoryList.do", null, null);


    }

    /**
     * 获取习题列表
     */
    private void getExercisesList(String start) {

        // On the first call Did and Cid are still empty strings, so the first request carries
        // empty directory and chapter values. The offset arrives as text, and limit is converted
        // to text here, for example "12".
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("exerId", "");
        params.put("groupId", "");
        params.put("directory", Did);
        params.put("chapter", Cid);
        params.put("start", start);
        params.put("limit", "" + limit);

        HttpPostTask httpPostTask = new HttpPostTask();
        // The response goes to getExercisesListHttpTaskHandler, which reads the field start, not
        // this parameter, to decide how to treat the batch.
        httpPostTask.setTaskHandler(new getExercisesListHttpTaskHandler());
        httpPostTask.post(serverUrl + "homework/getExercisesList.do", params, null);


    }

    /**
     * 获取章节名称
     */
    private void getChapterList(String DId) {
        // Called only from the directory drop-down listener, with the group_id of the chosen
        // directory.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", DId);

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new getChapterListHttpTaskHandler());
        httpPostTask.post(serverUrl + "homework/getChapterList.do", params, null);


    }

    //解析返回数据目录
    private List<Map<String, Object>> initDirectoryList(String data) throws JSONException {
        // Turns a JSON array into drop-down entries. Each element becomes a map with group_id,
        // group_name and count as strings, an empty string where the field is JSON null, and
        // checked set to false. The drop-down listeners read group_id back from these maps. A data
        // value that is not an array text throws JSONException, which the handler's catch
        // swallows.
        List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
        JSONArray array = new JSONArray(data);
        for (int i = 0; i < array.length(); i++) {
            JSONObject job = array.getJSONObject(i);
            Map<String, Object> entry = new HashMap<String, Object>();
            entry.put("group_id", job.isNull("id") ? "" : job.getString("id"));
            entry.put("group_name", job.isNull("name") ? "" : job.getString("name"));
            entry.put("count", job.isNull("count") ? "" : job.getString("count"));
            entry.put("checked", false);
            entries.add(entry);
        }
        return entries;
    }

    //解析返回章节数据
    private List<Map<String, Object>> initChapterList(String data) throws JSONException {
        // Builds the same entry shape as initDirectoryList, for the chapter drop-down. Its
        // listener likewise reads group_id as the new Cid.
        List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
        JSONArray array = new JSONArray(data);
        for (int i = 0; i < array.length(); i++) {
            JSONObject job = array.getJSONObject(i);
            Map<String, Object> entry = new HashMap<String, Object>();
            entry.put("group_id", job.isNull("id") ? "" : job.getString("id"));
            entry.put("group_name", job.isNull("name") ? "" : job.getString("name"));
            entry.put("count", job.isNull("count") ? "" : job.getString("count"));
            entry.put("checked", false);
            entries.add(entry);
        }
        return entries;
    }

    /**
     * The order matters: the adapter redraws its current items first, then the offset goes back to
     * zero and datas is emptied so the reload does not append to old rows. The placeholder count
     * is reset to 3, and the request with offset 0 makes the handler take its first-batch branch.
     */
    @Override
    public void onLeftRefreshing() {
        adapter.onRefresh();
        start = 0;

        datas.clear();
        adapter.setCount(3);

        getExercisesList("" + start);
    }

    @Override
    public void onRightRefreshing() {
        adapter.onLoadMore();
        start += limit;

        getExercisesList("" + start);
    }

    /**
     * Each extra is read only if present, so a missing one keeps the field's default: null for
     * list, type and gameTimes, and an empty string for pgns.
     */
    private void initData() {

        if (getIntent().hasExtra("Step")) {
            list = getIntent().getIntegerArrayListExtra("Step");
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

        // Choosing a directory only changes Did and loads its chapters. The exercise list is not
        // reloaded until a chapter is chosen, and until then Cid keeps its previous value.
        id_ddv1.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> listItem, int predmodItemSelectPos, int subPredmodItemSelectPos) {
                Did = listItem.get("group_id").toString();

                getChapterList(Did);
            }
        });

        // Choosing a chapter restarts paging: start returns to 0 and datas is emptied, so addData
        // builds the pages from the new batch alone. The loading dialog shown here is dismissed by
        // the exercise handler.
        id_ddv2.setOnItemClickListener(new DropDownView800.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> listItem, int predmodItemSelectPos, int subPredmodItemSelectPos) {

                Cid = listItem.get("group_id").toString();

                start = 0;
                datas.clear();
                getExercisesList("" + 0);

                showDialog();

            }
        });
    }

    /**
     * Looks up the views and wires the refresh layout. The adapter starts with three placeholder
     * pages, so the strip has items to show before the first response arrives.
     */
    private void initView() {

        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        id_ddv1 = (DropDownView) findViewById(R.id.id_ddv1);
        id_ddv1.setText("全部");

        id_ddv2 = (DropDownView800) findViewById(R.id.id_ddv2);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Both pull directions report back to this activity through RefreshCallBack.
        refreshLayout = (HorizontalRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setEnable(true);
        refreshLayout.setRefreshMode(0);
        refreshLayout.setRefreshHeader(new SimpleRefreshHeaderLeft(ArrangeHomeWorkStep4Activity.this), HorizontalRefreshLayout.LEFT);//设置左边刷新样式
        refreshLayout.setRefreshHeader(new SimpleRefreshHeaderRight(ArrangeHomeWorkStep4Activity.this), HorizontalRefreshLayout.RIGHT);//设置右边刷新样式
        refreshLayout.setRefreshCallback(this);//回调

        // The layout manager is horizontal to match the left and right pulls of the refresh
        // layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new XitiChessRecyclerViewAdapter(this, 3);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Routes the title back button and the two forward buttons. Both forward buttons stay inert,
     * apart from a toast, while no exercise is ticked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:

                // Asks for confirmation before leaving. Only the callback string "Yes" calls quit;
                // any other answer keeps the screen open.
                HomeWorkNotifyDialog hwnDialog = new HomeWorkNotifyDialog(this, R.style.dialog);
                hwnDialog.setCallBackListener(new HomeWorkNotifyDialog.DialogCallBack() {
                    @Override
                    public void CallBackListener(String string) {
                        if ("Yes".equals(string)) {
                            quit();
                        }
                    }
                });
                hwnDialog.show();
                hwnDialog.setContext("确定放弃布置作业吗？");
                break;
            case R.id.tv_next:
                // Step six needs at least one ticked exercise.
                if (exerciseIds.size() > 0) {
                    Intent intent6 = new Intent(this, ArrangeHomeWorkStep6Activity.class);
                    // exers and ids both carry the set's text form, which AbstractCollection
                    // writes as "[a, b]" in the set's iteration order. A HashSet does not keep
                    // that order sorted or in tick order.
                    intent6.putExtra("exers", exerciseIds.toString());
                    intent6.putExtra("ids", exerciseIds.toString());
                    // Array carries the set itself as an extra, which works because HashSet is
                    // Serializable.
                    intent6.putExtra("Array", (Serializable) exerciseIds);
                    intent6.putExtra("type", type);
                    // Step six always receives pgns as bracketed array text: "x" becomes "[x]",
                    // text already starting with "[" passes through unchanged, and an empty pgns
                    // becomes "[]".
                    if (pgns.startsWith("[")) {
                        intent6.putExtra("pgns", pgns);
                    } else {
                        intent6.putExtra("pgns", "[" + pgns + "]");
                    }
                    intent6.putExtra("gameTimes", gameTimes);
                    startActivity(intent6);
                } else {
                    showToastL("请选择习题");
                }

                break;
            case R.id.tv_num:
                // Step five also needs at least one ticked exercise. It receives the Step list and
                // the raw pgns, but no exers extra.
                if (exerciseIds.size() > 0) {
                    Intent intent5 = new Intent(this, ArrangeHomeWorkStep5Activity.class);
                    intent5.putExtra("Step", (Serializable) list);
                    intent5.putExtra("ids", exerciseIds.toString());
                    intent5.putExtra("Array", (Serializable) exerciseIds);
                    intent5.putExtra("type", type);
                    intent5.putExtra("pgns", pgns);
                    intent5.putExtra("gameTimes", gameTimes);
                    startActivity(intent5);
                } else {
                    showToastL("请选择习题");
                }
                break;
        }
    }

    /**
     * Runs in two modes. While result is null it reports count placeholder pages; once addData has
     * split datas, it reports the real number of pages.
     */
    public class XitiChessRecyclerViewAdapter extends RecyclerView.Adapter<XitiChessRecyclerViewAdapter.Holder> {

        private BaseApplication baseApp = BaseApplication.getInstance();
        /**
         * Number of placeholder pages, read by getItemCount only while result is null.
         */
        private int count;
        private String resourceUrl, cachePath;
        /**
         * Pages of up to four exercises. Each page is a subList view over the activity's datas
         * list.
         */
        private List<List<ArrayJsonInfo>> result;    //存储解析后的json数组
        private Context context;

        public XitiChessRecyclerViewAdapter(Context context, int count) {
            this.context = context;
            this.count = count;
        }


        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }


        /**
         * Cuts the list into pages with a ceiling division. For 10 items and pageSize 4, page =
         * (10 + 3) / 4 = 3, and the pages cover indices 0 to 4, 4 to 8 and 8 to 10, with sizes 4,
         * 4 and 2. A null or empty list, or a pageSize below 1, returns null, which puts the
         * adapter back into placeholder mode. subList returns views backed by the list rather than
         * copies.
         */
        public List<List<ArrayJsonInfo>> splitList(List<ArrayJsonInfo> list, int pageSize) {
            if (list == null || list.size() == 0 || pageSize < 1) {
                return null;
            }
            List<List<ArrayJsonInfo>> result = new ArrayList<List<ArrayJsonInfo>>();
            int listSize = list.size();
            int page = (listSize + (pageSize - 1)) / pageSize;

            for (int i = 0; i < page; i++) {
                int fromIndex = i * pageSize;
                int toIndex = (i + 1) * pageSize < listSize ? (i + 1) * pageSize : listSize;
                result.add(list.subList(fromIndex, toIndex));
            }
            return result;
        }


        /**
         * Replaces every page at once by re-splitting the whole list passed in.
         */
        public void setData(List<ArrayJsonInfo> jsonArrayList, int pageSize) throws JSONException {
            result = splitList(jsonArrayList, pageSize);
        }

        /**
         * Appends each parsed exercise to the activity's datas, not to an adapter field, and then
         * re-splits all of datas. Batches therefore accumulate: two batches of twelve give 24 rows
         * and six pages. Each JSON null field becomes an empty string.
         */
        public void addData(JSONArray array) throws Exception {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject job = array.getJSONObject(i);
                    ArrayJsonInfo bean = new ArrayJsonInfo();
                    bean.setChapter(job.isNull("chapter") ? "" : job.getString("chapter"));
                    bean.setViewpoint(job.isNull("viewpoint") ? "" : job.getString("viewpoint"));
                    bean.setDepict(job.isNull("depict") ? "" : job.getString("depict"));
                    bean.setExer_id(job.isNull("exer_id") ? "" : job.getString("exer_id"));
                    bean.setIndex(job.isNull("index") ? "" : job.getString("index"));
                    bean.setControl(job.isNull("control") ? "" : job.getString("control"));
                    bean.setRel_id(job.isNull("rel_id") ? "" : job.getString("rel_id"));
                    bean.setDirectory(job.isNull("directory") ? "" : job.getString("directory"));
                    bean.setSteps(job.isNull("steps") ? "" : job.getString("steps"));
                    bean.setFen(job.isNull("fen") ? "" : job.getString("fen"));
                    bean.setPgn(job.isNull("pgn") ? "" : job.getString("pgn"));
                    bean.setName(job.isNull("name") ? "" : job.getString("name"));
                    bean.setJudge(job.isNull("judge") ? "" : job.getString("judge"));
                    bean.setStatus(job.isNull("status") ? "" : job.getString("status"));
                    bean.setHand(job.isNull("hand") ? "" : job.getString("hand"));
                    bean.setLike(job.isNull("like") ? "" : job.getString("like"));
                    bean.setUnlike(job.isNull("unlike") ? "" : job.getString("unlike"));
                    // Derives the display number from rel_id plus one, so "7" gives "8", which is
                    // shown after the chapter in the slot label. A rel_id that is not an integer
                    // makes parseInt throw NumberFormatException.
                    if (!StringUtils.isNullOrEmpty(job.getString("rel_id"))){
                        bean.setIndexs((Integer.parseInt(job.getString("rel_id")) + 1) + "");
                    }
                    datas.add(bean);
                }
            } catch (Exception e) {
                throw e;
            }

            // The page size of 4 matches the four board slots in each Holder.
            setData(datas, 4);

        }

        /**
         * Redraws the items currently shown; onLeftRefreshing calls this before it changes any
         * data.
         */
        public void onRefresh() {
            notifyItemRangeChanged(0, count);
        }

        public void onLoadMore() {
            // Grows the placeholder count by three and, while placeholders are shown, reports the
            // three new positions. Going from count 3 to 6 inserts positions 3, 4 and 5.
            count += 3;
            if (result == null) {
                notifyItemRangeInserted(count - 3, 3);
            }
        }

        /**
         * Every page uses the same item layout, which holds four boards.
         */
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_xiti_recyclerview, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {

            holder.tv_count.setText("第" + (position + 1) + "页");

            try {
                // A page of n exercises fills the first n slots and makes the rest INVISIBLE,
                // which keeps their space in the layout. Each filled slot gets a chapter and
                // number label, the like and unlike counts, and a board loaded through
                // setFENOrPGN.
                if (result.get(position).size() > 0) {
                    if (result.get(position).size() == 1) {
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.INVISIBLE);
                        holder.rl_3.setVisibility(View.INVISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);

                        holder.tv_num1.setText(result.get(position).get(0).getChapter() + " " + result.get(position).get(0).getIndexs());

                        holder.tv_left_1.setText(result.get(position).get(0).getLike());
                        holder.tv_right_1.setText(result.get(position).get(0).getUnlike());

                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());

                    } else if (result.get(position).size() == 2) {
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.VISIBLE);
                        holder.rl_3.setVisibility(View.INVISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);

                        holder.tv_num1.setText(result.get(position).get(0).getChapter() + " " + result.get(position).get(0).getIndexs());
                        holder.tv_num2.setText(result.get(position).get(1).getChapter() + " " + result.get(position).get(1).getIndexs());

                        holder.tv_left_1.setText(result.get(position).get(0).getLike());
                        holder.tv_right_1.setText(result.get(position).get(0).getUnlike());

                        holder.tv_left_2.setText(result.get(position).get(1).getLike());
                        holder.tv_right_2.setText(result.get(position).get(1).getUnlike());

                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());
                        holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(), result.get(position).get(1).getPgn());

                    } else if (result.get(position).size() == 3) {
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.VISIBLE);
                        holder.rl_3.setVisibility(View.VISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);

                        holder.tv_num1.setText(result.get(position).get(0).getChapter() + " " + result.get(position).get(0).getIndexs());
                        holder.tv_num2.setText(result.get(position).get(1).getChapter() + " " + result.get(position).get(1).getIndexs());
                        holder.tv_num3.setText(result.get(position).get(2).getChapter() + " " + result.get(position).get(2).getIndexs());

                        holder.tv_left_1.setText(result.get(position).get(0).getLike());
                        holder.tv_right_1.setText(result.get(position).get(0).getUnlike());

                        holder.tv_left_2.setText(result.get(position).get(1).getLike());
                        holder.tv_right_2.setText(result.get(position).get(1).getUnlike());

                        holder.tv_left_3.setText(result.get(position).get(2).getLike());
                        holder.tv_right_3.setText(result.get(position).get(2).getUnlike());

                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());
                        holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(), result.get(position).get(1).getPgn());
                        holder.ctrl3.setFENOrPGN(result.get(position).get(2).getFen(), result.get(position).get(2).getPgn());
                    } else if (result.get(position).size() == 4) {
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.VISIBLE);
                        holder.rl_3.setVisibility(View.VISIBLE);
                        holder.rl_4.setVisibility(View.VISIBLE);

                        holder.tv_left_1.setText(result.get(position).get(0).getLike());
                        holder.tv_right_1.setText(result.get(position).get(0).getUnlike());

                        holder.tv_left_2.setText(result.get(position).get(1).getLike());
                        holder.tv_right_2.setText(result.get(position).get(1).getUnlike());

                        holder.tv_left_3.setText(result.get(position).get(2).getLike());
                        holder.tv_right_3.setText(result.get(position).get(2).getUnlike());

                        holder.tv_left_4.setText(result.get(position).get(3).getLike());
                        holder.tv_right_4.setText(result.get(position).get(3).getUnlike());

                        holder.tv_num1.setText(result.get(position).get(0).getChapter() + " " + result.get(position).get(0).getIndexs());
                        holder.tv_num2.setText(result.get(position).get(1).getChapter() + " " + result.get(position).get(1).getIndexs());
                        holder.tv_num3.setText(result.get(position).get(2).getChapter() + " " + result.get(position).get(2).getIndexs());
                        holder.tv_num4.setText(result.get(position).get(3).getChapter() + " " + result.get(position).get(3).getIndexs());

                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(), result.get(position).get(0).getPgn());
                        holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(), result.get(position).get(1).getPgn());
                        holder.ctrl3.setFENOrPGN(result.get(position).get(2).getFen(), result.get(position).get(2).getPgn());
                        holder.ctrl4.setFENOrPGN(result.get(position).get(3).getFen(), result.get(position).get(3).getPgn());
                    }
                }
                // These listeners are attached before the setChecked calls below. Restoring a
                // recycled holder's boxes therefore runs this position's listeners, not the
                // previous one's. Because each restored state equals exerciseIds.contains(rel_id),
                // the add or remove it triggers leaves exerciseIds unchanged.
                holder.cb_box1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            // exerciseIds holds the rel_id of every ticked exercise, across all
                            // pages and across reloads. Because it is a set, ticking the same
                            // exercise twice keeps one entry, and unticking an absent id does
                            // nothing.
                            exerciseIds.add(result.get(position).get(0).getRel_id());
                        } else {
                            exerciseIds.remove(result.get(position).get(0).getRel_id());
                        }
                        tv_num.setText("已选习题（" + exerciseIds.size() + "）");
                    }
                });
                // Same as box 1, for the second exercise of the page, index 1.
                holder.cb_box2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            exerciseIds.add(result.get(position).get(1).getRel_id());
                        } else {
                            exerciseIds.remove(result.get(position).get(1).getRel_id());
                        }
                        tv_num.setText("已选习题（" + exerciseIds.size() + "）");
                    }
                });
                // Same as box 1, for the third exercise of the page, index 2.
                holder.cb_box3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            exerciseIds.add(result.get(position).get(2).getRel_id());
                        } else {
                            exerciseIds.remove(result.get(position).get(2).getRel_id());
                        }
                        tv_num.setText("已选习题（" + exerciseIds.size() + "）");
                    }
                });
                // Same as box 1, for the fourth exercise of the page, index 3.
                holder.cb_box4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            exerciseIds.add(result.get(position).get(3).getRel_id());
                        } else {
                            exerciseIds.remove(result.get(position).get(3).getRel_id());
                        }
                        tv_num.setText("已选习题（" + exerciseIds.size() + "）");
                    }
                });
                // Ticks come from exerciseIds rather than from the holder, so a recycled holder
                // shows the ticks of the page now bound to it.
                holder.cb_box1.setChecked(exerciseIds.contains(result.get(position).get(0).getRel_id()));
                holder.cb_box2.setChecked(exerciseIds.contains(result.get(position).get(1).getRel_id()));
                holder.cb_box3.setChecked(exerciseIds.contains(result.get(position).get(2).getRel_id()));
                holder.cb_box4.setChecked(exerciseIds.contains(result.get(position).get(3).getRel_id()));
                // Refreshes the counter on every bind so it matches exerciseIds even when no box
                // changed.
                tv_num.setText("已选习题（" + exerciseIds.size() + "）");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * Before the first response this returns 3, after a batch of twelve it returns 3 pages,
         * and after a second batch it returns 6. Once result is set, setCount has no effect here
         * until splitList returns null again.
         */
        @Override
        public int getItemCount() {
            return result != null ? result.size() : count;
        }

        /**
         * Holds one page's four boards, and four controllers that push positions into those boards
         * through setPosition. One pgnOptions instance is shared by all four boards and all four
         * controllers.
         */
        class Holder extends RecyclerView.ViewHolder {

            /**
             * Shows the page label that onBindViewHolder sets from the position.
             */
            public TextView tv_count;
            public GameMode gameMode;
            TextView tv_num1, tv_num2, tv_num3, tv_num4, tv_left_1, tv_left_2, tv_left_3, tv_left_4, tv_right_1, tv_right_2, tv_right_3, tv_right_4;
            public DroidChessController ctrl1, ctrl2, ctrl3, ctrl4;
            public PGNOptions pgnOptions = new PGNOptions();
            public ChessBoardPlay cb1, cb2, cb3, cb4;
            RelativeLayout rl_1, rl_2, rl_3, rl_4;
            CheckBox cb_box1, cb_box2, cb_box3, cb_box4;

            public Holder(View itemView) {
                super(itemView);
                cb1 = (ChessBoardPlay) itemView.findViewById(R.id.chessboard1);
                cb2 = (ChessBoardPlay) itemView.findViewById(R.id.chessboard2);
                cb3 = (ChessBoardPlay) itemView.findViewById(R.id.chessboard3);
                cb4 = (ChessBoardPlay) itemView.findViewById(R.id.chessboard4);
                tv_num1 = (TextView) itemView.findViewById(R.id.tv_num_1);
                tv_num2 = (TextView) itemView.findViewById(R.id.tv_num_2);
                tv_num3 = (TextView) itemView.findViewById(R.id.tv_num_3);
                tv_num4 = (TextView) itemView.findViewById(R.id.tv_num_4);
                tv_left_1 = (TextView) itemView.findViewById(R.id.tv_left_1);
                tv_left_2 = (TextView) itemView.findViewById(R.id.tv_left_2);
                tv_left_3 = (TextView) itemView.findViewById(R.id.tv_left_3);
                tv_left_4 = (TextView) itemView.findViewById(R.id.tv_left_4);
                tv_right_1 = (TextView) itemView.findViewById(R.id.tv_right_1);
                tv_right_2 = (TextView) itemView.findViewById(R.id.tv_right_2);
                tv_right_3 = (TextView) itemView.findViewById(R.id.tv_right_3);
                tv_right_4 = (TextView) itemView.findViewById(R.id.tv_right_4);
                tv_count = (TextView) itemView.findViewById(R.id.tv_count);

                rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
                rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
                rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
                rl_4 = (RelativeLayout) itemView.findViewById(R.id.rl_4);

                cb_box1 = (CheckBox) itemView.findViewById(R.id.cb_box1);
                cb_box2 = (CheckBox) itemView.findViewById(R.id.cb_box2);
                cb_box3 = (CheckBox) itemView.findViewById(R.id.cb_box3);
                cb_box4 = (CheckBox) itemView.findViewById(R.id.cb_box4);

                // Display options: variations, comments and NAG annotations are shown, PGN headers
                // are hidden, and pieces use the local piece type.
                pgnOptions.view.variations = true;
                pgnOptions.view.comments = true;
                pgnOptions.view.nag = true;
                pgnOptions.view.headers = false;
                pgnOptions.view.pieceType = PGNOptions.PT_LOCAL;

                // Import options keep variations, comments and NAGs when PGN text is read.
                pgnOptions.imp.variations = true;
                pgnOptions.imp.comments = true;
                pgnOptions.imp.nag = true;

                // Export options write variations, comments and NAGs, but leave out player actions
                // and clock information.
                pgnOptions.exp.variations = true;
                pgnOptions.exp.comments = true;
                pgnOptions.exp.nag = true;
                pgnOptions.exp.playerAction = false;
                pgnOptions.exp.clockInfo = false;

                // Board 1's controller. In its GUIInterface only setPosition does any work,
                // forwarding each position to cb1; the other callbacks do nothing or return false
                // or null.
                ctrl1 = new DroidChessController(
                        new GUIInterface() {

                            @Override
                            public void reportEngineName(String engine) {

                            }

                            @Override
                            public void setStatus(GUIInterface.GameStatus status) {

                            }

                            @Override
                            public void computerMoveMade(String move) {

                            }

                            @Override
                            public void setSelection(Move sq) {

                            }

                            @Override
                            public void setAnimMove(Position sourcePos, Move move,
                                                    boolean forward) {

                            }

                            @Override
                            public void setPosition(Position pos,
                                                    String variantInfo, ArrayList<Move> variantMoves) {
                                // Forwarding to cb1 is the only path by which this controller's
                                // position reaches the screen.
                                cb1.setPosition(pos);
                            }

                            @Override
                            public void moveListUpdated() {

                            }

                            @Override
                            public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

                            }

                            @Override
                            public void runOnUIThread(Runnable runnable) {

                            }

                            @Override
                            public void reportInvalidMove(Move m) {

                            }

                            // Not used
                            @Override
                            public void setThinkingInfo(GUIInterface.ThinkingInfo pi, Move bestEval) { }
                            @Override
                            public void getEvaluation(String eval) { }

                            @Override
                            public boolean whiteBasedScores() {
                                return false;
                            }

                            @Override
                            public boolean discardVariations() {
                                return false;
                            }

                            @Override
                            public void requestPromotePiece() {

                            }

                            @Override
                            public boolean ponderMode() {
                                return false;
                            }

                            @Override
                            public String playerName() {
                                return null;
                            }

                            @Override
                            public void updateTimeControlTitle() {
                            }
                            @Override
                            public void updateEngineTitle() {
                            }
                            @Override
                            public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                            }
                            @Override
                            public Context getContext() {
                                return null;
                            }
                            @Override
                            public void reportMoveHints(GameTree.Node node) {
                            }

                            @Override
                            public void reportEngineError(String errMsg) {
                            }

                        }, null, pgnOptions);

                // Board 2's controller, built like ctrl1 but forwarding positions to cb2.
                ctrl2 = new DroidChessController(
                        new GUIInterface() {

                            @Override
                            public void reportEngineName(String engine) {

                            }

                            @Override
                            public void setStatus(GUIInterface.GameStatus status) {

                            }

                            @Override
                            public void computerMoveMade(String move) {

                            }

                            @Override
                            public void setSelection(Move sq) {

                            }

                            @Override
                            public void setAnimMove(Position sourcePos, Move move,
                                                    boolean forward) {

                            }

                            @Override
                            public void setPosition(Position pos,
                                                    String variantInfo, ArrayList<Move> variantMoves) {
                                cb2.setPosition(pos);
                            }

                            @Override
                            public void moveListUpdated() {

                            }

                            @Override
                            public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

                            }

                            @Override
                            public void runOnUIThread(Runnable runnable) {

                            }

                            @Override
                            public void reportInvalidMove(Move m) {

                            }

                            // Not used
                            @Override
                            public void setThinkingInfo(GUIInterface.ThinkingInfo pi, Move bestEval) { }
                            @Override
                            public void getEvaluation(String eval) { }

                            @Override
                            public boolean whiteBasedScores() {
                                return false;
                            }

                            @Override
                            public boolean discardVariations() {
                                return false;
                            }

                            @Override
                            public void requestPromotePiece() {

                            }

                            @Override
                            public boolean ponderMode() {
                                return false;
                            }

                            @Override
                            public String playerName() {
                                return null;
                            }

                            @Override
                            public void updateTimeControlTitle() {
                            }
                            @Override
                            public void updateEngineTitle() {
                            }
                            @Override
                            public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                            }
                            @Override
                            public Context getContext() {
                                return null;
                            }
                            @Override
                            public void reportMoveHints(GameTree.Node node) {
                            }

                            @Override
                            public void reportEngineError(String errMsg) {
                            }

                        }, null, pgnOptions);

                // Board 3's controller, built like ctrl1 but forwarding positions to cb3.
                ctrl3 = new DroidChessController(
                        new GUIInterface() {

                            @Override
                            public void reportEngineName(String engine) {

                            }

                            @Override
                            public void setStatus(GUIInterface.GameStatus status) {

                            }

                            @Override
                            public void computerMoveMade(String move) {

                            }

                            @Override
                            public void setSelection(Move sq) {

                            }

                            @Override
                            public void setAnimMove(Position sourcePos, Move move,
                                                    boolean forward) {

                            }

                            @Override
                            public void setPosition(Position pos,
                                                    String variantInfo, ArrayList<Move> variantMoves) {
                                cb3.setPosition(pos);
                            }

                            @Override
                            public void moveListUpdated() {

                            }

                            @Override
                            public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

                            }

                            @Override
                            public void runOnUIThread(Runnable runnable) {

                            }

                            @Override
                            public void reportInvalidMove(Move m) {

                            }

                            // Not used
                            @Override
                            public void setThinkingInfo(GUIInterface.ThinkingInfo pi, Move bestEval) { }
                            @Override
                            public void getEvaluation(String eval) { }

                            @Override
                            public boolean whiteBasedScores() {
                                return false;
                            }

                            @Override
                            public boolean discardVariations() {
                                return false;
                            }

                            @Override
                            public void requestPromotePiece() {

                            }

                            @Override
                            public boolean ponderMode() {
                                return false;
                            }

                            @Override
                            public String playerName() {
                                return null;
                            }

                            @Override
                            public void updateTimeControlTitle() {
                            }
                            @Override
                            public void updateEngineTitle() {
                            }
                            @Override
                            public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                            }
                            @Override
                            public Context getContext() {
                                return null;
                            }
                            @Override
                            public void reportMoveHints(GameTree.Node node) {
                            }

                            @Override
                            public void reportEngineError(String errMsg) {
                            }

                        }, null, pgnOptions);

                // Board 4's controller, built like ctrl1 but forwarding positions to cb4.
                ctrl4 = new DroidChessController(
                        new GUIInterface() {

                            @Override
                            public void reportEngineName(String engine) {

                            }

                            @Override
                            public void setStatus(GUIInterface.GameStatus status) {

                            }

                            @Override
                            public void computerMoveMade(String move) {

                            }

                            @Override
                            public void setSelection(Move sq) {

                            }

                            @Override
                            public void setAnimMove(Position sourcePos, Move move,
                                                    boolean forward) {

                            }

                            @Override
                            public void setPosition(Position pos,
                                                    String variantInfo, ArrayList<Move> variantMoves) {
                                cb4.setPosition(pos);
                            }

                            @Override
                            public void moveListUpdated() {

                            }

                            @Override
                            public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

                            }

                            @Override
                            public void runOnUIThread(Runnable runnable) {

                            }

                            @Override
                            public void reportInvalidMove(Move m) {

                            }

                            // Not used
                            @Override
                            public void setThinkingInfo(GUIInterface.ThinkingInfo pi, Move bestEval) { }
                            @Override
                            public void getEvaluation(String eval) { }

                            @Override
                            public boolean whiteBasedScores() {
                                return false;
                            }

                            @Override
                            public boolean discardVariations() {
                                return false;
                            }

                            @Override
                            public void requestPromotePiece() {

                            }

                            @Override
                            public boolean ponderMode() {
                                return false;
                            }

                            @Override
                            public String playerName() {
                                return null;
                            }

                            @Override
                            public void updateTimeControlTitle() {
                            }
                            @Override
                            public void updateEngineTitle() {
                            }
                            @Override
                            public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
                            }
                            @Override
                            public Context getContext() {
                                return null;
                            }
                            @Override
                            public void reportMoveHints(GameTree.Node node) {
                            }

                            @Override
                            public void reportEngineError(String errMsg) {
                            }

                        }, null, pgnOptions);
                // This call resolves to the Holder's own initData, because the inner class's
                // method shadows the activity's method of the same name. It has to run after all
                // four controllers exist, since it starts a game on each one.
                initData();
            }

            // 初始化四个棋盘并各自开始新对局
            private void initData() {
                gameMode = new GameMode(GameMode.PLAYER_WHITE);
                cb1.setFocusable(true);
                cb1.requestFocus();
                cb1.setClickable(true);
                cb1.setPgnOptions(pgnOptions);
                ctrl1.newGame(gameMode, new TimeControlData());

                cb2.setFocusable(true);
                cb2.requestFocus();
                cb2.setClickable(true);
                cb2.setPgnOptions(pgnOptions);
                ctrl2.newGame(gameMode, new TimeControlData());

                cb3.setFocusable(true);
                cb3.requestFocus();
                cb3.setClickable(true);
                cb3.setPgnOptions(pgnOptions);
                ctrl3.newGame(gameMode, new TimeControlData());

                cb4.setFocusable(true);
                cb4.requestFocus();
                cb4.setClickable(true);
                cb4.setPgnOptions(pgnOptions);
                ctrl4.newGame(gameMode, new TimeControlData());
            }

        }

    }

    /**
     * Handles each exercise batch. It reads the activity's start to tell a first batch or reload
     * (start 0) from a later page, and it ends the refresh animation.
     */
    class getExercisesListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            // Dismisses the loading dialog before any parsing, so the dialog closes whatever the
            // outcome.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            Log.e("--chess-->", "作业：" + result);
            try {
                // An empty response only shows a toast with empty text.
                if (TextUtils.isEmpty(result.toString())) {
                    showToastL("");
                } else {
                    JSONObject object = new JSONObject(result);
                    String data = object.isNull("data") ? "" : object.getString("data");
                    String status_code = object.isNull("status_code") ? "" : object.getString("status_code");
                    String errorMsg = object.isNull("error_msg") ? "" : object.getString("error_msg");
                    // Other status codes show error_msg, and any parse error ends in the catch
                    // below.
                    if (status_code.equals("200")) {
                        JSONArray array = new JSONArray(data);

                        // Zero means the first load, a left pull or a new chapter; in each case
                        // datas was emptied beforehand.
                        if (start == 0) {
                            if (array.length() > 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                adapter.addData(array);
                            } else {
                                // An empty first batch hides the whole strip instead of showing
                                // placeholders.
                                refreshLayout.setVisibility(View.GONE);
                                showToastS("暂时没有相关题库哟！");
                            }
                        } else {
                            if (array.length() > 0) {
                                adapter.addData(array);
                            } else {
                                // An empty later batch undoes the advance made by
                                // onRightRefreshing, for example 24 back to 12, so the next right
                                // pull asks for offset 24 again.
                                start -= limit;
                                showToastL("已经是最后一条数据了！");
                            }
                        }

                        // Ends the running left or right refresh animation and redraws every page
                        // from the re-split data. Other outcomes end the animation separately.
                        refreshLayout.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                    } else {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            showToastS(errorMsg);
                        }
                        refreshLayout.onRefreshComplete();
                    }
                }
            } catch (Exception e) {
                // Reached by JSON parse errors and by exceptions rethrown from addData. The pages
                // are redrawn from whatever result holds at that point.
                e.printStackTrace();
                showToastS("数据加载失败");
                refreshLayout.onRefreshComplete();
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void taskFailed(int errorCode, String s) {
            loadingDialog.dismiss();
            if (start > 0) {
                start -= limit;
            }
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void taskCancel() {
            // A cancelled request closes the dialog and the animation but leaves start where it
            // is.
            loadingDialog.dismiss();
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void progressUpdate(long l, long l1) {

        }
    }

    /**
     * Fills the directory drop-down. An empty response and any exception are ignored, and this
     * handler never touches the loading dialog or the refresh layout.
     */
    class getDirectoryListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            try {

                if (TextUtils.isEmpty(result)) {

                } else {

                    JSONObject obj = new JSONObject(result);
                    String status_code = obj.isNull("status_code") ? "" : obj.getString("status_code");
                    String data = obj.isNull("data") ? "" : obj.getString("data");
                    if (status_code.equals("200")) {

                        // The entries' group_id values are what the id_ddv1 listener later stores
                        // in Did.
                        id_ddv1.setupDataList(initDirectoryList(data));

                    } else {
                        // A non-200 status shows error_msg, which is an empty string when the
                        // server sent JSON null.
                        String error_msg = obj.isNull("error_msg") ? "" : obj.getString("error_msg");
                        showToastL(error_msg);
                    }

                }
            } catch (Exception ex) {

            }
        }

        @Override
        public void taskFailed(int errorCode, String s) {

        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void progressUpdate(long l, long l1) {

        }
    }

    /**
     * Fills the chapter drop-down after a directory is chosen. An empty response and any exception
     * are ignored, and failure or cancellation does nothing.
     */
    class getChapterListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            try {

                if (TextUtils.isEmpty(result)) {

                } else {

                    JSONObject obj = new JSONObject(result);
                    String status_code = obj.isNull("status_code") ? "" : obj.getString("status_code");
                    String data = obj.isNull("data") ? "" : obj.getString("data");
                    if (status_code.equals("200")) {

                        // The entries' group_id values are what the id_ddv2 listener later stores
                        // in Cid before it reloads the exercises.
                        id_ddv2.setupDataList(initChapterList(data));


                    } else {
                        // A non-200 status shows error_msg, which is an empty string when the
                        // server sent JSON null.
                        String error_msg = obj.isNull("error_msg") ? "" : obj.getString("error_msg");
                        showToastL(error_msg);
                    }

                }
            } catch (Exception ex) {

            }
        }

        @Override
        public void taskFailed(int errorCode, String s) {

        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void progressUpdate(long l, long l1) {

        }
    }

}
