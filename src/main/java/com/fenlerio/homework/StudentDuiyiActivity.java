/*
 * Shows, page by page, the game records of one student for one homework item, with a button that
 * opens a play screen chosen by the server's reqType. HW_ID and STU_ID come from the starting
 * intent. init posts them with type "1" and the paging window (limit, start) to
 * homework/getStudentDetailsListByHid.do. The reply handler updates the progress label and
 * reqType, then either replaces the adapter's JSONArray when start is 0 or appends to it, and
 * closes both refresh indicators. Pulling the header resets start to 0, pulling the footer
 * advances it by limit, and a failed request steps it back; the inner adapter draws each record as
 * a row.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.chess.ChessMainActivity;
import com.fenlerio.chess.PlayingChessActivity;
import com.fenlerio.synodor.activity.SynodorActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.controls.RoundImageView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zyjy.WeeklyGameActivity;
import com.fenlerio.zysj.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作废
 */
@Deprecated
public class StudentDuiyiActivity extends BaseActivity implements View.OnClickListener,
        PullUpRefreshView.OnFooterRefreshListener,PullUpRefreshView.OnHeaderRefreshListener {
    private TextView gameTitle;
    private String titleContext = "对弈";

    private ImageView ImageView_playing_back;
    private ListView lv_list;
    private TextView tv_duiyi;
    private TextView tv_tab22;
    StudentDuiyiAdapter adapter;
    private PullUpRefreshView mRefreshView;
    /**
     * Page size sent to the server; onFooterRefresh also uses it as the offset step.
     */
    private int limit = 10;
    /**
     * Offset of the first record requested. The refresh callbacks change it, and the reply handler
     * reads it to choose between replacing and appending.
     */
    private int start = 0;
    private String hwId = "";
    private String stuId = "";
    /**
     * Last reqType returned by the server. It is empty until a reply arrives, and while it is
     * empty the tv_duiyi button does nothing.
     */
    private String reqType = "";
    private LoadingDialogControl loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_student_duiyi,false);
        initView();
        // The loading dialog is shown only for the first load; later refreshes rely on the pull
        // indicators, and either handler callback dismisses the dialog.
        showDialog();
        if (getIntent().hasExtra("HW_ID")) {
            hwId = getIntent().getStringExtra("HW_ID");
        }
        if (getIntent().hasExtra("STU_ID")) {
            stuId = getIntent().getStringExtra("STU_ID");
        }
        init();
    }

    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    private void initView() {

        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        adapter = new StudentDuiyiAdapter(this);
        lv_list.setAdapter(adapter);
        tv_duiyi = (TextView) findViewById(R.id.tv_duiyi);
        tv_duiyi.setOnClickListener(this);
        tv_tab22 = (TextView) findViewById(R.id.tv_tab22);

        mRefreshView = (PullUpRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    private void init(){
        ArrayMap params = new ArrayMap();
        params.put("hwId", hwId);
        params.put("stuId", stuId);
        // The type parameter is always "1" here, whatever the paging state.
        params.put("type", "1");
        params.put("limit", limit + "");
        params.put("start", start + "");
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getStudentTabHttpTaskHandler());
        task.post(serverUrl + "homework/getStudentDetailsListByHid.do", params, null);
    }


    class getStudentTabHttpTaskHandler implements HttpPostTask.HttpTaskHandler{

        @Override
        public void taskSuccessful(String result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    String status_code = obj.isNull("status_code") ? "" : obj.getString("status_code");
                    String data = obj.isNull("data") ? "" : obj.getString("data");
                    String recordsTotal = obj.isNull("recordsTotal") ? "" : obj.getString("recordsTotal");
                    String finishChess = obj.isNull("finishChess") ? "" : obj.getString("finishChess");
                    // The progress label is set before the status check, so error replies update
                    // it too; finishChess "3" and recordsTotal "10" give "进度 3/10", and missing
                    // fields give "进度 /".
                    tv_tab22.setText("进度 " + finishChess + "/" + recordsTotal);
                    // reqType is also taken from every reply, so the button's target follows the
                    // latest response.
                    reqType = obj.isNull("reqType") ? "" : obj.getString("reqType");
                    if (status_code.equals("200")) {
                        JSONArray jsonArr = new JSONArray(data);
                        // A start of 0 means the first load or a header refresh, so the rows are
                        // replaced. A later page is appended, and an empty later page only shows
                        // the "last record" toast.
                        if (start == 0) {
                            adapter.setData(jsonArr);
                            adapter.notifyDataSetInvalidated();
                        } else {
                            if (jsonArr.length() > 0) {
                                adapter.addData(jsonArr);
                            } else {
                                showToastL("已经是最后一条数据了！");
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Both indicators are completed in every branch, including the catch, so
                        // neither the header nor the footer stays in its loading state.
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    } else {
                        String error_msg = obj.isNull("error_msg") ? "" : obj.getString("error_msg");
                        showToastL(error_msg);
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    }
                }
            } catch (Exception e) {
                showToastL("加载数据失败！");
                mRefreshView.onFooterRefreshComplete();
                mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
            }
        }

        @Override
        public void taskFailed(int resultCode, String resultMessage) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Undoes a footer step so the same page can be requested again; for example start 20
            // goes back to 10, and the next pull asks for 20 again. A start below limit, such as
            // 0, is left as it is.
            if (start >= limit) {
                start = start - limit;
            }
            mRefreshView.onFooterRefreshComplete();
            mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
        }

        @Override
        public void progressUpdate(long progress, long maxProgress) {

        }

        @Override
        public void taskCancel() {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.tv_duiyi:
                Intent intent = new Intent();
                // reqType maps to screens: "0" ChessMainActivity, "1" WeeklyGameActivity, "2"
                // SynodorActivity, "3" PlayingChessActivity.
                if (!StringUtils.isNullOrEmpty(reqType)) {
                    if ("0".equals(reqType)) {
                        intent.setClass(this,ChessMainActivity.class);
                    } else if ("1".equals(reqType)) {
                        intent.setClass(this,WeeklyGameActivity.class);
                    } else if ("2".equals(reqType)) {
                        // Mode "2" returns before the extras and finish(), so this screen stays
                        // open and no HW_ID or STU_ID is passed through this intent.
                        SynodorActivity.start(this);
                        return;
                    } else if ("3".equals(reqType)) {
                        intent.setClass(this,PlayingChessActivity.class);
                    }
                    // The target screen receives the homework and student ids plus a "Back"
                    // marker, and this screen finishes after the fade transition.
                    intent.putExtra("Back","back");
                    intent.putExtra("HW_ID",hwId);
                    intent.putExtra("STU_ID",stuId);
                    this.startActivity(intent);
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    this.finish();
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void onFooterRefresh(PullUpRefreshView view) {
        // The step is limit, so successive pulls ask for offsets 0, 10, 20 and so on.
        start = start + limit;
        init();

    }

    @Override
    public void onHeaderRefresh(PullUpRefreshView view) {
        // Resetting start to 0 makes the reply replace the list instead of appending to it.
        start = 0;
        init();

    }


    /**
     * Adapter over a JSONArray of game records; it reports zero rows until setData gives it an
     * array.
     */
    public class StudentDuiyiAdapter extends BaseAdapter {

        private Context mContext;
        private JSONArray dataArray;

        private String cachePath;
        private String resourceUrl;

        private BaseApplication baseApp;


        public StudentDuiyiAdapter(Context mContext) {
            this.baseApp = BaseApplication.getInstance();
            this.mContext = mContext;
        }

        public void setData(JSONArray jsonArr) {
            this.dataArray = jsonArr;
        }

        /**
         * Appends each new object to the existing array in place, so setData must have been called
         * first; while dataArray is null, put throws and the exception reaches the reply handler's
         * catch. The final setData call assigns the same array again.
         */
        public void addData(JSONArray jsonArr) throws Exception {
            JSONObject jo;
            try {
                for (int i = 0; i < jsonArr.length(); i++) {
                    jo = jsonArr.getJSONObject(i);
                    dataArray.put(jo);
                }
            } catch (Exception e) {
                throw e;
            }

            setData(dataArray);
        }

        @Override
        public int getCount() {
            return (this.dataArray == null) ? 0 : this.dataArray.length();
        }

        /**
         * Returns null when there is no data or the position is out of range, because
         * getJSONObject's JSONException is caught here.
         */
        @Override
        public Object getItem(int position) {
            JSONObject jo = null;
            try {
                if (this.dataArray != null) {
                    jo = this.dataArray.getJSONObject(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids change whenever rows are replaced.
            return position;
        }

        /**
         * Caches the row's child views and is stored as the row's tag, so a recycled row skips the
         * findViewById calls.
         */
        public final class ViewHolder {
            public TextView tv_time;
            public TextView tv_duiyi;

            public TextView tv_left_name;
            public TextView tv_left_img;
            public TextView tv_result;
            public TextView tv_right_img;
            public TextView tv_right_name;
            public RoundImageView left_pic;
            public RoundImageView right_pic;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try {
                // A row is inflated only when no recycled view is offered; otherwise the holder is
                // taken from the tag.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_studentduiyi_listview, parent, false);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.tv_duiyi = (TextView) convertView.findViewById(R.id.tv_duiyi);
                    holder.tv_left_name = (TextView) convertView.findViewById(R.id.tv_left_name);
                    holder.tv_left_img = (TextView) convertView.findViewById(R.id.tv_left_img);
                    holder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
                    holder.tv_right_img = (TextView) convertView.findViewById(R.id.tv_right_img);
                    holder.tv_right_name = (TextView) convertView.findViewById(R.id.tv_right_name);

                    holder.left_pic = (RoundImageView) convertView.findViewById(R.id.left_pic);
                    holder.right_pic = (RoundImageView) convertView.findViewById(R.id.right_pic);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The record at the same position drives the row, and JSON nulls become "" so the
                // comparisons below never see null.
                JSONObject jo = this.dataArray.getJSONObject(position);
                String ex_id = jo.isNull("ex_id") ? "" : jo.getString("ex_id");
                String color = jo.isNull("color") ? "" : jo.getString("color");
                String game_result = jo.isNull("game_result") ? "" : jo.getString("game_result");
                String game_wintype = jo.isNull("game_wintype") ? "" : jo.getString("game_wintype");
                String user_name = jo.isNull("user_name") ? "" : jo.getString("user_name");
                String rival_name = jo.isNull("rival_name") ? "" : jo.getString("rival_name");
                String end_time = jo.isNull("end_time") ? "" : jo.getString("end_time");
                String begin_time = jo.isNull("begin_time") ? "" : jo.getString("begin_time");
                String user_img = jo.isNull("user_img") ? "" : jo.getString("user_img");
                String stu_id = jo.isNull("stu_id") ? "" : jo.getString("stu_id");
                String chip_id = jo.isNull("chip_id") ? "" : jo.getString("chip_id");
                String rival_img = jo.isNull("rival_img") ? "" : jo.getString("rival_img");
                String used_time = jo.isNull("used_time") ? "" : jo.getString("used_time");
                String game_type = jo.isNull("game_type") ? "" : jo.getString("game_type");
                String hw_id = jo.isNull("hw_id") ? "" : jo.getString("hw_id");
                String like = jo.isNull("like") ? "" : jo.getString("like");
                String id = jo.isNull("id") ? "" : jo.getString("id");
                String req_type = jo.isNull("req_type") ? "" : jo.getString("req_type");

                // An empty end_time clears the text explicitly, because a recycled row would
                // otherwise keep the previous record's time.
                if (StringUtils.isNullOrEmpty(end_time)) {
                    holder.tv_time.setText("");
                } else {
                    holder.tv_time.setText(end_time);
                }
                // game_type takes precedence over req_type. The same code means different modes in
                // each: "1" is 天梯对弈 as game_type but 排位赛 as req_type. If neither matches, the
                // label is cleared.
                if ("1".equals(game_type)) {
                    holder.tv_duiyi.setText("天梯对弈");
                } else if ("12".equals(game_type)) {
                    holder.tv_duiyi.setText("人机对弈");
                } else if ("18".equals(game_type)) {
                    holder.tv_duiyi.setText("排位赛");
                } else if ("0".equals(req_type)) {
                    holder.tv_duiyi.setText("不限对弈");
                } else if ("1".equals(req_type)) {
                    holder.tv_duiyi.setText("排位赛");
                } else if ("2".equals(req_type)) {
                    holder.tv_duiyi.setText("天梯对弈");
                } else if ("3".equals(req_type)) {
                    holder.tv_duiyi.setText("人机对弈");
                } else {
                    holder.tv_duiyi.setText("");
                }


                // A color of "0" makes the inner expression "1", giving white on the left and
                // black on the right; any other color, including an empty one, gives black on the
                // left and white on the right.
                if ("1".equals(color.equals("0") ? "1" : "0")) {
                    holder.tv_left_img.setBackgroundResource(R.drawable.white_chess);
                    holder.tv_right_img.setBackgroundResource(R.drawable.black_chess);
                } else {
                    holder.tv_left_img.setBackgroundResource(R.drawable.black_chess);
                    holder.tv_right_img.setBackgroundResource(R.drawable.white_chess);
                }

                // Result codes map as "0" 负, "1" 平 and "2" 胜; anything else, including an empty
                // value, shows "--".
                if ("0".equals(game_result)) {
                    holder.tv_result.setText("负");
                } else if ("1".equals(game_result)) {
                    holder.tv_result.setText("平");
                } else if ("2".equals(game_result)) {
                    holder.tv_result.setText("胜");
                } else {
                    holder.tv_result.setText("--");
                }

                // A missing name shows 未知, padded with two spaces before it on the left and after
                // it on the right.
                if (StringUtils.isNullOrEmpty(user_name)) {
                    holder.tv_left_name.setText("  " + "未知");
                } else {
                    holder.tv_left_name.setText(user_name);
                }
                if (StringUtils.isNullOrEmpty(rival_name)) {
                    holder.tv_right_name.setText("未知" + "  ");
                } else {
                    holder.tv_right_name.setText(rival_name);
                }
            } catch (Exception e) {

            }
            // The view is returned even when filling it threw, so a row can keep values from an
            // earlier record.
            return convertView;
        }
    }
}
