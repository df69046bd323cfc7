/*
 * Shows, for one homework, a paged list of students with their progress, filtered by status, group
 * and type, and lets the teacher open whole-class or per-student comment and detail screens. On
 * create, the views and drop-down listeners are bound, the group list is fetched into the group
 * drop-down, and the first page is requested. Every request goes through submit(), which posts the
 * current filter fields plus the start/limit offsets. SubmitHttpTaskHandler then either replaces
 * the adapter's array (start 0) or appends to it. Filter changes, pull-down and onRestart reset
 * start to 0. Pull-up advances start by limit, and a failed request steps it back.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.chatui.ui.activity.MainActivity;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.DropDownView;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.OriginDropDownView;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back and comment buttons, and its own header and
 * footer listener for the refresh view.
 */
public class LearningAnalyzeActivity extends BaseActivity implements View.OnClickListener,
        PullUpRefreshView.OnFooterRefreshListener, PullUpRefreshView.OnHeaderRefreshListener {

    private ListView lv_list;
    private PullUpRefreshView mRefreshView;
    private LoadingDialogControl loadingDialog; // 加载对话框
    private LearningAnalyzeAdapter adapter;
    private TextView tv_result;
    private String titleContext = "学情分析";
    private DropDownView id_ddv2; // 班级选择
    /**
     * An empty string means no group filter. The "全部" drop-down entry maps back to it.
     */
    private String groupid = ""; // 班级Id
    private OriginDropDownView id_ddv3; // 作业类型
    private TextView gameTitle;
    private ImageView ImageView_playing_back;
    private OriginDropDownView id_ddv1; // 作业状态
    /**
     * Holds "0", "1" or "2", set from the status drop-down text "全部", "未掌握" or "已掌握".
     */
    private String status = "0"; // 选择作业状态
    private String hwId; // 作业id
    /**
     * Holds "0", "1" or "2" for "习题", "对弈" or "棋谱". The adapter also reads it at bind time, so
     * every row is drawn in the layout of the currently selected type.
     */
    private String type = "0"; // 选择类型
    private TextView tv_03; // 点评按钮
    /**
     * Page size sent with each request, and the step by which start moves on pull-up.
     */
    private int limit = 10;
    /**
     * Offset of the page being requested. Zero marks a fresh load, which replaces the list instead
     * of appending to it.
     */
    private int start = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_learning_analyze, false);
        // initData must run first, because it creates mRefreshView, tv_result and the adapter that
        // the request callbacks use.
        initData();
        initSchool();
        submit();
        initEvent();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads from the first page, so the list replaces its old
        // contents rather than appending to the last offset.
        start = 0;
        submit();
        initEvent();
    }

    /**
     * Registers this activity for pull-up and pull-down and stamps the header with the current
     * local time as the last refresh.
     */
    private void initEvent() {
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setLastUpdated(new Date().toLocaleString()); // 设置最后一次刷新数据的时间
    }

    /**
     * Requests the class groups with no parameters. The response is handled by
     * getGradeHttpTaskHandler, which fills the group drop-down.
     */
    private void initSchool() {
        ArrayMap<String, String> params = new ArrayMap<>();
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getGradeHttpTaskHandler());
        task.post(serverUrl + "homework/getGrade.do", params, null);
    }

    // 显示加载对话框
    private void showDialog() {
        // A new dialog is created for every request and stored in the field. The success and
        // failure handlers dismiss whichever dialog the field holds at that time.
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    // 学校接口请求成功返回
    class getGradeHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        /**
         * Only a "200" status fills the drop-down. Any other status, an empty body, a parse error
         * or a network failure leaves the drop-down as it was, with no message shown.
         */
        @Override
        public void taskSuccessful(String httpResult) {
            String errorMsg = "";
            String statusCode = "";
            String data = "";

            try {
                if (!TextUtils.isEmpty(httpResult)) {
                    JSONObject jsObject = new JSONObject(httpResult);
                    statusCode = jsObject.isNull("status_code") ? "" : jsObject.getString("status_code");
                    data = jsObject.isNull("data") ? "" : jsObject.getString("data");

                    if (statusCode.equals("200")) {
                        id_ddv2.setupDataList(initSchoolData(data));
                    } else {
                        errorMsg = jsObject.isNull("error_msg") ? "" : jsObject.getString("error_msg");
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void taskFailed(int errorCode, String errorDesc) {
        }

        @Override
        public void taskCancel() {
        }

        @Override
        public void progressUpdate(long percent, long total) {
        }
    }

    // 学校接口请求成功返回数据
    private List<Map<String, Object>> initSchoolData(String data) throws JSONException {
        // Builds the drop-down rows. The first row is always a synthetic "全部" entry with an empty
        // group_id, followed by one row per array element in server order.
        List<Map<String, Object>> dataList = new ArrayList<>();
        JSONArray array = new JSONArray(data);

        Map<String, Object> rec = new HashMap<>();
        rec.put("group_name", "全部");
        rec.put("group_id", "");
        dataList.add(rec);

        for (int i = 0; i < array.length(); i++) {
            Map<String, Object> entry = new HashMap<>();
            JSONObject jsObject = array.getJSONObject(i);
            // A missing or null field becomes an empty string, so every row has all three keys.
            String group_id = jsObject.isNull("group_id") ? "" : jsObject.getString("group_id");
            String group_name = jsObject.isNull("group_name") ? "" : jsObject.getString("group_name");
            String count = jsObject.isNull("count") ? "" : jsObject.getString("count");

            entry.put("group_id", group_id);
            entry.put("group_name", group_name);
            entry.put("count", count);
            // Every server row starts unchecked. The synthetic "全部" row has no checked key.
            entry.put("checked", false);

            dataList.add(entry);
        }
        return dataList;
    }

    /**
     * Every list load goes through here, so the filter fields and start must be updated before
     * calling it. The start and limit values are sent as decimal strings.
     */
    private void submit() {
        showDialog();

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("hwId", hwId);
        params.put("status", status);
        params.put("groupId", groupid);
        params.put("type", type);
        params.put("start", start + "");
        params.put("limit", limit + "");
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new SubmitHttpTaskHandler());
        // The reply is handled by SubmitHttpTaskHandler, which reads start when the reply arrives
        // to decide between replacing and appending.
        task.post(serverUrl + "homework/getStudentListByHid.do", params, null);
    }

    @Override
    public void onFooterRefresh(PullUpRefreshView view) {
        // The step is limit, so with limit 10 the offsets run 0, 10, 20 and so on.
        start += limit;
        submit();
    }

    @Override
    public void onHeaderRefresh(PullUpRefreshView view) {
        // A pull-down always goes back to the first page, which makes the reply replace the whole
        // list.
        start = 0;
        submit();
    }

    /**
     * Applies a student-list reply to the adapter. On every path that parses a reply or fails, it
     * also finishes both refresh gestures, so whichever one started the request stops its
     * indicator.
     */
    class SubmitHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String httpResult) {
            String errorMsg = "";
            String statusCode = "";
            String data = "";
            // The dialog is dismissed before parsing, so it closes even when the body is
            // malformed.
            loadingDialog.dismiss();

            try {
                if (!TextUtils.isEmpty(httpResult)) {
                    JSONObject jsObject = new JSONObject(httpResult);
                    statusCode = jsObject.isNull("status_code") ? "" : jsObject.getString("status_code");
                    data = jsObject.isNull("data") ? "" : jsObject.getString("data");

                    if (statusCode.equals("200")) {
                        mRefreshView.setVisibility(View.VISIBLE);
                        tv_result.setVisibility(View.GONE);
                        // Parsed before the empty check, so a "data" value that is not a JSON
                        // array throws and ends in the catch below, with a "加载数据失败" toast.
                        JSONArray jsArray = new JSONArray(data);
                        if (start == 0) {
                            // Only the exact text "[]" counts as empty on a first page. In that
                            // case the list is hidden, the result text is shown, and the adapter
                            // keeps its previous array.
                            if (!StringUtils.isNullOrEmpty(data) && "[]".equals(data)) {
                                mRefreshView.setVisibility(View.GONE);
                                tv_result.setVisibility(View.VISIBLE);
                            } else {
                                adapter.setData(jsArray);
                                adapter.notifyDataSetInvalidated();
                            }
                        } else { // 上拉刷新添加数据
                            // Appends in place to the array already held by the adapter. That
                            // array must have been set by an earlier first-page load; otherwise
                            // put throws and the catch shows the failure toast.
                            if (jsArray.length() > 0) {
                                adapter.addData(jsArray);
                            } else {
                                // An empty page past the first only shows this toast. start stays
                                // at the advanced offset.
                                showToastL("已经是最后一条数据了！");
                            }
                        }

                        // Every successful "200" reply redraws the list here, including the append
                        // case, which has no notify of its own.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // 上拉加载完成后重置状态
                        mRefreshView.onFooterRefreshComplete();
                        // 下拉刷新完毕
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    } else {
                        errorMsg = jsObject.isNull("error_msg") ? "" : jsObject.getString("error_msg");
                        showToastL(errorMsg);
                        // An error status finishes both gestures the same way as success, but the
                        // list and the offset stay untouched.
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    }
                }
            } catch (Exception e) {
                // Any exception in parsing or in the adapter calls lands here. Unlike taskFailed,
                // this path does not step start back.
                Toast.makeText(LearningAnalyzeActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                mRefreshView.onFooterRefreshComplete();
                mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
            }
        }

        @Override
        public void taskFailed(int errorCode, String errorDesc) {
            loadingDialog.dismiss();
            // Undoes the advance made by onFooterRefresh, so the next pull-up asks for the same
            // page again. For example, a failed request at start 20 resets start to 10, and the
            // next pull-up tries 20 again. At 0 there is nothing to undo.
            if (start > 0) {
                start -= limit;
            }
            mRefreshView.onFooterRefreshComplete();
            mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
            Toast.makeText(LearningAnalyzeActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void taskCancel() {
        }

        @Override
        public void progressUpdate(long percent, long total) {
        }
    }

    private void initData() {
        // Without the extra, hwId stays null and is still put into every request's parameters.
        if (getIntent().hasExtra("hwId")) {
            hwId = getIntent().getStringExtra("hwId");
        }

        tv_03 = findViewById(R.id.tv_03);
        tv_03.setOnClickListener(this);

        mRefreshView = findViewById(R.id.refreshView);
        tv_result = findViewById(R.id.tv_result);
        // The adapter starts with no array, so the list is empty until the first successful reply.
        adapter = new LearningAnalyzeAdapter(this);
        lv_list = findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter);

        id_ddv1 = findViewById(R.id.id_ddv1);
        id_ddv1.setText("全部");

        id_ddv2 = findViewById(R.id.id_ddv2);
        id_ddv2.setText("全部");

        id_ddv3 = findViewById(R.id.id_ddv3);
        id_ddv3.setText("习题");

        gameTitle = findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);

        ImageView_playing_back = findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);

        // Each handler reads the drop-down's text rather than the clicked map. Text that matches
        // none of the labels leaves the previous value in place.
        id_ddv1.setOnItemClickListener(new OriginDropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int distance) {
                if (id_ddv1.getText().toString().trim().equals("全部")) {
                    status = "0";
                } else if (id_ddv1.getText().toString().trim().equals("未掌握")) {
                    status = "1";
                } else if (id_ddv1.getText().toString().equals("已掌握")) {
                    status = "2";
                }
                // Every filter change restarts at offset 0, so the reply replaces the list instead
                // of appending to the old filter's rows.
                start = 0;
                submit();
            }
        });

        id_ddv2.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int distance) {
                // Chooses by the clicked row's group_name. The synthetic "全部" row clears the
                // filter, and any other row sends its group_id string.
                if (("全部").equals(map.get("group_name").toString())) {
                    groupid = "";
                } else {
                    groupid = (map.get("group_id")).toString();
                }
                start = 0;
                submit();
            }
        });

        // Maps the type text to the code sent to the server and read by the adapter. A new type
        // both reloads the list and switches the row layout.
        id_ddv3.setOnItemClickListener(new OriginDropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int distance) {
                if (id_ddv3.getText().toString().trim().equals("习题")) {
                    type = "0";
                } else if (id_ddv3.getText().toString().trim().equals("对弈")) {
                    type = "1";
                } else if (id_ddv3.getText().toString().equals("棋谱")) {
                    type = "2";
                }
                start = 0;
                submit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.tv_03:
                // Opens the comment screen for the whole homework: liaotian "1" with no stu_id,
                // titled "全体点评". Each row's own button sends liaotian "0" with that row's stu_id
                // instead.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("hw_id", hwId);
                intent.putExtra("liaotian", "1");
                intent.putExtra("title", "全体点评");
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    /**
     * Inner, non-static adapter. getView reads the activity's type field and getResources(), so
     * the adapter depends on this activity instance.
     */
    public class LearningAnalyzeAdapter extends BaseAdapter {
        private Context mContext;
        private String resourceUrl;
        /**
         * The one array shared with the reply handler. setData replaces it, and addData grows it
         * in place.
         */
        private JSONArray dataArray;
        private String cachePath;
        private BaseApplication baseApp;

        public LearningAnalyzeAdapter(Context context) {
            this.baseApp = BaseApplication.getInstance();
            this.mContext = context;
        }

        public void setData(JSONArray data) {
            this.dataArray = data;
        }

        // 添加上拉加载数据
        public void addData(JSONArray datas) throws Exception {
            // Copies each object of the new page onto the end of the held array. A JSONException
            // from a non-object element is rethrown to the caller, and elements copied before it
            // stay in the array.
            try {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsObject = datas.getJSONObject(i);
                    this.dataArray.put(jsObject);
                }
            } catch (Exception e) {
                throw e;
            }
            setData(this.dataArray);
        }

        @Override
        public int getCount() {
            // Reports zero rows until the first setData, so the list can be drawn before any reply
            // arrives.
            return dataArray == null ? 0 : dataArray.length();
        }

        @Override
        public Object getItem(int position) {
            JSONObject jsObject = null;
            try {
                if (dataArray != null) {
                    jsObject = dataArray.getJSONObject(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsObject;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the ViewHolder pattern: views are looked up once per inflated row and reused
         * through the tag when the ListView recycles the row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder vh;
                if (convertView == null) {
                    vh = new ViewHolder();
                    LayoutInflater factory = LayoutInflater.from(mContext);
                    convertView = factory.inflate(R.layout.item_learning_analyze, parent, false);
                    vh.tv_name = convertView.findViewById(R.id.tv_name);
                    vh.proBar = convertView.findViewById(R.id.progressBar2);
                    vh.tv_accuracy = convertView.findViewById(R.id.tv_accuracy);
                    vh.tv_complete = convertView.findViewById(R.id.tv_complete);
                    vh.tv_learn_1 = convertView.findViewById(R.id.tv_learn_1);
                    vh.tv_learn_2 = convertView.findViewById(R.id.tv_learn_2);
                    vh.tv_dot = convertView.findViewById(R.id.tv_dot);
                    vh.ll_1 = convertView.findViewById(R.id.ll_1);
                    vh.ll_2 = convertView.findViewById(R.id.ll_2);
                    vh.tv_name1 = convertView.findViewById(R.id.tv_name1);
                    vh.progressBar12 = convertView.findViewById(R.id.progressBar12);
                    vh.tv_12 = convertView.findViewById(R.id.tv_12);
                    convertView.setTag(vh);

                } else {
                    vh = (ViewHolder) convertView.getTag();
                }
                // Each field defaults to an empty string when it is missing or null. The numeric
                // ones are parsed later, where an empty value throws.
                JSONObject obj = dataArray.getJSONObject(position);
                String username = obj.isNull("username") ? "" : obj.getString("username");
                String rate = obj.isNull("rate") ? "" : obj.getString("rate");
                String finish = obj.isNull("finish") ? "" : obj.getString("finish");
                String total = obj.isNull("total") ? "" : obj.getString("total");
                String stu_id = obj.isNull("stu_id") ? "" : obj.getString("stu_id");
                String user_id = obj.isNull("user_id") ? "" : obj.getString("user_id");
                String group_id = obj.isNull("group_id") ? "" : obj.getString("group_id");
                String group_name = obj.isNull("group_name") ? "" : obj.getString("group_name");
                String used_time = obj.isNull("used_time") ? "" : obj.getString("used_time");
                String hw_id = obj.isNull("hw_id") ? "" : obj.getString("hw_id");
                String comment_status = obj.isNull("comment_status") ? "" : obj.getString("comment_status");
                String finish_time = obj.isNull("finish_time") ? "" : obj.getString("finish_time");

                // Click listeners are reattached on every bind, because a recycled row must
                // capture this row's hw_id and stu_id, not those of the row it last showed.
                vh.tv_learn_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("hw_id", hw_id);
                        intent.putExtra("stu_id", stu_id);
                        intent.putExtra("liaotian", "0");
                        mContext.startActivity(intent);
                    }
                });

                vh.tv_learn_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, StudentTabActivity.class);
                        intent.putExtra("hw_id", hw_id);
                        intent.putExtra("stu_id", stu_id);
                        intent.putExtra("username", username);
                        intent.putExtra("used_time", used_time);
                        intent.putExtra("type", type);
                        mContext.startActivity(intent);
                    }
                });

                // A comment_status of "2" shows the dot. Any other value, including a missing one,
                // hides it, which also clears a dot left from a recycled row.
                if ("2".equals(comment_status)) {
                    vh.tv_dot.setVisibility(View.VISIBLE);
                } else {
                    vh.tv_dot.setVisibility(View.GONE);
                }

                // Type "0" uses the accuracy layout (ll_1). Every other type uses the
                // finished/total layout (ll_2), and the unused layout is hidden.
                if (type.equals("0")) { // 习题
                    vh.ll_1.setVisibility(View.VISIBLE);
                    vh.ll_2.setVisibility(View.GONE);
                    vh.tv_name.setText(username);
                    // These texts are blanked before the numbers are parsed, so a row whose
                    // parsing throws shows empty text instead of the values of a recycled row.
                    vh.tv_accuracy.setText("");
                    vh.tv_complete.setText("");
                    vh.proBar.setMax(100); // 设置进度条最大值
                    // rate is a fraction. For example, "0.756" × 100 = 75.6, which rounds to 76 on
                    // a bar with max 100, and the text reads "正确率76%". An empty or non-numeric
                    // rate throws here, and the remaining text fields of the row are left blank.
                    vh.proBar.setProgress(Math.round(Float.parseFloat(rate) * 100)); // 设置进度条当前值
                    // Any rate below 1 gets the bar_colors drawable. A rate of 1 or more, meaning
                    // every answer correct, gets shape_progressbar_progress.
                    if (Float.parseFloat(rate) < 1) {
                        vh.proBar.setProgressDrawable(getResources().getDrawable(R.drawable.bar_colors));
                    } else {
                        vh.proBar.setProgressDrawable(getResources().getDrawable(R.drawable.shape_progressbar_progress));
                    }
                    vh.tv_accuracy.setText("正确率" + Math.round(Float.parseFloat(rate) * 100) + "%");
                    vh.tv_complete.setText("完成数量" + finish + "/" + total);
                } else { // 对弈或者棋谱
                    vh.ll_1.setVisibility(View.GONE);
                    vh.ll_2.setVisibility(View.VISIBLE);
                    vh.tv_name1.setText(username);
                    vh.tv_12.setText("");
                    // The bar is scaled to the row's own total. For example, total "5" and finish
                    // "3" give a bar 3 of 5 full and the text "3/5". A non-integer value throws
                    // and leaves the text blank.
                    vh.progressBar12.setMax(Integer.parseInt(total));
                    vh.progressBar12.setProgress(Integer.parseInt(finish));
                    // Compared as strings, so only identical text such as "5" and "5" selects the
                    // completed drawable.
                    if (total.equals(finish)) {
                        vh.progressBar12.setProgressDrawable(getResources().getDrawable(R.drawable.shape_progressbar_progress));
                    } else {
                        vh.progressBar12.setProgressDrawable(getResources().getDrawable(R.drawable.bar_colors));
                    }
                    vh.tv_12.setText(finish + "/" + total);
                }
            } catch (Exception e) {
            }
            // Returned even when binding threw part way, so the row still appears, possibly with
            // some fields blank.
            return convertView;
        }

        public class ViewHolder {
            public TextView tv_name;
            public ProgressBar proBar;
            public TextView tv_accuracy;
            public TextView tv_complete;
            public TextView tv_learn_1;
            public TextView tv_learn_2;
            public TextView tv_dot;
            public LinearLayout ll_1;
            public LinearLayout ll_2;
            public TextView tv_name1;
            public ProgressBar progressBar12;
            public TextView tv_12;
        }
    }
}
