/*
 * Shows one student's exercise rows for a homework, always asking for type "0" from the same
 * endpoint as the tab screen, in pages of limit rows. onCreate binds the views and reads HW_ID and
 * STU_ID. onResume then resets start, posts the first page and starts HttpService with those ids.
 * Each request gets its own handler, which keeps the offset it was sent with, so a reply replaces
 * the adapter's rows for offset 0 and appends them otherwise.
 */
package com.fenlerio.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.adapter.StudentXitiAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.service.HttpService;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zysj.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentXItiActivity extends BaseActivity implements View.OnClickListener,
        PullUpRefreshView.OnFooterRefreshListener, PullUpRefreshView.OnHeaderRefreshListener {

    private TextView gameTitle;
    private String titleContext = "习题";
    private ImageView ImageView_playing_back;
    private PullUpRefreshView mRefreshView;
    StudentXitiAdapter adapter;
    ListView lv_list ;
    private int limit = 10;
    private int start = 0;
    private String hwId = "";
    private String stuId = "";
    /**
     * Only onCreate calls showDialog, so reloads from later resumes or pulls run without a dialog.
     */
    private LoadingDialogControl loadingDialog;

    /**
     * No request is posted here; the first load comes from onResume, which Android calls after
     * onCreate, by which time initView has read the ids.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_student_xiti,false);
        initView();
        showDialog();
    }

    private void showDialog(){
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    /**
     * Reloads the first page on every resume, not only the first. It also starts
     * HttpService with the same two ids, under the same extra keys this screen reads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        start = 0;
        init();
        Intent intent = new Intent(this, HttpService.class);
        intent.putExtra("HW_ID", hwId);
        intent.putExtra("STU_ID", stuId);
        startService(intent);
    }

    private void initView(){
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        adapter = new StudentXitiAdapter(this);
        lv_list.setAdapter(adapter);

        mRefreshView = (PullUpRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setLastUpdated(new Date().toLocaleString());
        if(getIntent().hasExtra("HW_ID")){
            hwId = getIntent().getStringExtra("HW_ID");
        }
        if(getIntent().hasExtra("STU_ID")){
            stuId = getIntent().getStringExtra("STU_ID");
        }
    }

    /**
     * Type is fixed at "0", while start and limit come from the fields at call time; after one
     * footer pull start is 10 and limit is 10.
     */
    private void init(){
        ArrayMap<String,String> param = new ArrayMap<>();
        param.put("hwId",hwId);
        param.put("stuId",stuId);
        param.put("type","0");
        param.put("limit",limit + "");
        param.put("start",start + "");
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getStudentTabHttpTaskHandler());
        task.post(serverUrl + "homework/getStudentDetailsListByHid.do", param, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                quit();
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullUpRefreshView view) {
        // Moves forward one page.
        start += limit;
        init();
    }

    /**
     * Resets the offset so the new handler captures 0 and its reply replaces the rows.
     */
    @Override
    public void onHeaderRefresh(PullUpRefreshView view) {
        start = 0;
        init();
    }

    class getStudentTabHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        /**
         * Captured when init builds the handler, so the branch below follows the offset actually
         * requested even if start changes before the reply arrives.
         */
        private final int requestStart = start;

        public void taskSuccessful(String responseString){
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
            try{
                if(!TextUtils.isEmpty(responseString)){
                    JSONObject jsonObject = new JSONObject(responseString);
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    String recordsTotal = jsonObject.isNull("recordsTotal") ? "" :jsonObject.getString("recordsTotal");
                    if(status_code.equals("200")){
                        JSONArray array = new JSONArray(data);
                        // Offset 0 replaces the rows; a later offset appends them, and an empty
                        // later page only shows the last-row toast.
                        if(requestStart == 0){
                            adapter.setData(array);
                            adapter.notifyDataSetChanged();
                        }else{
                            if(array.length() > 0){
                                adapter.addData(array);
                            }else{
                                showToastL("已经是最后一条数据了！");
                            }

                        }

                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    }else{
                        // Shows error_msg as given, which is "" when the key is missing or null.
                        String errorMsg = jsonObject.isNull("error_msg") ? "" :jsonObject.getString("error_msg");
                        showToastL(errorMsg);
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    }
                }
            }catch (Exception e){
                // Parse errors end here, including data that is not an array; both indicators are
                // still completed.
                showToastL("数据加载失败！");
                mRefreshView.onFooterRefreshComplete();
                mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
            }
        }

        @Override
        public void progressUpdate(long uploadedBytes, long totalBytes) {

        }

        /**
         * Dismisses the dialog and completes both indicators without showing a message.
         */
        @Override
        public void taskFailed(int errorCode, String message) {
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
            mRefreshView.onFooterRefreshComplete();
            mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
        }

        @Override
        public void taskCancel() {

        }
    }
}
