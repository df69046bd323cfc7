/*
 * Lists exercises fetched page by page from train/getExercisesCollList.do, using the role id
 * stored in shared preferences and the type from the "Type" extra. The type is held in a static
 * field, so it is shared by all instances and kept after this activity ends. onCreate also starts
 * the HttpCuotiZhongdianti service with the same role id and type. A header pull or resume reloads
 * from offset 0 and rebuilds the entry list, while a footer pull advances the offset and appends
 * the returned JSON rows to the adapter. The handler completes both refresh indicators on failure,
 * on success, on a non-200 status and on a parse error.
 */
package com.fenlerio.scientific;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.adapter.ExercisesCollListAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.entity.CuoTiInfo;
import com.fenlerio.service.HttpCuotiZhongdianti;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExercisesCollListActivity extends BaseActivity implements View.OnClickListener,
        PullUpRefreshView.OnFooterRefreshListener,PullUpRefreshView.OnHeaderRefreshListener{

    private PullUpRefreshView mRefreshView;
    private ImageView ImageView_playing_back;
    private TextView gameTitle;
    private LoadingDialogControl loadingDialog;
    private String titleContext="";
    /**
     * Static, so a later launch without a "Type" extra reuses the value set by an earlier one.
     */
    public static String type = "";
    ListView lv_list;
    ExercisesCollListAdapter adapter;
    /**
     * Page size, sent with every request and used as the step for start.
     */
    private int limit=10 ;
    /**
     * Row offset of the page being requested; every reload resets it to 0.
     */
    private int start=0 ;
    private String hwId="";
    private String stuId="";

    /**
     * Holds only the first page's entries; it is cleared and refilled whenever start is 0, while
     * later pages go to the adapter through addData.
     */
    List<CuoTiInfo> list = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_student_xiti,false);
        initView();
        showDialog();
        // The list request itself is not made here; onResume, which follows onCreate, issues it.
        initData();
    }

    private void initData() {
        Intent intent = new Intent(this,HttpCuotiZhongdianti.class);
        // The role id comes from the same shared-preference lookup that init uses, so the service
        // and the list request use the same user.
        intent.putExtra("role_id",new ShareUtils(this).getStringForShare("Role_id","role_id"));
        intent.putExtra("type",type);
        startService(intent);
    }

    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);

        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is rebuilt on every resume from the first page, not only on first
        // creation.
        start = 0;
        init();
    }

    private void initView() {
        // type must be set before the title is chosen and before onResume posts it.
        if (getIntent().hasExtra("Type")){
            type = getIntent().getStringExtra("Type");

        }

        gameTitle = (TextView) findViewById(R.id.tv_title);
        // Only "1" and "2" pick a title; any other value keeps the layout's title text.
        if ("1".equals(type)){
            gameTitle.setText("错题");
        }else if ("2".equals(type)){
            gameTitle.setText("重点题");
        }
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);

        lv_list = (ListView) findViewById(R.id.lv_list);
        adapter = new ExercisesCollListAdapter(this);
        lv_list.setAdapter(adapter);

        mRefreshView = (PullUpRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);

        mRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    /**
     * Builds the params from the current start value and posts with a new HttpPostTask each time.
     */
    private void init() {
        // 使用TaskHandler来做回调函数
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("role_id", new ShareUtils(this).getStringForShare("Role_id", "role_id"));
        params.put("type", type);
        // The numbers are sent as decimal strings, so limit 10 and start 20 become "10" and "20".
        params.put("limit", limit +"");
        params.put("start", start +"");


        HttpPostTask mAuthTask = new HttpPostTask();
        mAuthTask.setTaskHandler(new getExercisesCollListHttpTaskHandler());
        mAuthTask.post(serverUrl + "train/getExercisesCollList.do", params, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.iv_title_back:
                quit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullUpRefreshView view) {
        // Moves forward by one page (limit, 10). After two footer pulls, start is 20, which
        // requests rows 20 to 29.
        start += limit;
        init();
    }

    @Override
    public void onHeaderRefresh(PullUpRefreshView view) {
        // A header pull restarts from the first page, so the handler takes the rebuild branch.
        start = 0;
        init();
    }

    class getExercisesCollListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long progress, long max) {

        }

        @Override
        public void taskFailed(int status, String result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Rolls the offset back one page so the next footer pull asks for the same page again,
            // e.g. start 20 returns to 10; at 0 it stays 0.
            if (start > 0) {
                start -= limit;
            }
            finishRefresh();
        }

        @Override
        public void taskSuccessful(String result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            try {

                // An empty response leaves the list, the offset and both refresh indicators
                // untouched.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String result_data = jsonObject.isNull("result") ? "" : jsonObject.getString("result");

                    // When the status is not "200", the list is left as it was and both refresh
                    // indicators are completed.
                    if (status_code.equals("200")) {

                        JSONArray dataJsarray = new JSONArray(result_data);
                        // At offset 0 each JSON row becomes a CuoTiInfo whose missing or null
                        // fields are "", tagged with the current type through setObType.
                        if (start==0){
                            list.clear();
                            for (int i = 0; i < dataJsarray.length(); i++) {
                                JSONObject jsonObject1 = dataJsarray.getJSONObject(i);
                                CuoTiInfo item = new CuoTiInfo();
                                item.setDate(jsonObject1.isNull("date") ? "" : jsonObject1.getString("date"));
                                item.setViewpoint(jsonObject1.isNull("viewpoint") ? "" : jsonObject1.getString("viewpoint"));
                                item.setDepict(jsonObject1.isNull("depict") ? "" : jsonObject1.getString("depict"));
                                item.setError_id(jsonObject1.isNull("error_id") ? "" : jsonObject1.getString("error_id"));
                                item.setAi(jsonObject1.isNull("ai") ? "" : jsonObject1.getString("ai"));
                                item.setControl(jsonObject1.isNull("control") ? "" : jsonObject1.getString("control"));
                                item.setType(jsonObject1.isNull("type") ? "" : jsonObject1.getString("type"));
                                item.setSteps(jsonObject1.isNull("steps") ? "" : jsonObject1.getString("steps"));
                                item.setUuid(jsonObject1.isNull("uuid") ? "" : jsonObject1.getString("uuid"));
                                item.setFen(jsonObject1.isNull("fen") ? "" : jsonObject1.getString("fen"));
                                item.setImport_date(jsonObject1.isNull("import_date") ? "" : jsonObject1.getString("import_date"));
                                item.setRole_id(jsonObject1.isNull("role_id") ? "" : jsonObject1.getString("role_id"));
                                item.setPgn(jsonObject1.isNull("pgn") ? "" : jsonObject1.getString("pgn"));
                                item.setName(jsonObject1.isNull("name") ? "" : jsonObject1.getString("name"));
                                item.setId(jsonObject1.isNull("id") ? "" : jsonObject1.getString("id"));
                                item.setJudge(jsonObject1.isNull("judge") ? "" : jsonObject1.getString("judge"));
                                item.setExercises_id(jsonObject1.isNull("exercises_id") ? "" : jsonObject1.getString("exercises_id"));
                                item.setHand(jsonObject1.isNull("hand") ? "" : jsonObject1.getString("hand"));
                                item.setObType(type);
                                list.add(item);
                            }
                            adapter.setData(list,2);
                            adapter.notifyDataSetInvalidated();
                        }else {
                            // Later pages pass the raw JSONArray to addData; an empty page shows
                            // an end-of-data toast and adds nothing.
                            if (dataJsarray.length()>0){
                                adapter.addData(dataJsarray);
                            }else{
                                showToastL("已经是最后一条数据了！");
                            }
                        }

                        // Runs after both the rebuild and append branches, so either change is
                        // redrawn.
                        if (adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());

                    } else {
                        String error_msg = jsonObject.isNull("error_msg") ? "" : jsonObject.getString("error_msg");
                        if (!TextUtils.isEmpty(error_msg)) {
                            showToastL(error_msg);
                        }
                        finishRefresh();
                    }
                }
            } catch (Exception e) {
                // A parse error completes both indicators and leaves the list as it was.
                finishRefresh();
            }
        }

        @Override
        public void taskCancel() {
        }

        /**
         * Completes both indicators whichever one started the request, labelling the header with
         * the current time.
         */
        private void finishRefresh() {
            mRefreshView.onFooterRefreshComplete();
            mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
        }
    }
}
