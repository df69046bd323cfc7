/*
 * Shows a pull-to-refresh list of chess records fetched from the server page by page, lets the
 * user tick records, and passes the ticked ids to the next step. getAllChess posts the current
 * start and limit. The header pull resets start to 0 and the footer pull advances it by limit
 * before calling getAllChess. The response handler replaces the adapter's array for the first page
 * and appends to it for later pages, moving start back when a page fails or comes back empty.
 * Ticks are kept in checkedIds, which the adapter's rows and onClick share; onClick sends them as
 * list text to Step4 or Step6.
 */
package com.fenlerio.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择布置内容
 */
public class ArrangeHomeWorkStep3Activity extends BaseActivity implements View.OnClickListener, PullUpRefreshView.OnFooterRefreshListener, PullUpRefreshView.OnHeaderRefreshListener {
    private TextView gameTitle;
    private String titleContext = "选择布置内容";
    private TextView tv_next;
    private ImageView ImageView_playing_back;
    /**
     * Step numbers from the "Step" extra; onClick reads their text to choose the next screen and
     * passes the list on unchanged.
     */
    private List<Integer> list;
    private String gameTimes;
    private String type;
    private ListView lv_list;
    private PullUpRefreshView mRefreshView;
    private ArrangeHomeWorkStep3Adapter adapter;
    private String pgns = "";
    /**
     * Page size sent to the server. The footer refresh advances start by it.
     */
    private int limit = 10;
    /**
     * Offset of the first record to request; 0 means the first page, which replaces the list
     * instead of adding to it.
     */
    private int start = 0;
    /**
     * Ids of ticked records in tick order, without duplicates. It is not cleared on reload, so
     * ticks carry across pages and header refreshes. Its toString, such as "[12, 15]", is what the
     * next step receives as pgns.
     */
    private List<String> checkedIds = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_creathomework_step3, false);
        // initView must run before getAllChess, because the response handler uses the adapter and
        // refresh view that initView creates.
        initView();
        initData();
        getAllChess();
        initEvent();
    }

    private void initEvent() {
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    /**
     * Sends one page request with start and limit as strings; start 20 and limit 10 asks for
     * records 20 to 29. The handler is created here so that it records the start this request
     * used.
     */
    private void getAllChess() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getAllChessHttpTaskHandler());
        task.post(serverUrl + "/homework/getAllChess.do", params, null);
    }

    /**
     * Handles one page response. requestStart keeps the offset from when the handler was created,
     * and fail and taskSuccessful drop the result when start has changed since then, so a late
     * answer cannot overwrite a newer page. For example, a footer pull sends start 10 and a header
     * pull then sends start 0; when the start-10 answer arrives, it is ignored.
     */
    class getAllChessHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        private final int requestStart = start;

        /**
         * Moves the offset back by one page, so start 20 becomes 10 and the next footer pull asks
         * for 20 again; on the first page start stays 0. It shows the given message, or a default
         * when that is null or empty, and ends both refresh animations.
         */
        private void fail(String msg) {
            if (requestStart != start) {
                return;
            }
            if (start > 0) {
                start -= limit;
            }
            showToastS(TextUtils.isEmpty(msg) ? "加载失败" : msg);
            mRefreshView.onFooterRefreshComplete();
            mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
        }

        @Override
        public void taskSuccessful(String result) {
            if (requestStart != start) {
                return;
            }
            try {
                // An empty body leaves the list, the offset and the refresh indicators unchanged.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    String status_code = json.isNull("status_code") ? "" : json.getString("status_code");
                    String data = json.isNull("data") ? "" : json.getString("data");
                    // Only status code "200" is read as data. Any other code goes to fail with the
                    // server's error_msg, or with an empty message that fail replaces with its
                    // default text.
                    if (status_code.equals("200")) {
                        JSONArray jsonArray = new JSONArray(data);
                        // Offset 0 means a first load or a header refresh, so the received array
                        // replaces the adapter's data.
                        if (start == 0) {
                            adapter.setData(jsonArray);
                            adapter.notifyDataSetInvalidated();
                        } else {
                            if (jsonArray.length() > 0) {
                                adapter.addData(jsonArray);
                            } else {
                                // A later page that comes back empty adds nothing; the offset
                                // goes back so the next pull asks again.
                                start -= limit;
                                showToastL("已经是最后一条数据了！");
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    } else {
                        String error_msg = "";
                        if (!json.isNull("error_msg")) {
                            error_msg = json.getString("error_msg");
                        }
                        fail(error_msg);
                    }
                }
            } catch (Exception ex) {
                // Malformed JSON, a data field that is not an array, or an append error ends up
                // here; getMessage may be null, and fail then shows its default text.
                fail(ex.getMessage());
            }
        }

        @Override
        public void progressUpdate(long arg0, long arg1) {
        }

        @Override
        public void taskFailed(int failCase, String error) {
            fail(error);
        }

        @Override
        public void taskCancel() {
        }
    }

    /**
     * Parses JSON array text into one map per record. Each listed field is stored as a string,
     * missing or null fields become "", and checked is set to false.
     */
    private List<Map<String, Object>> getChess(String result) throws Exception {
        JSONArray jsonArray = new JSONArray(result);
        List<Map<String, Object>> clist = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("create_time", json.isNull("create_time") ? "" : json.getString("create_time"));
            map.put("name", json.isNull("name") ? "" : json.getString("name"));
            map.put("id", json.isNull("id") ? "" : json.getString("id"));
            map.put("fen", json.isNull("fen") ? "" : json.getString("fen"));
            map.put("content", json.isNull("content") ? "" : json.getString("content"));
            map.put("creater_id", json.isNull("creater_id") ? "" : json.getString("creater_id"));
            map.put("desc", json.isNull("desc") ? "" : json.getString("desc"));
            map.put("status", json.isNull("status") ? "" : json.getString("status"));
            map.put("checked", false);
            clist.add(map);
        }
        return clist;
    }

    @Override
    public void onFooterRefresh(PullUpRefreshView view) {
        // Advances one page before requesting, so 10 becomes 20; fail or an empty page moves it
        // back.
        start += limit;
        getAllChess();
    }

    @Override
    public void onHeaderRefresh(PullUpRefreshView view) {
        // Restarts at the first page. The response replaces the list, while checkedIds keeps its
        // ticks.
        start = 0;
        getAllChess();
    }

    /**
     * Copies each extra that is present; a missing extra leaves its field null.
     */
    private void initData() {
        if (getIntent().hasExtra("Step")) {
            list = getIntent().getIntegerArrayListExtra("Step");
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra("gameTimes")) {
            gameTimes = getIntent().getStringExtra("gameTimes");
        }
    }

    private void initView() {
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        mRefreshView = (PullUpRefreshView) findViewById(R.id.refreshView);
        adapter = new ArrangeHomeWorkStep3Adapter(this);
        lv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.tv_next:
                // At least one record must be ticked before moving on.
                if (checkedIds.size() <= 0) {
                    showToastS("请选择棋谱");
                    return;
                }
                if (list.size() > 0) {
                    // Chooses the next screen from the list's text. If it contains the digit 3, as
                    // "[1, 3]" does, Step4 opens; otherwise, as with "[1, 2]", Step6 opens. Both
                    // receive the same extras, with checkedIds text as pgns. An empty list opens
                    // nothing.
                    if (list.toString().indexOf("3") != -1) {
                        Intent intent = new Intent(this, ArrangeHomeWorkStep4Activity.class);
                        intent.putExtra("Step", (Serializable) list);
                        intent.putExtra("type", type);
                        intent.putExtra("pgns", checkedIds.toString());
                        intent.putExtra("gameTimes", gameTimes);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, ArrangeHomeWorkStep6Activity.class);
                        intent.putExtra("Step", (Serializable) list);
                        intent.putExtra("type", type);
                        intent.putExtra("pgns", checkedIds.toString());
                        intent.putExtra("gameTimes", gameTimes);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Binds the JSON array to rows. setData swaps the array reference and addData appends to the
     * current array. getCount treats a null array as empty, so the list shows nothing until the
     * first page arrives.
     */
    public class ArrangeHomeWorkStep3Adapter extends BaseAdapter {
        private BaseApplication baseApp = BaseApplication.getInstance();
        private JSONArray dataArray;
        private Context mContext;
        private String resourceUrl;
        private String cachePath;

        public ArrangeHomeWorkStep3Adapter(Context context) {
            this.mContext = context;
        }

        public void setData(JSONArray dataArray) {
            this.dataArray = dataArray;
        }

        /**
         * Appends each object of the new page to the existing array in place, so the adapter keeps
         * one growing array. This relies on setData having run first, which happens on the
         * handler's first-page path.
         */
        public void addData(JSONArray dattArray) throws Exception {
            try {
                for (int i = 0; i < dattArray.length(); i++) {
                    JSONObject json = dattArray.getJSONObject(i);
                    this.dataArray.put(json);
                }
            } catch (Exception ex) {
                throw ex;
            }
            this.setData(this.dataArray);
        }

        @Override
        public int getCount() {
            if (this.dataArray == null) {
                return 0;
            }
            return this.dataArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when no array is set or the position is out of range.
            JSONObject json = null;
            try {
                if (this.dataArray != null) {
                    json = this.dataArray.getJSONObject(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /*
         * 使用内部类ViewHolder复用convertView
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            try {
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_arrangehomestep3_listview, parent, false);
                    viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolder.cb_jindu = (CheckBox) convertView.findViewById(R.id.cb_jindu);
                    viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                    viewHolder.tv_pgn = (TextView) convertView.findViewById(R.id.tv_pgn);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Missing or null fields are shown as empty text.
                JSONObject json = dataArray.getJSONObject(position);

                String name = json.isNull("name") ? "" : json.getString("name");
                String id = json.isNull("id") ? "" : json.getString("id");
                String fen = json.isNull("fen") ? "" : json.getString("fen");
                String content = json.isNull("content") ? "" : json.getString("content");
                String creater_id = json.isNull("creater_id") ? "" : json.getString("creater_id");
                String desc = json.isNull("desc") ? "" : json.getString("desc");
                String status = json.isNull("status") ? "" : json.getString("status");
                viewHolder.tv_name.setText(name);
                viewHolder.tv_desc.setText(desc);
                viewHolder.tv_pgn.setText(content);
                // Limits the PGN text to two lines.
                viewHolder.tv_pgn.setMaxLines(2);
                final String itemId = id;

                // The listener is replaced before setChecked. The callback that setChecked fires
                // then refers to this row's id and not the id of the row this recycled view showed
                // before. Because the new state equals checkedIds membership, that callback leaves
                // the list unchanged.
                viewHolder.cb_jindu.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    if (!checkedIds.contains(itemId)) {
                                        checkedIds.add(itemId); // 新增元素
                                    }
                                } else {
                                    checkedIds.remove(itemId); // 移除元素
                                }
                            }
                        });

                // Check state is restored from checkedIds, so checks survive scrolling and reloads.
                viewHolder.cb_jindu.setChecked(checkedIds.contains(id));
            } catch (Exception ae) {
            }
            return convertView;
        }

        public final class ViewHolder {
            public TextView tv_name;
            public CheckBox cb_jindu;
            public TextView tv_desc;
            public TextView tv_pgn;
        }

    }

    /**
     * Joins each map's id value with commas: ids 5 and 7 give "5,7,", and removing the last
     * character then gives "5,7".
     */
    public String getGroupIds(List<Map<String, Object>> list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).get("id") + ",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
