/*
 * Shows the signed-in user's chess records as a paged list fetched from the server. A spinner
 * filters the shown rows by result, and tapping a row opens that record in the analysis screen.
 * onCreate loads the last stored UserEntity, builds the views, then requests the first page; each
 * load-more pull requests the next page through the same HttpPostTask. Every response goes to
 * ChessManualHttpTaskHandler, which replaces the adapter data when start is 0 and appends
 * otherwise, so start is state shared by the pull listener and the handler and moves only in steps
 * of limit.
 */
package com.fenlerio.resource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenlerio.adapter.ChessManualAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.chess.AnalysisChessActivity2;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullToRefreshLayout;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.Utils;
import com.fenlerio.zysj.R;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class FileManagerActivity extends BaseActivity {

    private PullToRefreshLayout pullToRefreshLayout;
    private Utils util = Utils.getInstance();
    /**
     * Created on the first load and reused for every later page; only taskCancel clears it, so
     * that the next load builds a new one.
     */
    private HttpPostTask mAuthTask;
    private UserEntity mUserEntity;
    private LoadingDialogControl loadingDialog;

    private static final String TAG = "FileManagerActivity";
    private ListView chessManual;
    private ChessManualAdapter manualAdapter;
    private Spinner manualState;
    /**
     * Page size sent as "limit" with every request.
     */
    private int limit = 10;
    /**
     * Row offset of the most recent request, not of the next one; the handler reads it to choose
     * between replacing and appending.
     */
    private int start = 0;

    /**
     * Entry point that needs only a Context, because onCreate reads no extras from the intent.
     */
    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, FileManagerActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_file_manager, false);
        loadingDialog = new LoadingDialogControl(this);
        // Order matters: dataLoading calls getUserId on mUserEntity, and the handler uses
        // pullToRefreshLayout and manualAdapter, so readUser and init must both run before the
        // first request.
        readUser();
        init();
        dataLoading("0");
    }

    /**
     * 读取用户数据
     * */
    private void readUser(){
        // Takes the most recently saved UserEntity row from the LitePal store; dataLoading needs
        // it to be non-null.
        mUserEntity = LitePal.findLast(UserEntity.class);
    }

    /**
     * 加载数据
     * */
    private void dataLoading(String startPage){
        // Reused across pages; only taskCancel resets it to null.
        if (mAuthTask == null)
            mAuthTask = new HttpPostTask();
        ArrayMap<String, String> mParams = new ArrayMap<>();
        mParams.put("start", startPage);
        // All values are strings; startPage is the row offset, for example "0" for the first page
        // and "10" after one load-more.
        mParams.put("limit", "" + limit);
        mParams.put("user_id", mUserEntity.getUserId());
        // Hands the same map and baseApp to Utils.SupplementParams before posting, so any fields
        // it adds go out with this request.
        util.SupplementParams(FileManagerActivity.this, mParams, baseApp);
        // A new handler instance is attached on each call, but every instance reads the activity's
        // shared start field.
        mAuthTask.setTaskHandler(new ChessManualHttpTaskHandler());
        mAuthTask.post(serverUrl + "studentinformation/getchessTable.do", mParams, null);
        // Shown after the post is issued; taskSuccessful, taskFailed and taskCancel all dismiss
        // it.
        loadingDialog.setContext("加载中，请稍候...");
        loadingDialog.show();
    }

    /**
     * 初始化界面
     * */
   private void init(){
       pullToRefreshLayout = findViewById(R.id.refresh_view);
       pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
           @Override
           public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
           }

           @Override
           public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
               // Each load-more moves the offset by one page (limit, 10), so the first pull sends
               // "10" and the second "20". Because start is then nonzero, the handler appends
               // instead of replacing.
               start += limit;
               dataLoading("" + start);
           }
       });

       chessManual = findViewById(R.id.chessManualListView);
       manualState = findViewById(R.id.spinnerChessManual);
       ImageView back = findViewById(R.id.chessManualBack);
       ImageView filterImg = findViewById(R.id.selectImg3);
       filterImg.setOnClickListener(onClick);
       back.setOnClickListener(onClick);
       manualAdapter = new ChessManualAdapter(this);
       manualAdapter.setOnItemClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               try {
                   // Each row view carries its JSON record as its tag, so a row without a tag is
                   // ignored.
                   JSONObject selected = (JSONObject) v.getTag();
                   if (selected != null) {
                       // isNull is true both for absent keys and for JSON null, so every extra
                       // passed on is a non-null String, possibly empty.
                       String manualContext = selected.isNull("chip") ? "" : selected.getString("chip");
                       String ravilName = selected.isNull("rival_name") ? "" : selected.getString("rival_name");
                       String chessColor = selected.isNull("color") ? "" : selected.getString("color");
                       String chessId = selected.isNull("id") ? "" : selected.getString("id");
                       String fen = selected.isNull("fen") ? "" : selected.getString("fen");
                       Intent intent = new Intent();
                       intent.setClass(FileManagerActivity.this,
                               AnalysisChessActivity2.class);
                       intent.putExtra("manualContext", manualContext);
                       intent.putExtra("ravilName", ravilName);
                       intent.putExtra("color", chessColor);
                       intent.putExtra("chipId", chessId);
                       intent.putExtra("fen", fen);
                       startActivity(intent);
                       overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });
       chessManual.setAdapter(manualAdapter);

       // The spinner position (0 all, 1 win, 2 loss, 3 draw) goes straight to dataFlterByState, so
       // the order of this array is part of that contract.
       String[] states = new String[]{"全部", "胜", "负", "平"};
       ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner, states);
       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       manualState.setAdapter(adapter);
       manualState.setSelection(0);
       manualState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
           public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // Only the adapter is asked to filter the rows it already holds; no new request is
               // sent.
               manualAdapter.dataFlterByState(position);
           }

           @Override
           public void onNothingSelected(AdapterView<?> parent) {

           }
       });
    }

    /**
     * 退出
     * */
    private void Exit(){
        // Shared by the back icon and the hardware back key, so both leave the screen the same
        // way.
        quit();
    }

    /**
     * 监听事件
     * */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chessManualBack:
                    Exit();
                    break;
                case R.id.selectImg3:
                    // Opens the spinner's dropdown as if the spinner itself had been tapped.
                    manualState.performClick();
                default:
                    break;
            }

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so Exit replaces the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callbacks for every page request, whether it came from onCreate or from a load-more pull.
     */
    private class ChessManualHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            Log.d(TAG, "taskSuccessful: " + result);
            try {
                loadingDialog.dismiss();

                // Both indicators are closed because the same handler serves the first load and
                // every pull.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resultObject = new JSONObject(result);
                    // "" + get turns either a JSON array or its string form into text, which is
                    // parsed again below; a missing or null data field gives "" and the no-data
                    // toast.
                    String data = resultObject.isNull("data") ? "" : "" + resultObject.get("data");
                    if (!TextUtils.isEmpty(data)) {
                        JSONArray dataJson = new JSONArray(data);
                        // start is 0 only for the first page, so that page replaces the rows and
                        // later pages append; after one pull start is 10 and the new rows go after
                        // the first ten.
                        if (start == 0) {
                            manualAdapter.setData(dataJson);
                        } else {
                            manualAdapter.addData(dataJson);
                        }
                        manualAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(FileManagerActivity.this, "没有返回任何数据", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(FileManagerActivity.this, "没有返回任何数据", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any parse or adapter exception is shown as a toast instead of escaping the
                // callback.
                Toast.makeText(FileManagerActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void taskFailed(int code, String result) {
            Log.d(TAG, "taskFailed: " + result);
            loadingDialog.dismiss();
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            // Undoes the step taken in onLoadMore so the next pull asks for the same page again: a
            // failed request at 20 resets start to 10, and the next pull sends 20 again. A failed
            // first page at 0 is left at 0.
            if (start > 0) {
                start -= limit;
            }
        }

        @Override
        public void taskCancel() {
            // Dropping the task makes the next dataLoading create a new HttpPostTask.
            mAuthTask = null;
            loadingDialog.dismiss();
        }

        @Override
        public void progressUpdate(long progress, long total) {

        }
    }
}
