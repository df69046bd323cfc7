/*
 * Shows a ranking list fetched from the server in a ListView and reloads it on demand. When the
 * host activity is created the fragment binds a WeeklyBangAdapter to the list, registers a
 * receiver for the "FRAGMENT_SECOND" broadcast on that activity, and requests the list once. Each
 * matching broadcast sends the same parameterless POST again. WeeklyListHttpTaskHandler parses the
 * JSON reply and replaces the adapter's rows only when status_code is "200". The receiver lives on
 * the activity, not the view, so onDestroy unregisters it.
 */
package com.fenlerio.zyjy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenlerio.adapter.WeeklyBangAdapter;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuanGuoRankFragment extends Fragment{

    private LoadingDialogControl loadingDialog;
    private ListView lv_list;
    private Activity mActivity;
    WeeklyBangAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; true would add it to
        // the container twice.
        return inflater.inflate(R.layout.fragment_quanguo_rank, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // Order matters: initView creates the adapter that the handler writes into, so it must run
        // before refresh and before any broadcast can arrive.
        initView();
        initEvent();
        refresh();
    }

    private void initEvent() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("FRAGMENT_SECOND");
        // Registered on the activity, so the receiver keeps firing for as long as the activity
        // lives, until onDestroy removes it.
        mActivity.registerReceiver(broadcastReceiver,filter);

    }
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action triggers a reload, including one sent for
            // SchoolFragment, which listens for the same action.
            if("FRAGMENT_SECOND".equals(intent.getAction())) {
                refresh();
            }
        }
    };

    private void refresh() {
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new WeeklyListHttpTaskHandler());
        // No parameters are sent, so the server returns its unfiltered ranking; the reply arrives
        // later through the handler rather than as a return value.
        httpPostTask.post(mActivity.getString(R.string.server_url) + "weekly/getRankingList.do", null, null);
    }

    //排行榜列表
    class WeeklyListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskCancel() {

        }

        @Override
        public void progressUpdate(long progress, long total) {

        }

        @Override
        public void taskSuccessful(String result) {
            String message = "成功";
            Log.e("--netty-->","周周排行榜"+result);
            try {
                if (!TextUtils.isEmpty(result.toString())) {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing key or a JSON null becomes "". org.json's getString stringifies
                    // non-string values, so {"status_code":200,"data":[...]} yields "200" and the
                    // array's JSON text, which is then parsed again below.
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    String statusCode = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String error_msg = jsonObject.isNull("error_msg") ? "" : jsonObject.getString("error_msg");

                    // Any other status leaves the current rows untouched and shows nothing to the
                    // user.
                    if (statusCode.equals("200")) {
                        JSONArray dataJsonArray = new JSONArray(data);
                        adapter.setData(dataJsonArray);
                        // Without this call the ListView keeps drawing the old rows.
                        adapter.notifyDataSetChanged();

                    }

                } else {
                    message = "Login Error : " + "服务器没有返回数据!";
                    Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                }

            } catch ( Exception e) {
                // Parse errors are caught here, so a malformed reply also leaves the list as it
                // was.
                message += result + e.getMessage();
            }

        }

        /**
         * A failed request is ignored, and the list keeps its previous content.
         */
        @Override
        public void taskFailed(int errorCode, String error) {
        }
    }

    private void initView() {

        // Not null here, because onActivityCreated runs after onCreateView has returned the
        // inflated layout.
        View view = getView();

        lv_list = view.findViewById(R.id.lv_list);

        adapter = new WeeklyBangAdapter(mActivity);
        lv_list.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        // mActivity is only set in onActivityCreated; if that never ran, the receiver was never
        // registered and unregistering it would throw.
        if (mActivity != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
