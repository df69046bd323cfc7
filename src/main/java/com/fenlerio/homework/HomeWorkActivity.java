/*
 * Shows the server's homework list in two tabs, status "1" and "2", with pull-down reload and
 * pull-up paging. Each request posts start, limit and status to the list endpoint and gets a fresh
 * HomeWorkHandler, which captures the current start and status. A reply whose captured values no
 * longer match the fields is dropped, so a late answer for an old tab or page cannot overwrite
 * newer rows. Offset 0 replaces the adapter's rows, a larger offset appends them, and a failed
 * page moves start back one page so the next pull-up asks again.
 */
package com.fenlerio.homework;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.adapter.HomeWorkAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zysj.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWorkActivity extends BaseActivity implements View.OnClickListener,PullUpRefreshView.OnFooterRefreshListener,PullUpRefreshView.OnHeaderRefreshListener {
    // 返回
    private ImageView gameHallBack;

    // 文本——标题
    private TextView  textViewTitle;
    private TextView btn_one,btn_two;
   private HomeWorkAdapter adapter;
    /**
     * Page size sent to the server; onFooterRefresh steps the offset by it.
     */
    private int limit = 10;
    /**
     * Offset of the newest requested page. Callers set it before calling homeWork, because the
     * handler captures this field rather than homeWork's argument.
     */
    private int start = 0;
    /**
     * Tab filter sent as "status": "1" for the first tab, "2" for the second.
     */
    private String status = "1";
    /**
     * Holds only the latest dialog. showDialog replaces it, and handlers dismiss whatever it
     * points to when they run.
     */
    private LoadingDialogControl loadingDialog;
    /**
     * Both branches in the refresh callbacks send the same request, since status already carries
     * the tab.
     */
    private Boolean secondTabSelected = false;
    private PullUpRefreshView mRefreshView;
   private ListView lv_list;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_homework, false);
        initView();
        initEvent();
        showDialog();
        homeWork("0");
    }

    private void showDialog(){
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();

    }

    private void homeWork(String Start){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("start",Start);
        map.put("limit",limit+"");
        map.put("status",status);
       HttpPostTask task = new HttpPostTask();
       task.setTaskHandler(new HomeWorkHandler());
       task.post(serverUrl + "homework/getHomeWorkList.do", map, null);
    }
    /**
     * Answers exactly one request, so create it only after start and status hold that request's
     * values.
     */
    class HomeWorkHandler implements HttpPostTask.HttpTaskHandler{
        // Offset and tab of the request this handler answers, taken when it is created.
        private final int reqStart = start;
        private final String reqStatus = status;

        private boolean isStale(){
            // Example: a pull-up request captured start 10. If the user then pulls down, start
            // becomes 0 and the reply for offset 10 is ignored.
            return reqStart != start || !reqStatus.equals(status);
        }

        @Override
        public void taskSuccessful(String outString) {
            if (isStale())
                return;
            mRefreshView.setVisibility(View.VISIBLE);
            if(loadingDialog!=null)
                loadingDialog.dismiss();
            Log.e("--chess-->", "作业：" + outString);
            try{
                if (!TextUtils.isEmpty(outString.toString()))
                {
                    JSONObject mJsonObject = new JSONObject(outString);
                    // Missing or null fields become empty strings, so a reply without status_code
                    // falls to the error branch with an empty message.
                    String data = mJsonObject.isNull("data") ? "" : mJsonObject.getString("data");
                    String status_code = mJsonObject.isNull("status_code") ? "" : mJsonObject.getString("status_code");
                    String errorMsg = mJsonObject.isNull("error_msg") ? "" : mJsonObject.getString("error_msg");
                    // Only a "200" status changes the list.
                    if(status_code.equals("200")){
                        // data must be a JSON array in text form; anything else throws and is
                        // reported below as a parse failure.
                        JSONArray jsonArray = new JSONArray(data);
                        // Uses the offset that was requested.
                        if(reqStart==0){
                            adapter.setData(jsonArray);
                            adapter.notifyDataSetInvalidated();
                        }else {
                            // An empty later page leaves the rows as they are and only says the
                            // end is reached; start stays at the advanced offset.
                            if(jsonArray.length()>0){
                                adapter.addData(jsonArray);
                            }else{
                                showToastL("已经是最后一条数据了！");
                            }

                        }


                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        mRefreshView.onFooterRefreshComplete();
                        // Both refresh indicators are closed on each parsed outcome, so whichever
                        // gesture started this request stops spinning.
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    } else {
                        showToastL(errorMsg);
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    }

                } else
                {
                    showToastL("");
                }
            }catch (Exception ex){
                showToastL("数据解析失败！");
                mRefreshView.onFooterRefreshComplete();
                mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
            }
        }

        @Override
        public void taskFailed(int responseCode, String outString) {
            if (isStale())
                return;
            loadingDialog.dismiss();
            // Undoes the step made by onFooterRefresh. A failed request at 20 sets start to 10, so
            // the next pull-up asks for 20 again. A failed first page needs no rollback.
            if (reqStart > 0)
                start = reqStart - limit;
            mRefreshView.onFooterRefreshComplete();
            mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());

        }

        @Override
        public void taskCancel() {
            // There is no staleness check here, so a cancel of any request closes the current
            // dialog.
            loadingDialog.dismiss();

        }

        @Override
        public void progressUpdate(long progress, long max) {

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // 关闭当前页，返回上一页
            case R.id.gameHallBack:
                quit();
                break;
            case R.id.btn_one:
                secondTabSelected = false;
                // start and status change before homeWork so the new handler captures them, and
                // any reply still pending from the other tab becomes stale.
                start = 0;
                status ="1";
                homeWork("0");
                showDialog();
                btn_one.setBackgroundResource(R.drawable.achieve1);
                btn_two.setBackground(null);
                break;
            case R.id.btn_two:
                secondTabSelected = true;
                start = 0;
                status ="2";
                homeWork("0");
                showDialog();
                btn_one.setBackground(null);
                btn_two.setBackgroundResource(R.drawable.achieve2);
                break;
        }

    }

    @Override
    public void onFooterRefresh(PullUpRefreshView view) {
        // Advances before the request so the new handler captures the new offset. With limit 10,
        // start goes 0, 10, 20 on successive pull-ups.
        start = start+limit;
        if(!secondTabSelected) {
            homeWork(start + "");
        }else{
            homeWork(start + "");

        }

    }

    @Override
    public void onHeaderRefresh(PullUpRefreshView view) {
        start=0;
        if(!secondTabSelected) {
            homeWork(start + "");
        }else{
            homeWork(start + "");
        }
    }

    private void initView(){
        mRefreshView = (PullUpRefreshView) findViewById(R.id.refreshView);
        adapter = new HomeWorkAdapter(this);

        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter);
        // 返回
        gameHallBack = (ImageView) findViewById(R.id.gameHallBack);
        gameHallBack.setOnClickListener(this);
        // 标题文本控件
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setText("作业");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setOnClickListener(this);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setOnClickListener(this);
    }
    private void initEvent(){
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setLastUpdated(new Date().toLocaleString());
    }


}
