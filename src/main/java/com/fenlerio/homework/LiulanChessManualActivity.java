/*
 * Shows the chess records of one homework exercise in a horizontally scrolling list. onCreate
 * reads the hwId and exId extras, builds the views, posts both ids to getPgnDetails.do and opens a
 * loading dialog. The response handler closes the dialog, turns each element of the returned data
 * array into an ArrayJsonInfo in list, and attaches a new ChessRecyclerViewAdapter. Later pulls on
 * the left or right edge of the refresh layout ask that adapter to refresh or load more after a
 * one-second delay.
 */
package com.fenlerio.homework;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.adapter.ChessRecyclerViewAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.HorizontalRefreshLayout;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.RefreshCallBack;
import com.fenlerio.controls.SimpleRefreshHeaderLeft;
import com.fenlerio.controls.SimpleRefreshHeaderRight;
import com.fenlerio.entity.ArrayJsonInfo;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 浏览棋谱界面
 */

public class LiulanChessManualActivity extends BaseActivity implements View.OnClickListener, RefreshCallBack {
    private String titleContext = "浏览棋谱";
    private TextView gameTitle;
    private ImageView ImageView_playing_back;
    private HorizontalRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ChessRecyclerViewAdapter adapter;

    /**
     * Either id stays null when the intent lacks that extra, and is still put into the request map
     * as null.
     */
    private String hwId;
    private String exId;
    private LoadingDialogControl loadingDialog;

    /**
     * Entries are appended, once for each element of a successful response. A response that fails
     * to parse takes its own entries out again.
     */
    private List<ArrayJsonInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_chessmanual, false);
        if (getIntent().hasExtra("hwId")) {
            hwId = getIntent().getStringExtra("hwId");
        }
        if (getIntent().hasExtra("exId")) {
            exId = getIntent().getStringExtra("exId");
        }
        initView();
        // getPgnDetails runs before showDialog, so loadingDialog may still be null when the
        // request starts; the success callback guards for that.
        getPgnDetails();
        showDialog();
    }

    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    /**
     * 获取棋谱详情
     */
    private void getPgnDetails() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("hwId", hwId);
        params.put("exId", exId);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getKeyProblemListHandler());
        task.post(serverUrl + "/homework/getPgnDetails.do", params, null);
    }

    private void initView() {
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (HorizontalRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setEnable(true);
        refreshLayout.setRefreshMode(0);

        /** 设置自定义刷新头部 */
        refreshLayout.setRefreshHeader(new SimpleRefreshHeaderLeft(this), HorizontalRefreshLayout.LEFT);
        refreshLayout.setRefreshHeader(new SimpleRefreshHeaderRight(this), HorizontalRefreshLayout.RIGHT);
        // The layout reports edge pulls back through this activity's onLeftRefreshing and
        // onRightRefreshing.
        refreshLayout.setRefreshCallback(this);

        // Horizontal orientation matches the left and right pull directions of the refresh layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                quit();
                break;
        }
    }

    /**
     * Receives the outcome of the getPgnDetails.do request. Success, failure and cancel each close
     * the loading dialog, but only a success whose status_code is "200" fills list and sets an
     * adapter.
     */
    class getKeyProblemListHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            Log.e("--chess-->", "作业：" + result);
            // A parse error is logged and shown; records added before the failure are removed
            // from list and no adapter is set.
            int start = list.size();
            // Worked case: with 2 records already in list and a response whose third element is
            // not an object, start is 2 and elements 0 and 1 are appended. getJSONObject(2) then
            // throws, and the catch clears indices 2 to 3, so list returns to size 2.
            try {
                if (!TextUtils.isEmpty(result.toString())) {
                    JSONObject object = new JSONObject(result);
                    // isNull is true both for a missing key and for a JSON null, so such fields
                    // become empty strings instead of throwing.
                    String data = object.isNull("data") ? "" : object.getString("data");
                    String status_code = object.isNull("status_code") ? "" : object.getString("status_code");
                    String error_msg = object.isNull("error_msg") ? "" : object.getString("error_msg");
                    // status_code is compared as a string; any other value, including a missing
                    // one, leaves list and the adapter untouched and shows no message.
                    if (status_code.equals("200")) {
                        // data arrives as a string holding the array text and is parsed a second
                        // time here; text that is not a JSON array throws into the catch.
                        JSONArray array = new JSONArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objectOne = array.getJSONObject(i);
                            ArrayJsonInfo keyInfo = new ArrayJsonInfo();
                            // Each of the fifteen fields is copied as a string, and an absent or
                            // null field becomes empty.
                            keyInfo.setChapter(objectOne.isNull("chapter") ? "" : objectOne.getString("chapter"));
                            keyInfo.setViewpoint(objectOne.isNull("viewpoint") ? "" : objectOne.getString("viewpoint"));
                            keyInfo.setDepict(objectOne.isNull("depict") ? "" : objectOne.getString("depict"));
                            keyInfo.setExer_id(objectOne.isNull("exer_id") ? "" : objectOne.getString("exer_id"));
                            keyInfo.setIndex(objectOne.isNull("index") ? "" : objectOne.getString("index"));
                            keyInfo.setControl(objectOne.isNull("control") ? "" : objectOne.getString("control"));
                            keyInfo.setRel_id(objectOne.isNull("rel_id") ? "" : objectOne.getString("rel_id"));
                            keyInfo.setDirectory(objectOne.isNull("directory") ? "" : objectOne.getString("directory"));
                            keyInfo.setSteps(objectOne.isNull("steps") ? "" : objectOne.getString("steps"));
                            keyInfo.setFen(objectOne.isNull("fen") ? "" : objectOne.getString("fen"));
                            keyInfo.setPgn(objectOne.isNull("pgn") ? "" : objectOne.getString("pgn"));
                            keyInfo.setName(objectOne.isNull("name") ? "" : objectOne.getString("name"));
                            keyInfo.setJudge(objectOne.isNull("judge") ? "" : objectOne.getString("judge"));
                            keyInfo.setStatus(objectOne.isNull("status") ? "" : objectOne.getString("status"));
                            keyInfo.setHand(objectOne.isNull("hand") ? "" : objectOne.getString("hand"));
                            list.add(keyInfo);
                        }
                        // list is handed to splitList with 4 before the adapter is created with 3
                        // and attached; a new adapter is built on every successful response.
                        ChessRecyclerViewAdapter.splitList(list, 4);
                        adapter = new ChessRecyclerViewAdapter(LiulanChessManualActivity.this, 3);
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    showToastL("");
                }
            } catch (Exception e) {
                Log.e("--chess-->", "解析失败", e);
                list.subList(start, list.size()).clear();
                showToastL("数据加载失败");
            }
        }

        @Override
        public void taskFailed(int responseCode, String msg) {
            loadingDialog.dismiss();
        }

        @Override
        public void taskCancel() {
            loadingDialog.dismiss();
        }

        @Override
        public void progressUpdate(long l, long l1) {

        }
    }

    @Override
    public void onLeftRefreshing() {
        // The pull is held for 1000 ms before the adapter is asked to refresh. onRefreshComplete
        // runs even when no adapter exists yet, so the header still closes before the first
        // successful load.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null)
                    adapter.onRefresh();
                refreshLayout.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onRightRefreshing() {
        // A right-edge pull gets the same one-second delay but calls onLoadMore instead of
        // onRefresh.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null)
                    adapter.onLoadMore();
                refreshLayout.onRefreshComplete();
            }
        }, 1000);
    }
}
