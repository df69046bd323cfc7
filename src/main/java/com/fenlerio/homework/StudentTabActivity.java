/*
 * Loads one student's homework details from homework/getStudentDetailsListByHid.do and shows them
 * on one of three tabs, each with its own adapter and header row. initData reads the homework id,
 * student id, student name and starting tab from the Intent, binds the views and creates the
 * adapters. init then posts a request built from hwId, stuId, type, start and limit. The inner
 * handler parses the reply, writes the tab's progress text, and either replaces the rows when
 * start is 0 or appends them on later pages. Tab clicks, header pulls and footer pulls all change
 * type or start first and then call init, so each request reflects the fields at that moment.
 */
package com.fenlerio.homework;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.adapter.StudentAdapter1;
import com.fenlerio.adapter.StudentAdapter2;
import com.fenlerio.adapter.StudentAdapter3;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.entity.XiTiInfo;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one student's homework on three tabs, chosen by `type` "0", "1" or "2". `start` and
 * `limit` page through the rows, and the handler fills the current tab's adapter, dropping a
 * response that was requested for another tab.
 */
public class StudentTabActivity extends BaseActivity implements View.OnClickListener,
        PullUpRefreshView.OnFooterRefreshListener, PullUpRefreshView.OnHeaderRefreshListener {

    private TextView gameTitle;
    /**
     * Student name from the "username" extra: it is shown as the title, given to StudentAdapter1,
     * and put in front of the no-games message on tab "1".
     */
    private String titleContext = "";
    private ImageView ImageView_playing_back;
    private PullUpRefreshView mRefreshView;
    private StudentAdapter1 adapter1;
    private StudentAdapter2 adapter2;
    private StudentAdapter3 adapter3;

    /**
     * Message view shown in place of the list. After a reply is handled, at most one of it and
     * mRefreshView is left visible.
     */
    private TextView tv_result;

    /**
     * Per-tab header texts; here only tv_tab12, tv_tab22 and tv_tab32 are written, each with its
     * tab's progress text.
     */
    private TextView tv_tab11,tv_tab12,tv_tab21,tv_tab22,tv_tab31,tv_tab32;
    private ListView lv_list;

    private TextView btn_one;
    private TextView btn_two;
    private TextView btn_three;

    /**
     * Page size and offset. onFooterRefresh adds limit, so after two footer pulls start is 20 and
     * the request asks for rows 20 to 29.
     */
    private int limit = 10;
    private int start = 0;
    /**
     * Current tab, "0", "1" or "2". Each handler captures it when created and compares it again
     * when the reply arrives.
     */
    private String type = "0";
    private String hwId = "";
    private String stuId = "";
    private String used_time;
    /**
     * Tab "0" rows parsed into XiTiInfo. Only onHeaderRefresh and the btn_one click clear it;
     * first pages of tab "0" add to it and pass it whole to adapter1.
     */
    List<XiTiInfo> list = new ArrayList<>();
    private RelativeLayout rl_tab1, rl_tab2, rl_tab3;


    /**
     * Replaced by a new instance on each showDialog call; handlers dismiss whichever instance the
     * field holds when they run.
     */
    private LoadingDialogControl loadingDialog;

    /**
     * initData must run before init because init reads hwId, stuId and type, which initData fills
     * from the Intent.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_student,false);
        initData();
        init();
        showDialog();
    }

    /**
     * Creates a new dialog on every call and stores it so the next reply handler can dismiss it.
     */
    private void showDialog(){
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    /**
     * Posts one page request using the fields' current values; each call gets its own handler,
     * which records type at that moment. For example, type "1", start 10 and limit 10 send type=1,
     * start=10, limit=10.
     */
    private void init(){
        ArrayMap<String,String> param = new ArrayMap<>();
        param.put("hwId",hwId);
        param.put("stuId",stuId);
        param.put("type",type);
        param.put("start",start + "");
        param.put("limit",limit + "");
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getStudentTabHttpTaskHandler());
        task.post(serverUrl + "homework/getStudentDetailsListByHid.do", param, null);
    }


    /**
     * Dismisses the dialog before parsing, so it closes on any response. If parsing throws, the
     * catch completes the refresh indicators and shows a message.
     */
    class getStudentTabHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        /**
         * This initializer runs when init builds the handler, so it holds the tab the request was
         * made for even if type changes before the reply comes back.
         */
        private final String sentType = type;
        public void taskSuccessful(String responseString){
            // If the user switched tabs after this request, type no longer matches and the reply
            // is ignored before the dialog or any view is touched.
            if(!TextUtils.equals(sentType, type)){
                return;
            }
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
            try{
                // An empty response string skips all parsing, so only the dialog is dismissed.
                if(!TextUtils.isEmpty(responseString)){
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Each value falls back to "" when missing or JSON null, so the later string
                    // comparisons never see null.
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    String reqType = jsonObject.isNull("reqType") ? "" : jsonObject.getString("reqType");
                    String finishChess = jsonObject.isNull("finishChess") ? "" : jsonObject.getString("finishChess");
                    String recordsTotal = jsonObject.isNull("recordsTotal") ? "" :jsonObject.getString("recordsTotal");
                    // The progress text is built from the raw strings: finishChess "3" and
                    // recordsTotal "12" give "进度 3/12", and a missing value leaves that side of
                    // the slash empty.
                    if("0".equals(type)){
                        tv_tab12.setText("进度 " +finishChess + "/" +recordsTotal);
                    }
                    if("1".equals(type)){
                        tv_tab22.setText("进度 " +finishChess + "/" +recordsTotal);
                    }
                    if("2".equals(type)){
                        tv_tab32.setText("进度 " +finishChess + "/" +recordsTotal);
                    }

                    // Checked before status_code, so a zero total hides the list and shows the
                    // empty message whatever the status, and it returns before any adapter or
                    // refresh indicator is touched.
                    if ("0".equals(recordsTotal)) {
                        mRefreshView.setVisibility(View.GONE);
                        tv_result.setVisibility(View.VISIBLE);
                        if("0".equals(type)){
                            tv_result.setText("您还没有布置这项作业哦！");
                        }else if("1".equals(type)){
                            tv_result.setText("您还没有布置这项作业哦！");
                        }else if("2".equals(type)){
                            tv_result.setText("您还没有布置这项作业哦！");
                        }
                        return;
                    }
                    // Only the string "200" counts as success; any other status takes the error
                    // branch, which shows a generic message when error_msg is empty.
                    if(status_code.equals("200")){
                        // data was read with getString, so the reply's array arrives as its JSON
                        // text and is parsed back here; a value that is not an array throws into
                        // the catch.
                        JSONArray array = new JSONArray(data);
                        mRefreshView.setVisibility(View.VISIBLE);
                        tv_result.setVisibility(View.GONE);
                        // Reads the live start field: 0 means a first page whose rows replace the
                        // adapter's, anything else a later page that is appended.
                        if(start == 0){
                            if("0".equals(type)){
                                //习题
                                for(int u = 0;u <array.length();u++){
                                    // Each row is copied into an XiTiInfo field by field, every
                                    // value as a string with "" for absent keys, and appended to
                                    // list.
                                    JSONObject json = array.getJSONObject(u);
                                    XiTiInfo info = new XiTiInfo();
                                    String chapter = json.isNull("chapter") ? "" : json.getString("chapter");
                                    info.setChapter(chapter);
                                    String ex_id = json.isNull("ex_id") ? "" : json.getString("ex_id");
                                    info.setEx_id(ex_id);
                                    String like = json.isNull("like") ? "" : json.getString("like");
                                    info.setLike(like);
                                    String exer_id = json.isNull("exer_id") ? "" : json.getString("exer_id");
                                    info.setExer_id(exer_id);
                                    String exer_wrong = json.isNull("exer_wrong") ? "" : json.getString("exer_wrong");
                                    info.setExer_wrong(exer_wrong);
                                    String end_time = json.isNull("end_time") ? "" : json.getString("end_time");
                                    info.setEnd_time(end_time);
                                    String begin_time = json.isNull("begin_time") ? "" : json.getString("begin_time");
                                    info.setBegin_time(begin_time);
                                    String index= json.isNull("index") ? "" : json.getString("index");
                                    info.setIndex(index);
                                    String directory = json.isNull("directory") ? "" : json.getString("directory");
                                    info.setDirectory(directory);
                                    String fen = json.isNull("fen") ? "" : json.getString("fen");
                                    info.setFen(fen);
                                    String stu_id = json.isNull("stu_id") ? "" : json.getString("stu_id");
                                    info.setStu_id(stu_id);
                                    String used_time = json.isNull("used_time") ? "" : json.getString("used_time");
                                    info.setUsed_time(used_time);
                                    String exer_result = json.isNull("exer_result") ? "" : json.getString("exer_result");
                                    info.setExer_result(exer_result);
                                    String hw_id = json.isNull("hw_id") ? "" : json.getString("hw_id");
                                    info.setHw_id(hw_id);
                                    String id = json.isNull("id") ? "" : json.getString("id");
                                    info.setId(id);
                                    list.add(info);
                                }
                                adapter1.setData(list,2);
                                adapter1.notifyDataSetInvalidated();
                            }else if("1".equals(type)){
                                // 对弈
                                if (array.length() >0 ){
                                    adapter2.setData(array);
                                    adapter2.notifyDataSetInvalidated();
                                    mRefreshView.setVisibility(View.VISIBLE);
                                    tv_result.setVisibility(View.GONE);
                                }else{
                                    // An empty first page on this tab hides the list and shows the
                                    // student's name from titleContext followed by the no-games
                                    // text.
                                    mRefreshView.setVisibility(View.GONE);
                                    tv_result.setVisibility(View.VISIBLE);
                                    tv_result.setText(titleContext + "还没有进行对弈");
                                }
                            }else if("2".equals(type)){
                                //棋谱
                                adapter3.setData(array);
                                // Tab "2" takes the array as is, with no empty-page check, so an
                                // empty first page still leaves the list visible.
                                adapter3.notifyDataSetInvalidated();
                            }
                        }else{
                            // Later pages are appended only when non-empty; an empty page leaves
                            // the rows unchanged and shows the last-row toast.
                            if(array.length() > 0){
                                if("0".equals(type)){
                                    adapter1.addData(array);
                                }else if("1".equals(type)){
                                    adapter2.addData(array);
                                }else if("2".equals(type)){
                                    adapter3.addData(array);
                                }
                            }else{
                                showToastL("已经是最后一条数据了！");
                            }

                        }
                        // Runs for first and later pages alike, so rows appended by addData are
                        // redrawn here.
                        if("0".equals(type)){
                            adapter1.notifyDataSetChanged();
                        }else if("1".equals(type)){
                            adapter2.notifyDataSetChanged();
                        }else if("2".equals(type)){
                            adapter3.notifyDataSetChanged();
                        }
                        // Both indicators are completed because the same handler serves header
                        // pulls, footer pulls, tab clicks and the first load.
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    }else{
                        String errorMsg = jsonObject.isNull("error_msg") ? "" :jsonObject.getString("error_msg");
                        showToastL(TextUtils.isEmpty(errorMsg) ? "加载数据失败" : errorMsg);
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    }
                }
            }catch (Exception e){
                // JSON errors end up here, including data that is not an array; the dialog was
                // already dismissed above, so only the toast and the indicators remain.
                showToastL("加载数据失败");
                mRefreshView.onFooterRefreshComplete();
                mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
            }
        }

        @Override
        public void progressUpdate(long uploadedBytes, long totalBytes) {

        }

        /**
         * Request failure path: dismisses the dialog, shows the generic failure toast and ends
         * both indicators. It has no tab check, so a failure from an earlier tab also ends the
         * current indicators.
         */
        @Override
        public void taskFailed(int errorCode, String message) {
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
            showToastL("加载数据失败");
            mRefreshView.onFooterRefreshComplete();
            mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
        }

        @Override
        public void taskCancel() {

        }
    }


    @Override
    public void onFooterRefresh(PullUpRefreshView view) {
        // Moves forward one page.
        start += limit;
        // start is raised before init, so the handler takes the append branch; with limit 10,
        // start goes from 0 to 10.
        init();
    }

    /**
     * Empties the tab "0" rows and resets start, so the reply takes the first-page branch and
     * replaces the current tab's rows.
     */
    @Override
    public void onHeaderRefresh(PullUpRefreshView view) {
        if(list != null){
            list.clear();
        }
        start = 0;
        init();
    }

    /**
     * Extras are read only when present; missing ones keep the defaults of empty ids, an empty
     * title and tab "0". Views and all three adapters are created here, before init posts, so the
     * handler finds them set.
     */
    private void initData(){
        if(getIntent().hasExtra("hw_id")){
            hwId = getIntent().getStringExtra("hw_id");
        }
        if(getIntent().hasExtra("stu_id")){
            stuId = getIntent().getStringExtra("stu_id");
        }
        if(getIntent().hasExtra("username")){
            titleContext = getIntent().getStringExtra("username");
        }
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);

        mRefreshView = (PullUpRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setLastUpdated(new Date().toLocaleString());
        rl_tab1 = (RelativeLayout)findViewById(R.id.rl_tab1);
        rl_tab2 = (RelativeLayout)findViewById(R.id.rl_tab2);
        rl_tab3 = (RelativeLayout)findViewById(R.id.rl_tab3);
        tv_tab11 = (TextView)findViewById(R.id.tv_tab11);
        tv_tab12 = (TextView)findViewById(R.id.tv_tab12);
        tv_tab21 = (TextView)findViewById(R.id.tv_tab21);
        tv_tab22 = (TextView)findViewById(R.id.tv_tab22);
        tv_tab31 = (TextView)findViewById(R.id.tv_tab31);
        tv_tab32 = (TextView)findViewById(R.id.tv_tab32);

        tv_result = (TextView)findViewById(R.id.tv_result);
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_three = (TextView) findViewById(R.id.btn_three);

        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        btn_three.setOnClickListener(this);
        // titleContext has to be read from the Intent before this line, because StudentAdapter1
        // receives it when constructed.
        adapter1 = new StudentAdapter1(this,titleContext);
        adapter2 = new StudentAdapter2(this);
        adapter3 = new StudentAdapter3(this);

        // Without a "type" extra, or with a value other than "0", "1" or "2", no adapter is set on
        // lv_list and no tab is highlighted, while the request still sends whatever type holds.
        if(getIntent().hasExtra("type")){
            type  = getIntent().getStringExtra("type");
            if("0".equals(type)){
                btn_one.setBackgroundResource(R.drawable.xiti);
                btn_two.setBackground(null);
                btn_three.setBackground(null);
                rl_tab1.setVisibility(View.VISIBLE);
                rl_tab2.setVisibility(View.GONE);
                rl_tab3.setVisibility(View.GONE);
                lv_list.setAdapter(adapter1);
            }
            else if("1".equals(type)){
                btn_one.setBackground(null);
                btn_two.setBackgroundResource(R.drawable.duiyi);
                btn_three.setBackground(null);

                rl_tab1.setVisibility(View.GONE);
                rl_tab2.setVisibility(View.VISIBLE);
                rl_tab3.setVisibility(View.GONE);
                lv_list.setAdapter(adapter2);
            }else if("2".equals(type)){
                btn_one.setBackground(null);
                btn_two.setBackground(null);
                btn_three.setBackgroundResource(R.drawable.qipu);
                rl_tab1.setVisibility(View.GONE);
                rl_tab2.setVisibility(View.GONE);
                rl_tab3.setVisibility(View.VISIBLE);
                lv_list.setAdapter(adapter3);
            }
        }
    }

    /**
     * Each tab button sets type and resets start to 0 before calling init, so the new handler
     * captures the new tab and the reply takes the first-page branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.btn_one:// 习题
                showDialog();
                // Only this tab clears list, since only tab "0" adds to it.
                if(list != null){
                    list.clear();
                }
                type = "0";
                start = 0;
                init();
                rl_tab1.setVisibility(View.VISIBLE);
                rl_tab2.setVisibility(View.GONE);
                rl_tab3.setVisibility(View.GONE);
                lv_list.setAdapter(adapter1);
                btn_one.setBackgroundResource(R.drawable.xiti);
                btn_two.setBackground(null);
                btn_three.setBackground(null);
                break;
            case R.id.btn_two://对弈
                showDialog();
                type = "1";
                start = 0;
                init();
                rl_tab1.setVisibility(View.GONE);
                rl_tab2.setVisibility(View.VISIBLE);
                rl_tab3.setVisibility(View.GONE);
                lv_list.setAdapter(adapter2);
                btn_one.setBackground(null);
                btn_two.setBackgroundResource(R.drawable.duiyi);
                btn_three.setBackground(null);
                break;
            case R.id.btn_three://棋谱
                showDialog();
                type = "2";
                start = 0;
                init();
                rl_tab1.setVisibility(View.GONE);
                rl_tab2.setVisibility(View.GONE);
                rl_tab3.setVisibility(View.VISIBLE);
                lv_list.setAdapter(adapter3);
                btn_one.setBackground(null);
                btn_two.setBackground(null);
                btn_three.setBackgroundResource(R.drawable.qipu);
                break;
            default:
                break;
        }
    }

}
