/*
 * Lets a user pick exercises for a homework assignment. It loads a category list, then a chapter
 * list for the chosen category, then pages of exercises from the server, and shows the exercises
 * as horizontally scrolled pages of four chess boards, each with a checkbox. Selected ids collect
 * in the activity's exerciseIds set: the adapter's checkbox listeners add to and remove from it,
 * and each bind reads it to restore the boxes. Paging uses start and limit: a left pull reloads
 * from zero, a right pull asks for the next 12, and the exercise response handler appends the
 * items to datas and regroups all of them into pages. Values from the launching Intent, including
 * exercises chosen earlier when a homework is edited, are carried forward with the selection to
 * the next step screens.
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

/** 第4步, 选择布题内容*/
public class ArrangeHomeWorkStep41Activity extends BaseActivity implements View.OnClickListener, RefreshCallBack {
    // 标题
    private TextView gameTitle;
    // 标题名称
    private String titleContext = "选择布置内容";
    // 返回按钮
    private ImageView ImageView_playing_back;
    /**
     * Tapping it opens the step 6 screen, but only when at least one exercise is selected.
     */
    private TextView tv_next;
    /**
     * Shows the size of exerciseIds as a running count, rewritten on every checkbox change and
     * every bind; tapping it opens the step 5 screen.
     */
    private TextView tv_num;
    /**
     * Category id taken from the first dropdown's chosen entry. It is sent as the directory
     * parameter of each exercise request and as the id when fetching chapters, and stays empty
     * until a category is picked.
     */
    private String Did = "";
    /**
     * Chapter id taken from the second dropdown and sent as the chapter parameter. Picking a
     * chapter restarts the exercise list from offset zero.
     */
    private String Cid = "";

    /**
     * Every exercise loaded so far, in request order. addData appends to it and then regroups the
     * whole list, so the adapter's pages are views over this list.
     */
    private List<ArrayJsonInfo> datas = new ArrayList<>();
    /**
     * Created in initView; the response handler, both refresh callbacks and every bind go through
     * this one instance.
     */
    XitiChessRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Holds the horizontal list. It is hidden when a first load returns nothing and shown again
     * when a first load returns items.
     */
    private HorizontalRefreshLayout refreshLayout;

    /**
     * Selected exercise rel_id values, shared by all pages. Because it is a set, checking the same
     * exercise twice keeps one entry. It is forwarded both as text and as a Serializable.
     */
    private Set<String> exerciseIds = new HashSet<>();
    /**
     * total, names, name, end_time, begin_time, hw_id, finish, status and game_type are read from
     * the incoming Intent in initData and passed on unchanged to the next step; nothing else in
     * this activity reads them.
     */
    private String total;
    private String names;
    /**
     * Previously chosen exercises as bracketed, comma-separated text. It is parsed into
     * exerciseIds at start, and the next step receives exerciseIds.toString() instead of this
     * value.
     */
    private String exers;
    private String name;
    private String end_time;
    private String begin_time;
    private String hw_id;
    private String finish;
    private String status;
    private String game_type;
    /**
     * Defaults to an empty string, so it is still forwarded as text when the Intent has no pgns
     * extra.
     */
    private String pgns = "";
    private String gameTimes;
    /**
     * The Intent's "Step" integer list, forwarded unchanged as a Serializable; null when the extra
     * is absent.
     */
    private List<Integer> list;
    /**
     * Category dropdown; its entries are the maps built by initDirectoryList.
     */
    private DropDownView id_ddv1;
    private DropDownView800 id_ddv2;
    /**
     * The most recent loading dialog. showDialog replaces it on each call, and the exercise
     * handler dismisses whichever dialog is stored here.
     */
    private LoadingDialogControl loadingDialog;

    /**
     * Page size sent with every exercise request. onRightRefreshing advances start by it.
     */
    private int limit = 12;
    /**
     * Offset of the latest exercise request. It is 0 on a first or reset load, grows by limit on
     * each right pull, and is rolled back when that load fails or returns nothing.
     */
    private int start = 0;
    private String startNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must run before
        // initData, which attaches click listeners to the dropdowns found there.
        setView(R.layout.activity_createhomework_step4, false);
        initView();
        initData();
        // The dialog is created before the requests are posted, so loadingDialog is already set
        // when the exercise handler's result or failure arrives.
        showDialog();
        // 获取分类列表
        getDirectoryList();
        // 获取试题列表数据
        getExercisesList("0");
    }

    /**
     * Creates a new dialog on each call instead of reusing one; the field then points at the
     * newest dialog, which is the one the exercise handler dismisses.
     */
    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    /**
     * Posts with no parameters. The handler fills the category dropdown on a 200 status and
     * otherwise shows the server's error_msg.
     */
    private void getDirectoryList() {
        HttpPostTask loadInfoTask = new HttpPostTask();
        loadInfoTask.setTaskHandler(new getDirectoryListHttpTaskHandler());
        loadInfoTask.post(serverUrl + "/homework/getDirectoryList.do", null, null);
    }

    /**
     * Requests one page of exercises for the current category and chapter, starting at the given
     * offset. num is text because every parameter is a string. For example, num "24" sends start
     * 24 with limit 12. exerId and groupId are always sent empty.
     */
    private void getExercisesList(String num) {
        Map<String, String> params = new ArrayMap<>();
        params.put("exerId", "");
        params.put("groupId", "");
        params.put("directory", Did);
        params.put("chapter", Cid);
        params.put("start", num);
        params.put("limit", limit+"");
        HttpPostTask loadInfoTask = new HttpPostTask();
        loadInfoTask.setTaskHandler(new getExercisesListHttpTaskHandler());
        loadInfoTask.post(serverUrl + "homework/getExercisesList.do", params, null);
    }

    /**
     * Loads the chapters of a category id, and the handler replaces the chapter dropdown's entries
     * on success. The exercise list is not reloaded here; that happens only when a chapter is
     * picked.
     */
    private void getChapterList(String id) {
        Map<String, String> params = new ArrayMap<>();
        params.put("id", id);
        HttpPostTask loadInfoTask = new HttpPostTask();
        loadInfoTask.setTaskHandler(new getChapterListHttpTaskHandler());
        loadInfoTask.post(serverUrl + "homework/getChapterList.do", params, null);
    }


    /**
     * 初始化分类下拉列表
     * @param responseData
     * @return
     * @throws JSONException
     */
    private List<Map<String, Object>> initDirectoryList(String responseData) throws JSONException {
        // Each array element becomes a map with the keys group_id, group_name, count and checked,
        // and the item click listeners in initData read group_id back. A null or missing field
        // becomes an empty string, so calling toString on group_id gives text instead of failing.
        List<Map<String, Object>> mapList = new ArrayList<>();
        // Data that is empty or is not an array makes this throw JSONException; the handler
        // catches it and leaves the dropdown unchanged.
        JSONArray mJsonArray = new JSONArray(responseData);
        for (int i = 0; i < mJsonArray.length(); i++) {
            JSONObject mJsonArrayInfo = mJsonArray.getJSONObject(i);
            Map<String, Object> map = new HashMap<>();
            String group_id = mJsonArrayInfo.isNull("id") ? "" : mJsonArrayInfo.getString("id");
            String group_name = mJsonArrayInfo.isNull("name") ? "" : mJsonArrayInfo.getString("name");
            String count = mJsonArrayInfo.isNull("count") ? "" : mJsonArrayInfo.getString("count");
            map.put("group_id", group_id);
            map.put("group_name", group_name);
            map.put("count", count);
            map.put("checked", false);
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * 初始化章节下拉列表
     * @param responseData
     * @return
     * @throws JSONException
     */
    private List<Map<String, Object>> initChapterList(String responseData) throws JSONException {
        // Builds maps with the same keys as initDirectoryList, so the listeners of both dropdowns
        // read group_id the same way.
        List<Map<String, Object>> mapList = new ArrayList<>();
        JSONArray mJsonArray = new JSONArray(responseData);
        for (int i = 0; i < mJsonArray.length(); i++) {
            JSONObject mJsonArrayInfo = mJsonArray.getJSONObject(i);
            Map<String, Object> map = new HashMap<>();
            String group_id = mJsonArrayInfo.isNull("id") ? "" : mJsonArrayInfo.getString("id");
            String group_name = mJsonArrayInfo.isNull("name") ? "" : mJsonArrayInfo.getString("name");
            String count = mJsonArrayInfo.isNull("count") ? "" : mJsonArrayInfo.getString("count");
            map.put("group_id", group_id);
            map.put("group_name", group_name);
            map.put("count", count);
            map.put("checked", false);
            mapList.add(map);
        }
        return mapList;
    }

    @Override
    public void onLeftRefreshing() {
        //更新头条信息策略
        adapter.onRefresh();
        // Resetting start to 0 sends the response into the handler's first-load branch, which
        // hides the list and shows a notice when nothing comes back.
        start = 0;
        // Cleared before the request, so addData rebuilds the pages from the new response alone
        // instead of appending to the old items.
        datas.clear();
        // limit / 4 = 3 placeholder pages of four boards each. That is exactly one request.
        adapter.setCount(limit/4);
        getExercisesList(start+"");
    }

    @Override
    public void onRightRefreshing() {
        //加载更多信息策略
        adapter.onLoadMore();
        // The offset advances by one request's worth, so the third request asks from start 24.
        start = start + limit;
        // If this request fails or returns an empty array, the handler subtracts limit again, so
        // the next right pull asks for the same offset.
        getExercisesList(start+"");
    }

    /**
     * Reads the Intent extras and wires both dropdowns. Absent extras leave their fields null,
     * except pgns, which stays empty.
     */
    private void initData() {
        if (getIntent().hasExtra("Step")) {
            list = getIntent().getIntegerArrayListExtra("Step");
        }
        if (getIntent().hasExtra("pgns")) {
            pgns = getIntent().getStringExtra("pgns");
        }
        if (getIntent().hasExtra("gameTimes")) {
            gameTimes = getIntent().getStringExtra("gameTimes");
        }
        // Choosing a category only records its id and fetches its chapters. The exercises on
        // screen stay as they are until a chapter is chosen. The map is an entry built by
        // initDirectoryList.
        id_ddv1.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int id) {
                Did = map.get("group_id").toString();
                getChapterList(Did);
            }
        });
        id_ddv2.setOnItemClickListener(new DropDownView800.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int id) {
                // Choosing a chapter resets paging: start goes back to 0 and datas is emptied
                // before the request, so the response is handled as a first load and replaces the
                // pages instead of extending them.
                Cid = map.get("group_id").toString();
                start = 0;
                datas.clear();
                getExercisesList("0");
                // The new dialog is stored in loadingDialog, and the exercise handler dismisses it
                // when the response arrives.
                showDialog();
            }
        });
        if (getIntent().hasExtra("total")) {
            total = getIntent().getStringExtra("total");
        }
        if (getIntent().hasExtra("names")) {
            names = getIntent().getStringExtra("names");
        }
        if (getIntent().hasExtra("exers")) {
            exers = getIntent().getStringExtra("exers");
            // For "[]", stripping the brackets would leave an empty string, and splitting that
            // would add an empty id to exerciseIds. Empty text has no characters to delete at all.
            if (!StringUtils.isNullOrEmpty(exers) && !"[]".equals(exers)) {
                // Preloads exerciseIds with the exercises chosen earlier when a homework is being
                // edited, so their boxes come up checked when their pages are bound.
                parseExers(exers);
            }
        }
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }
        if (getIntent().hasExtra("end_time")) {
            end_time = getIntent().getStringExtra("end_time");
        }
        if (getIntent().hasExtra("begin_time")) {
            begin_time = getIntent().getStringExtra("begin_time");
        }
        if (getIntent().hasExtra("pgns")) {
            pgns = getIntent().getStringExtra("pgns");
        }
        if (getIntent().hasExtra("hw_id")) {
            hw_id = getIntent().getStringExtra("hw_id");
        }
        if (getIntent().hasExtra("finish")) {
            finish = getIntent().getStringExtra("finish");
        }
        if (getIntent().hasExtra("status")) {
            status = getIntent().getStringExtra("status");
        }
        if (getIntent().hasExtra("game_type")) {
            game_type = getIntent().getStringExtra("game_type");
        }
    }

    public void parseExers(String exers) {
        // Drops the first and last character and splits the rest on commas. For example, "[3,5]"
        // adds "3" and "5". Pieces are trimmed, so "[3, 5]" adds the same. The caller passes
        // only strings that are non-empty and not "[]".
        StringBuffer sb = new StringBuffer(exers);
        sb.deleteCharAt(0);
        sb.deleteCharAt(sb.length() - 1);
        String[] split = sb.toString().split(",");
        // Ids are added to the existing set, so text that overlaps the current selection still
        // leaves one copy of each id.
        for (int i = 0; i < split.length; i++) {
            exerciseIds.add(split[i].trim());
        }
    }

    /**
     * Looks up the views and sets up the refresh layout and the adapter. It must run before
     * initData and before any response handler touches refreshLayout, tv_num or the adapter.
     */
    private void initView() {
        gameTitle = (TextView)findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView)findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        tv_next = (TextView)findViewById(R.id.tv_next);
        tv_num = (TextView)findViewById(R.id.tv_num);
        tv_num.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        id_ddv1 = (DropDownView)findViewById(R.id.id_ddv1);
        // This label is shown before any category list arrives.
        id_ddv1.setText("全部");
        id_ddv2 = (DropDownView800)findViewById(R.id.id_ddv2);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        refreshLayout = (HorizontalRefreshLayout) findViewById(R.id.refresh);

        refreshLayout.setEnable(true);
        refreshLayout.setRefreshMode(0);
        // Headers are attached at both the left and right edges, and this activity is registered
        // as the refresh callback; its onLeftRefreshing reloads the list and its onRightRefreshing
        // extends it.
        refreshLayout.setRefreshHeader(new SimpleRefreshHeaderLeft(this), HorizontalRefreshLayout.LEFT);
        refreshLayout.setRefreshHeader(new SimpleRefreshHeaderRight(this), HorizontalRefreshLayout.RIGHT);
        refreshLayout.setRefreshCallback(this);

        // Horizontal and not reversed, so page 1 sits at the left and later pages extend to the
        // right.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Starts with limit / 4 = 3 pages. Until the first response sets result, getItemCount
        // reports this count.
        adapter = new XitiChessRecyclerViewAdapter(this, limit/4);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Dispatches by view id among the back arrow, the count label and the next button; any other
     * id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                // Leaving needs confirmation: quit runs only when the dialog reports "Yes", and
                // any other answer leaves the screen open.
                HomeWorkNotifyDialog dialog_notify = new HomeWorkNotifyDialog(ArrangeHomeWorkStep41Activity.this, R.style.dialog);
                dialog_notify.setCallBackListener(new HomeWorkNotifyDialog.DialogCallBack() {
                    @Override
                    public void CallBackListener(String string) {
                        if ("Yes".equals(string)) {
                            quit();
                        }
                    }
                });
                dialog_notify.show();
                dialog_notify.setContext("确定放弃布置作业吗？");
                break;
            case R.id.tv_num:
                // Both forward buttons need at least one selected exercise. With an empty set, a
                // toast asks the user to choose one and nothing opens.
                if (exerciseIds.size() > 0) {
                    Intent intent = new Intent(ArrangeHomeWorkStep41Activity.this, ArrangeHomeWorkStep51Activity.class);
                    intent.putExtra("Step", (Serializable)list);
                    // exerciseIds.toString() gives a bracketed list such as "[3, 5]", the shape
                    // parseExers accepts, so a later screen can pass it back here when editing.
                    // HashSet order is unspecified, so the ids may appear in any order.
                    intent.putExtra("ids", exerciseIds.toString());
                    // The set itself is sent as well; a HashSet is Serializable.
                    intent.putExtra("Array", (Serializable)exerciseIds);
                    intent.putExtra("pgns", pgns);
                    intent.putExtra("gameTimes", gameTimes);

                    //修改作业时带过来的数据
                    intent.putExtra("total",total);
                    intent.putExtra("names",names);
                    // exers is rebuilt from the current selection rather than the value received,
                    // so earlier exercises that were unchecked are dropped and new ones are
                    // included.
                    intent.putExtra("exers",exerciseIds.toString());
                    intent.putExtra("name",name);
                    intent.putExtra("end_time",end_time);
                    intent.putExtra("pgns",pgns);
                    intent.putExtra("begin_time",begin_time);
                    intent.putExtra("hw_id",hw_id);
                    intent.putExtra("finish",finish);
                    intent.putExtra("status",status);
                    intent.putExtra("game_type",game_type);
                    startActivity(intent);
                } else {
                    showToastL("请选择习题");
                }
                break;
            case R.id.tv_next:
                // Sends the same extras as the tv_num branch but opens the step 6 screen instead
                // of step 5.
                if (exerciseIds.size() > 0) {
                    Intent intent = new Intent(ArrangeHomeWorkStep41Activity.this, ArrangeHomeWorkStep61Activity.class);
                    intent.putExtra("Step", (Serializable)list);
                    intent.putExtra("ids", exerciseIds.toString());
                    intent.putExtra("Array", (Serializable)exerciseIds);
                    intent.putExtra("pgns", pgns);
                    intent.putExtra("gameTimes", gameTimes);
                    //修改作业时带过来的数据
                    intent.putExtra("total",total);
                    intent.putExtra("names",names);
                    intent.putExtra("exers",exerciseIds.toString());
                    intent.putExtra("name",name);
                    intent.putExtra("end_time",end_time);
                    intent.putExtra("pgns",pgns);
                    intent.putExtra("begin_time",begin_time);
                    intent.putExtra("hw_id",hw_id);
                    intent.putExtra("finish",finish);
                    intent.putExtra("status",status);
                    intent.putExtra("game_type",game_type);
                    startActivity(intent);
                } else {
                    showToastL("请选择习题");
                }
                break;
        }

    }

    /**
     * Shows exercises in pages of four boards, scrolled horizontally. Selection lives in the
     * activity's exerciseIds, not in the adapter, so it survives regrouping and view recycling.
     */
    public class XitiChessRecyclerViewAdapter extends RecyclerView.Adapter<XitiChessRecyclerViewAdapter.Holder> {
        private BaseApplication baseApp = BaseApplication.getInstance();
        private Context context;
        /**
         * Placeholder page count, reported by getItemCount only while result is null. It starts at
         * limit / 4 and onLoadMore raises it by 3.
         */
        private int count;
        /**
         * Exercises grouped into pages of four, each page a subList view of the activity's datas.
         * It is null until the first non-empty addData.
         */
        private List<List<ArrayJsonInfo>> result;
        private String resourceUrl, cachePath;

        public int getCount() {
            return count;
        }

        /**
         * Resets the placeholder count, as onLeftRefreshing does before reloading; once result is
         * set, it no longer affects getItemCount.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public XitiChessRecyclerViewAdapter(Context context, int count) {
            this.context = context;
            this.count = count;
        }

        /**
         * 按指定大小，分隔集合，将集合按规定个数分为n个部分
         *
         * @param list
         * @param len
         * @return
         */
        public List<List<ArrayJsonInfo>> splitList(List<ArrayJsonInfo> list, int len) {
            // Returns null instead of an empty list for null or empty input or for a page size
            // below 1. Callers store the return value in result, where null makes getItemCount
            // fall back to count.
            if (list == null || list.size() == 0 || len < 1) {
                return null;
            }
            List<List<ArrayJsonInfo>> result = new ArrayList<List<ArrayJsonInfo>>();
            int size = list.size();
            // Ceiling division: 10 items with len 4 give (10 + 3) / 4 = 3 pages.
            int count = (size + len - 1) / len;
            for (int i = 0; i < count; i++) {
                // In that example the pages cover [0,4), [4,8) and [8,10), and the last page is
                // short. They are subList views backed by the given list, not copies.
                List<ArrayJsonInfo> subList = list.subList(i * len, ((i + 1) * len > size ? size : len * (i + 1)));
                result.add(subList);
            }
            return result;
        }

        /**
         * Regroups the whole list on each call, so the pages are rebuilt from scratch after every
         * append.
         */
        public void setData(List<ArrayJsonInfo> arrayJsonInfos, int zenshu) throws JSONException {
            result = splitList(arrayJsonInfos, zenshu);
        }

        /**
         * Turns one response array into ArrayJsonInfo objects, appends them to datas, and regroups
         * all of datas into pages of 4. A JSON or number parsing error is rethrown to the caller;
         * items parsed before the failing one stay in datas but are not regrouped.
         */
        public void addData(JSONArray arrayJSon) throws Exception {
            try {
                for (int i = 0; i < arrayJSon.length(); i++) {
                    JSONObject mJsonArrayInfo = arrayJSon.getJSONObject(i);
                    ArrayJsonInfo arrayJsonInfo = new ArrayJsonInfo();
                    // Each field turns a null or missing value into an empty string.
                    String chapter = mJsonArrayInfo.isNull("chapter") ? "" : mJsonArrayInfo.getString("chapter");
                    String viewpoint = mJsonArrayInfo.isNull("viewpoint") ? "" : mJsonArrayInfo.getString("viewpoint");
                    String depict = mJsonArrayInfo.isNull("depict") ? "" : mJsonArrayInfo.getString("depict");
                    String exer_id = mJsonArrayInfo.isNull("exer_id") ? "" : mJsonArrayInfo.getString("exer_id");
                    String index = mJsonArrayInfo.isNull("index") ? "" : mJsonArrayInfo.getString("index");
                    String control = mJsonArrayInfo.isNull("control") ? "" : mJsonArrayInfo.getString("control");
                    String rel_id = mJsonArrayInfo.isNull("rel_id") ? "" : mJsonArrayInfo.getString("rel_id");
                    String directory = mJsonArrayInfo.isNull("directory") ? "" : mJsonArrayInfo.getString("directory");
                    String steps = mJsonArrayInfo.isNull("steps") ? "" : mJsonArrayInfo.getString("steps");
                    String fen = mJsonArrayInfo.isNull("fen") ? "" : mJsonArrayInfo.getString("fen");
                    String pgn = mJsonArrayInfo.isNull("pgn") ? "" : mJsonArrayInfo.getString("pgn");
                    String name = mJsonArrayInfo.isNull("name") ? "" : mJsonArrayInfo.getString("name");
                    String judge = mJsonArrayInfo.isNull("judge") ? "" : mJsonArrayInfo.getString("judge");
                    String status = mJsonArrayInfo.isNull("status") ? "" : mJsonArrayInfo.getString("status");
                    String hand = mJsonArrayInfo.isNull("hand") ? "" : mJsonArrayInfo.getString("hand");
                    String like = mJsonArrayInfo.isNull("like") ? "" : mJsonArrayInfo.getString("like");
                    String unlike = mJsonArrayInfo.isNull("unlike") ? "" : mJsonArrayInfo.getString("unlike");

                    arrayJsonInfo.setChapter(chapter);
                    arrayJsonInfo.setViewpoint(viewpoint);
                    arrayJsonInfo.setDepict(depict);
                    arrayJsonInfo.setExer_id(exer_id);
                    arrayJsonInfo.setIndex(index);
                    arrayJsonInfo.setControl(control);
                    arrayJsonInfo.setRel_id(rel_id);
                    arrayJsonInfo.setDirectory(directory);
                    arrayJsonInfo.setSteps(steps);
                    arrayJsonInfo.setFen(fen);
                    arrayJsonInfo.setPgn(pgn);
                    arrayJsonInfo.setName(name);
                    arrayJsonInfo.setJudge(judge);
                    arrayJsonInfo.setStatus(status);
                    arrayJsonInfo.setHand(hand);
                    arrayJsonInfo.setLike(like);
                    arrayJsonInfo.setUnlike(unlike);

                    // Unlike the read above, this one has no isNull check, so a missing rel_id key
                    // throws JSONException. The displayed number is rel_id plus one: rel_id "0"
                    // shows as 1 and "11" as 12. A non-numeric rel_id makes parseInt throw
                    // NumberFormatException, which leaves the item unadded.
                    String relIdText = mJsonArrayInfo.getString("rel_id");
                    if(!StringUtils.isNullOrEmpty(relIdText)){
                        int shownNumber = Integer.parseInt(relIdText)+1;
                        arrayJsonInfo.setIndexs(shownNumber+"");
                    }

                    datas.add(arrayJsonInfo);
                }
            } catch (Exception e) {
                throw  e;
            }
            // 12 / 3 is 4, the number of boards in one page item. datas is split rather than only
            // the new items, so each call regroups everything loaded so far.
            setData(datas,12/3);
        }

        public void onRefresh() {
            // Requests a rebind of the first count positions.
            notifyItemRangeChanged(0, count);
        }

        public void onLoadMore() {
            // Grows by one request's worth of pages: 12 items in pages of 4. For example, count 3
            // becomes 6, and while placeholders are shown positions 3 to 5 are announced as inserted.
            count = count + 3;
            if (result == null) {
                notifyItemRangeInserted(count - 3, 3);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_xiti_recyclerview, viewGroup,
                    false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {
            // The page label is set before the try block, so a placeholder page bound while result
            // is null still shows its number. The first result.get then throws
            // NullPointerException, the catch logs it, and the rest of the item stays as it was.
            holder.tv_count.setText("第" + (position + 1) + "页");
            try {
            // The page's size decides how many of the four slots are shown. Unused slots are
            // INVISIBLE rather than GONE, so they keep their space and the shown boards do not
            // shift. For a last page of 2 items, slots 1 and 2 show and slots 3 and 4 are hidden.
            if(result.get(position).size()>0){
                    if (result.get(position).size() == 1) {
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.INVISIBLE);
                        holder.rl_3.setVisibility(View.INVISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);
                        // Each label is the chapter text, a space, and the displayed number set in
                        // addData; an item with rel_id 0 shows its chapter followed by 1.
                        holder.tv_num1.setText(result.get(position).get(0).getChapter()+" "+result.get(position).get(0).getIndexs());
                        holder.tv_left_1.setText(result.get(position).get(0).getLike());
                        holder.tv_right_1.setText(result.get(position).get(0).getUnlike());
                        // Loads this exercise's fen and pgn into slot 1's controller, whose
                        // GUIInterface draws any position it reports on board 1.
                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(),result.get(position).get(0).getPgn());
                    } else if (result.get(position).size() == 2) {
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.VISIBLE);
                        holder.rl_3.setVisibility(View.INVISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);

                        holder.tv_num1.setText(result.get(position).get(0).getChapter()+" "+result.get(position).get(0).getIndexs());
                        holder.tv_num2.setText(result.get(position).get(1).getChapter()+" "+result.get(position).get(1).getIndexs());
                        holder.tv_left_1.setText(result.get(position).get(0).getLike());
                        holder.tv_right_1.setText(result.get(position).get(0).getUnlike());

                        holder.tv_left_2.setText(result.get(position).get(1).getLike());
                        holder.tv_right_2.setText(result.get(position).get(1).getUnlike());
                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(),result.get(position).get(0).getPgn());
                        holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(),result.get(position).get(1).getPgn());
                    } else if (result.get(position).size() == 3) {
                        holder.rl_1.setVisibility(View.VISIBLE);
                        holder.rl_2.setVisibility(View.VISIBLE);
                        holder.rl_3.setVisibility(View.VISIBLE);
                        holder.rl_4.setVisibility(View.INVISIBLE);

                        holder.tv_num1.setText(result.get(position).get(0).getChapter()+" "+result.get(position).get(0).getIndexs());
                        holder.tv_num2.setText(result.get(position).get(1).getChapter()+" "+result.get(position).get(1).getIndexs());
                        holder.tv_num3.setText(result.get(position).get(2).getChapter()+" "+result.get(position).get(2).getIndexs());
                        holder.tv_left_1.setText(result.get(position).get(0).getLike());
                        holder.tv_right_1.setText(result.get(position).get(0).getUnlike());
                        holder.tv_left_2.setText(result.get(position).get(1).getLike());
                        holder.tv_right_2.setText(result.get(position).get(1).getUnlike());
                        holder.tv_left_3.setText(result.get(position).get(2).getLike());
                        holder.tv_right_3.setText(result.get(position).get(2).getUnlike());
                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(),result.get(position).get(0).getPgn());
                        holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(),result.get(position).get(1).getPgn());
                        holder.ctrl3.setFENOrPGN(result.get(position).get(2).getFen(),result.get(position).get(2).getPgn());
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
                        holder.tv_num1.setText(result.get(position).get(0).getChapter()+" "+result.get(position).get(0).getIndexs());
                        holder.tv_num2.setText(result.get(position).get(1).getChapter()+" "+result.get(position).get(1).getIndexs());
                        holder.tv_num3.setText(result.get(position).get(2).getChapter()+" "+result.get(position).get(2).getIndexs());
                        holder.tv_num4.setText(result.get(position).get(3).getChapter()+" "+result.get(position).get(3).getIndexs());
                        holder.ctrl1.setFENOrPGN(result.get(position).get(0).getFen(),result.get(position).get(0).getPgn());
                        holder.ctrl2.setFENOrPGN(result.get(position).get(1).getFen(),result.get(position).get(1).getPgn());
                        holder.ctrl3.setFENOrPGN(result.get(position).get(2).getFen(),result.get(position).get(2).getPgn());
                        holder.ctrl4.setFENOrPGN(result.get(position).get(3).getFen(),result.get(position).get(3).getPgn());
                    }
                }

                // Listeners are replaced before the setChecked calls below on purpose. A recycled
                // holder still carries listeners bound to its previous position, and setChecked
                // fires whatever listener is attached, so restoring the boxes first would add or
                // remove the previous page's ids in exerciseIds.
                holder.cb_box1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // position is the final parameter captured at bind time, while result
                            // is read when the box changes, so the id comes from whatever result
                            // holds at that moment.
                            exerciseIds.add(result.get(position).get(0).getRel_id());
                        } else {
                            exerciseIds.remove(result.get(position).get(0).getRel_id());
                        }
                        // The label counts the whole set, including selections on pages not
                        // currently shown.
                        tv_num.setText("已选习题（" + exerciseIds.size() + "）");
                    }
                });
                holder.cb_box2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            exerciseIds.add(result.get(position).get(1).getRel_id());
                        } else {
                            exerciseIds.remove(result.get(position).get(1).getRel_id());
                        }
                        tv_num.setText("已选习题（" + exerciseIds.size() + "）");
                    }
                });
                holder.cb_box3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            exerciseIds.add(result.get(position).get(2).getRel_id());
                        } else {
                            exerciseIds.remove(result.get(position).get(2).getRel_id());
                        }
                        tv_num.setText("已选习题（" + exerciseIds.size() + "）");
                    }
                });
                holder.cb_box4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            exerciseIds.add(result.get(position).get(3).getRel_id());
                        } else {
                            exerciseIds.remove(result.get(position).get(3).getRel_id());
                        }
                        tv_num.setText("已选习题（" + exerciseIds.size() + "）");
                    }
                });
                // Each box is restored from exerciseIds, which holds the selection across all
                // pages. The new listeners are already attached, so these calls fire them, but
                // adding an id that is present or removing one that is absent leaves the set
                // unchanged.
                holder.cb_box1.setChecked(exerciseIds.contains(result.get(position).get(0).getRel_id()));
                holder.cb_box2.setChecked(exerciseIds.contains(result.get(position).get(1).getRel_id()));
                holder.cb_box3.setChecked(exerciseIds.contains(result.get(position).get(2).getRel_id()));
                holder.cb_box4.setChecked(exerciseIds.contains(result.get(position).get(3).getRel_id()));

                // Set once more after restoring, so the label is correct even if no box changed.
                tv_num.setText("已选习题（" + exerciseIds.size() + "）");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Placeholders keep the list scrollable before any data arrives. Once result is set,
            // the page count comes from the data: 12 items give 3 pages and 13 give 4.
            return result != null ? result.size() : count;
        }

        /**
         * Holds one page's views: four slots, each with a board, a label, like and unlike texts, a
         * layout used for visibility and a checkbox, plus one controller per board. The views are
         * looked up once here and reused across binds.
         */
        class Holder extends RecyclerView.ViewHolder {
            public ChessBoardPlay cb1;
            public ChessBoardPlay cb2;
            public ChessBoardPlay cb3;
            public ChessBoardPlay cb4;
            public TextView tv_count;
            TextView tv_num1;
            TextView tv_left_1;
            TextView tv_right_1;
            TextView tv_num2;
            TextView tv_left_2;
            TextView tv_right_2;
            TextView tv_num3;
            TextView tv_left_3;
            TextView tv_right_3;
            TextView tv_num4;
            TextView tv_left_4;
            TextView tv_right_4;
            RelativeLayout rl_1;
            RelativeLayout rl_2;
            RelativeLayout rl_3;
            RelativeLayout rl_4;
            CheckBox cb_box1;
            CheckBox cb_box2;
            CheckBox cb_box3;
            CheckBox cb_box4;
            /**
             * One game mode shared by this holder's four controllers, set in initData.
             */
            public GameMode gameMode;
            /**
             * One options object per holder, configured in the constructor and given to all four
             * boards and controllers.
             */
            public PGNOptions pgnOptions = new PGNOptions();
            public DroidChessController ctrl1;
            public DroidChessController ctrl2;
            public DroidChessController ctrl3;
            public DroidChessController ctrl4;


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

                // The view settings show variations, comments and nag, hide headers and use the
                // PT_LOCAL piece type. imp and exp keep variations, comments and nag, and exp
                // leaves out player actions and clock info.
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


                // Each controller gets a GUIInterface whose only active callback is setPosition,
                // which draws reported positions on that controller's own board; every other
                // callback returns false or null or does nothing. The second argument is null, and
                // the options are this holder's pgnOptions.
                ctrl1 = new DroidChessController(new GUIInterface() {
                    @Override
                    public Context getContext() {
                        return null;
                    }

                    @Override
                    public void reportEngineName(String engineName) {

                    }

                    @Override
                    public void reportEngineError(String errMsg) {

                    }

                    @Override
                    public void getEvaluation(String eval) {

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
                    public String playerName() {
                        return null;
                    }

                    @Override
                    public void setRemainingTime(final int wTime, final int bTime, final int nextUpdate) {

                    }

                    @Override
                    public void setThinkingInfo(final ThinkingInfo info, final Move theoryMove) {

                    }

                    @Override
                    public void setPosition(Position pos, String variant, ArrayList<Move> variations) {
                        // Sends the controller's position to board 1; ctrl2 to ctrl4 do the same
                        // for boards 2 to 4.
                        cb1.setPosition(pos);
                    }

                    @Override
                    public void setSelection(Move move) {

                    }

                    @Override
                    public void setAnimMove(Position sourcePos, Move move, boolean forward) {

                    }

                    @Override
                    public void computerMoveMade(final String txtMove) {

                    }

                    @Override
                    public void requestPromotePiece() {

                    }

                    @Override
                    public void runOnUIThread(Runnable runnable) {

                    }

                    @Override
                    public void setStatus(GameStatus s) {

                    }

                    @Override
                    public boolean discardVariations() {
                        return false;
                    }

                    @Override
                    public void moveListUpdated() {

                    }

                    @Override
                    public void reportInvalidMove(Move m) {

                    }

                    @Override
                    public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {

                    }

                    @Override
                    public void updateEngineTitle() {

                    }

                    @Override
                    public void updateTimeControlTitle() {

                    }

                    @Override
                    public void reportMoveHints(GameTree.Node curNode) {

                    }




                }, null, pgnOptions);
                // Same interface as ctrl1's, except that setPosition draws on board 2.
                ctrl2 = new DroidChessController(new GUIInterface() {
                    @Override
                    public Context getContext() {
                        return null;
                    }

                    @Override
                    public void reportEngineName(String engineName) {

                    }

                    @Override
                    public void reportEngineError(String errMsg) {

                    }

                    @Override
                    public void getEvaluation(String eval) {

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
                    public String playerName() {
                        return null;
                    }

                    @Override
                    public void setRemainingTime(final int wTime, final int bTime, final int nextUpdate) {

                    }

                    @Override
                    public void setThinkingInfo(final ThinkingInfo info, final Move theoryMove) {

                    }

                    @Override
                    public void setPosition(Position pos, String variant, ArrayList<Move> variations) {
                        cb2.setPosition(pos);
                    }

                    @Override
                    public void setSelection(Move move) {

                    }

                    @Override
                    public void setAnimMove(Position sourcePos, Move move, boolean forward) {

                    }

                    @Override
                    public void computerMoveMade(final String txtMove) {

                    }

                    @Override
                    public void requestPromotePiece() {

                    }

                    @Override
                    public void runOnUIThread(Runnable runnable) {

                    }

                    @Override
                    public void setStatus(GameStatus s) {

                    }

                    @Override
                    public boolean discardVariations() {
                        return false;
                    }

                    @Override
                    public void moveListUpdated() {

                    }

                    @Override
                    public void reportInvalidMove(Move m) {

                    }

                    @Override
                    public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {

                    }

                    @Override
                    public void updateEngineTitle() {

                    }

                    @Override
                    public void updateTimeControlTitle() {

                    }

                    @Override
                    public void reportMoveHints(GameTree.Node curNode) {

                    }
                }, null, pgnOptions);
                // Same interface again, except that setPosition draws on board 3.
                ctrl3 = new DroidChessController(new GUIInterface() {
                    @Override
                    public Context getContext() {
                        return null;
                    }

                    @Override
                    public void reportEngineName(String engineName) {

                    }

                    @Override
                    public void reportEngineError(String errMsg) {

                    }

                    @Override
                    public void getEvaluation(String eval) {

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
                    public String playerName() {
                        return null;
                    }

                    @Override
                    public void setRemainingTime(final int wTime, final int bTime, final int nextUpdate) {

                    }

                    @Override
                    public void setThinkingInfo(final ThinkingInfo info, final Move theoryMove) {

                    }

                    @Override
                    public void setPosition(Position pos, String variant, ArrayList<Move> variations) {
                        cb3.setPosition(pos);
                    }

                    @Override
                    public void setSelection(Move move) {

                    }

                    @Override
                    public void setAnimMove(Position sourcePos, Move move, boolean forward) {

                    }

                    @Override
                    public void computerMoveMade(final String txtMove) {

                    }

                    @Override
                    public void requestPromotePiece() {

                    }

                    @Override
                    public void runOnUIThread(Runnable runnable) {

                    }

                    @Override
                    public void setStatus(GameStatus s) {

                    }

                    @Override
                    public boolean discardVariations() {
                        return false;
                    }

                    @Override
                    public void moveListUpdated() {

                    }

                    @Override
                    public void reportInvalidMove(Move m) {

                    }

                    @Override
                    public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {

                    }

                    @Override
                    public void updateEngineTitle() {

                    }

                    @Override
                    public void updateTimeControlTitle() {

                    }

                    @Override
                    public void reportMoveHints(GameTree.Node curNode) {

                    }
                }, null, pgnOptions);
                // Same interface again, except that setPosition draws on board 4.
                ctrl4 = new DroidChessController(new GUIInterface() {
                    @Override
                    public Context getContext() {
                        return null;
                    }

                    @Override
                    public void reportEngineName(String engineName) {

                    }

                    @Override
                    public void reportEngineError(String errMsg) {

                    }

                    @Override
                    public void getEvaluation(String eval) {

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
                    public String playerName() {
                        return null;
                    }

                    @Override
                    public void setRemainingTime(final int wTime, final int bTime, final int nextUpdate) {

                    }

                    @Override
                    public void setThinkingInfo(final ThinkingInfo info, final Move theoryMove) {

                    }

                    @Override
                    public void setPosition(Position pos, String variant, ArrayList<Move> variations) {
                        cb4.setPosition(pos);
                    }

                    @Override
                    public void setSelection(Move move) {

                    }

                    @Override
                    public void setAnimMove(Position sourcePos, Move move, boolean forward) {

                    }

                    @Override
                    public void computerMoveMade(final String txtMove) {

                    }

                    @Override
                    public void requestPromotePiece() {

                    }

                    @Override
                    public void runOnUIThread(Runnable runnable) {

                    }

                    @Override
                    public void setStatus(GameStatus s) {

                    }

                    @Override
                    public boolean discardVariations() {
                        return false;
                    }

                    @Override
                    public void moveListUpdated() {

                    }

                    @Override
                    public void reportInvalidMove(Move m) {

                    }

                    @Override
                    public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {

                    }

                    @Override
                    public void updateEngineTitle() {

                    }

                    @Override
                    public void updateTimeControlTitle() {

                    }

                    @Override
                    public void reportMoveHints(GameTree.Node curNode) {

                    }
                }, null, pgnOptions);

                // Must run after all four controllers exist, because it starts a game on each.
                // This calls the Holder's own initData, which shadows the activity's method of the
                // same name.
                initData();
            }

            /**
             * Makes each board focusable and clickable, gives it the shared options, and starts a
             * new game on its controller in PLAYER_WHITE mode with a fresh TimeControlData. Each
             * board therefore has a game before onBindViewHolder loads an exercise into it with
             * setFENOrPGN.
             */
            private void initData() {
                // 初始化游戏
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

    // 查询左上下拉列表分类
    class getDirectoryListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        /**
         * Receives the raw body of the category request. A 200 status_code fills the category
         * dropdown from the data field, and any other status shows error_msg as a long toast.
         * Parse errors are caught and ignored, leaving the dropdown as it was, and an empty body
         * does nothing.
         */
        @Override
        public void taskSuccessful(String result) {
            String error_msg = "";// 服务器错误信息
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObjectResult = new JSONObject(result);
                    String status_code = jsonObjectResult.isNull("status_code") ? "" : jsonObjectResult.getString("status_code");
                    // data is kept as JSON text and parsed again as an array by initDirectoryList.
                    String data = jsonObjectResult.isNull("data") ? "" : jsonObjectResult.getString("data");
                    // status_code is compared as text; getString turns a numeric 200 in the JSON
                    // into "200", so that matches too.
                    if (status_code.equals("200")) {
                        id_ddv1.setupDataList(initDirectoryList(data));
                    } else {
                        error_msg = jsonObjectResult.isNull("error_msg") ? "" : jsonObjectResult.getString("error_msg");
                        showToastL(error_msg);
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Network failure, cancellation and progress are ignored for categories, and the dropdown
         * is left as it was.
         */
        @Override
        public void taskFailed(int errorCode, String flag) {

        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void progressUpdate(long progress, long max) {

        }
    }

    //下拉菜单
    class getChapterListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        /**
         * Same flow as the category handler, but it fills the chapter dropdown, so each category
         * choice replaces the chapters shown.
         */
        @Override
        public void taskSuccessful(String result) {
            String error_msg = "";// 服务器错误信息
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObjectResult = new JSONObject(result);
                    String status_code = jsonObjectResult.isNull("status_code") ? "" : jsonObjectResult.getString("status_code");
                    String data = jsonObjectResult.isNull("data") ? "" : jsonObjectResult.getString("data");
                    if (status_code.equals("200")) {
                        id_ddv2.setupDataList(initChapterList(data));
                    } else {
                        error_msg = jsonObjectResult.isNull("error_msg") ? "" : jsonObjectResult.getString("error_msg");
                        showToastL(error_msg);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void taskFailed(int errorCode, String flag) {

        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void progressUpdate(long progress, long max) {

        }
    }

    // 获取题库内容
    class getExercisesListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        /**
         * Dismisses the loading dialog first, so it closes whether or not the body parses. On a
         * 200 status the data array is appended through addData. Which branch handles an empty
         * array depends on start, which the caller set before posting.
         */
        @Override
        public void taskSuccessful(String result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Log.e("--chess-->", "作业：" + result);
            String error_msg = "";    // 服务器错误信息
            try {
                if (!TextUtils.isEmpty(result.toString())) {
                    JSONObject jsonObjectResult = new JSONObject(result.toString());
                    String data = jsonObjectResult.isNull("data") ? "" : jsonObjectResult.getString("data");
                    String status_code = jsonObjectResult.isNull("status_code") ? "" : jsonObjectResult.getString("status_code");
                    // error_msg is read before the status check because the non-200 branch uses
                    // it.
                    error_msg = jsonObjectResult.isNull("error_msg") ? "" : jsonObjectResult.getString("error_msg");
                    if (status_code.equals("200")) {
                        JSONArray arrayJSon = new JSONArray(data);
                        // start 0 means a first load, a left-pull reload or a chapter change. An
                        // empty array then hides the list and shows a notice, and a non-empty one
                        // makes the list visible again.
                        if(start ==0){
                            if (arrayJSon.length() > 0) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                adapter.addData(arrayJSon);
                            } else {
                                refreshLayout.setVisibility(View.GONE);
                                showToastS("暂时没有相关题库哟！");
                            }
                        }else{
                            // For a load-more, an empty array means there are no further items.
                            // start is rolled back by limit, so after asking at 24 it returns to
                            // 12, and the next right pull asks at 24 again.
                            if (arrayJSon.length() > 0) {
                                adapter.addData(arrayJSon);
                            } else {
                                start = start - limit;
                                showToastL("已经是最后一条数据了！");
                            }
                        }
                        //下拉刷新
                        refreshLayout.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a non-200 status the server's message is shown only if there is one,
                        // and the pull ends without touching the data or start.
                        if (!TextUtils.isEmpty(error_msg)) {
                            showToastS(error_msg);
                        }
                        refreshLayout.onRefreshComplete();
                    }
                } else {
                    showToastL("");
                }
            } catch (Exception e) {
                // 数据解析错误
                showToastS("数据加载失败");
                // The pull ends even after a parse failure. Rebinding then shows whatever datas
                // and result hold, including items addData appended before it threw.
                refreshLayout.onRefreshComplete();
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * On a network failure the dialog closes and a load-more offset is rolled back, so start
         * 24 returns to 12 while start 0 stays 0. The pages already loaded are kept.
         */
        @Override
        public void taskFailed(int errorCode, String flag) {
            // loadingDialog is non-null here because onCreate calls showDialog before the first
            // request.
            loadingDialog.dismiss();
            if (start > 0) {
                start = start - limit;
            }
            refreshLayout.onRefreshComplete();
        }

        /**
         * Cancellation only closes the dialog; start and the pull state stay as they are.
         */
        @Override
        public void taskCancel() {
            loadingDialog.dismiss();
        }

        @Override
        public void progressUpdate(long progress, long max) {

        }
    }
}
