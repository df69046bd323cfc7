/*
 * Shows a paged list of the user's game records, fetched by HTTP POST with start and limit offsets
 * and an optional chipType filter. onCreate binds the views, shows the loading dialog and requests
 * the first page. Pulling down resets start to 0, pulling up advances it, and picking a dropdown
 * entry resets start and fetches again with a new filter. Every response goes to
 * getStudentTabHttpTaskHandler, which replaces the adapter's rows when start is 0, appends them
 * otherwise, and steps start back on failure. The start, limit and chipType fields are paging
 * state shared by init and the handler.
 */
package com.fenlerio.zyjy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.adapter.HistoryRecordAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.CustomOriginDropDownView;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;

import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener, PullUpRefreshView.OnFooterRefreshListener, PullUpRefreshView.OnHeaderRefreshListener {

    private  ImageView gameHallBack;
    private PullUpRefreshView mRefreshView;
    private HistoryRecordAdapter adapter;
    private ListView lv_list;
    private TextView tv_result;
    private CustomOriginDropDownView id_ddv;
    /**
     * limit is the page size and start is the offset of the page being requested; the handler
     * reads start == 0 to choose between replacing and appending rows.
     */
    private int limit=10,start=0;
    private LoadingDialogControl loadingDialog;
    /**
     * An empty value means no filter; the dropdown listener sets it from the chosen label.
     */
    private String chipType="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_history_record,false);
        // initView runs before init so that adapter, lv_list, tv_result and mRefreshView exist
        // when the response handler touches them.
        initView();
        showDialog();
        init();
        initEvent();

    }
    //显示加载对话框
    private void showDialog(){
        // A new dialog is made on each call and only the latest is kept, so the handler dismisses
        // the one shown most recently.
        loadingDialog=new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    /**
     * Posts the paging parameters for the user's game records. chipType is sent only when
     * non-empty, so the "全部" choice sends no filter.
     */
    private void init(){
        Map<String,String> params=new ArrayMap<>();
        if(!StringUtils.isNullOrEmpty(chipType)){
            params.put("chipType",chipType);
        }
        params.put("start",start+"");
        params.put("limit",limit+"");
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getStudentTabHttpTaskHandler());
        task.post(serverUrl + "studentinformation/getchessTable.do", params, null);
    }

    private void initEvent(){
        //监听上拉加载
        mRefreshView.setOnFooterRefreshListener(this);
        //监听下拉刷新
        mRefreshView.setOnHeaderRefreshListener(this);
        //设置刷新时间
        mRefreshView.setLastUpdated(new Date().toLocaleString());
        // Maps the shown label to the chipType code sent to the server; a label that matches none
        // of the four keeps the previous chipType.
        id_ddv.setOnItemClickListener(new CustomOriginDropDownView.OnItemClickListener(){
            @Override
            public void onItemClick(Map<String, Object> data, int position, int viewCode) {
                if(id_ddv.getText().toString().equals("全部")){
                    chipType="";
                }else if(id_ddv.getText().toString().equals("排位赛")){
                    chipType="18";
                }else if(id_ddv.getText().toString().equals("天梯对弈")){
                    chipType="1";
                }else if(id_ddv.getText().toString().equals("校内对弈")){
                    chipType="13";
                }
                showDialog();
                // start must be reset before init reads it, so the filtered response replaces the
                // list instead of being appended to it.
                start=0;
                init();
            }
        });
    }

    private void initView(){
        mRefreshView=findViewById(R.id.refreshView);
        adapter=new HistoryRecordAdapter(this);
        lv_list=findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter);
        gameHallBack=findViewById(R.id.gameHallBack);
        gameHallBack.setOnClickListener(this);
        tv_result=findViewById(R.id.tv_result);
        id_ddv=findViewById(R.id.id_ddv);
        id_ddv.setText("全部");
    }

    //下拉刷新接口
    @Override
    public void onHeaderRefresh(PullUpRefreshView view) {
        // Reloads the first page without the loading dialog, since the pull view shows its own
        // indicator.
        start=0;
        init();
    }

    //加载更多
    @Override
    public void onFooterRefresh(PullUpRefreshView view) {
        // Steps the offset by one page (limit, 10): 0, then 10, then 20.
        start+=limit;
        init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.gameHallBack:{
                quit();
                break;
            }
        }
    }
    class getStudentTabHttpTaskHandler implements HttpPostTask.HttpTaskHandler{
        @Override
        public void taskCancel() {
        }

        @Override
        public void taskFailed(int arg0, String arg1) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            refreshFailed();
        }

        // A failed page is asked for again by the next pull-up.
        private void refreshFailed() {
            // Example: after two pull-ups start is 20; a failed response sets it back to 10, so
            // the next pull-up asks for 20 again. At start 0 nothing changes.
            if (start > 0) {
                start -= limit;
            }
            // Both indicators are completed because the handler does not know whether a pull-up or
            // a pull-down started the request.
            mRefreshView.onFooterRefreshComplete();
            mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
        }

        @Override
        public void taskSuccessful(String result) {
            // The list is made visible before parsing; an empty first page hides it again below.
            tv_result.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            try {
                //进行判断result为null的情况
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    // Missing or null fields become "", so the comparison with "200" below works
                    // when status_code is absent.
                    String statusCode = json.isNull("status_code") ? "" : json.getString("status_code");
                    String data = json.isNull("data") ? "" : json.getString("data");
                    String recordsTotal = json.isNull("recordsTotal") ? "" : json.getString("recordsTotal");
                    String finishChess = json.isNull("finishChess") ? "" : json.getString("finishChess");
                    if (statusCode.equals("200")) {
                        JSONArray array=new JSONArray(data);
                        // Four cases: first page with rows replaces the data; later page with rows
                        // appends; later page with no rows shows the last-data toast and keeps the
                        // list; first page with no rows shows tv_result and hides the list.
                        if(array.length()>0||start!=0){
                            if(start==0){
                                adapter.setData(array);
                                adapter.notifyDataSetInvalidated();
                            }else {
                                if(array.length()>0){
                                    adapter.addData(array);
                                }else{
                                    showToastL("已经是最后一条数据了！");
                                }
                            }
                        }else{
                            tv_result.setVisibility(View.VISIBLE);
                            lv_list.setVisibility(View.GONE);
                        }
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    } else {
                        // Falls back to a generic message when the server gives no error_msg.
                        String error_msg = json.isNull("error_msg") ? "获取数据失败" : json.getString("error_msg");
                        showToastL(error_msg);
                        refreshFailed();
                    }
                }
            } catch (Exception e) {
                // Malformed JSON, or data that is not a JSON array, is treated like a server
                // error.
                showToastL("获取数据失败");
                refreshFailed();
            }
        }

        @Override
        public void progressUpdate(long arg0, long arg1) {
        }
    }
}
