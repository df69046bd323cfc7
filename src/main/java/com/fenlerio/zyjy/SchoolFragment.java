/*
 * Shows one school's ranking, fetched on demand from the same endpoint that QuanGuoRankFragment
 * uses. Unlike that fragment, it does not load anything at start. The list stays empty until a
 * "FRAGMENT_SECOND" broadcast arrives. The receiver copies the broadcast's "SchoolID" extra into
 * schoolId and then posts it as the "schoolId" parameter. WeeklyListHttpTaskHandler fills the
 * adapter from the reply. The receiver is registered on the host activity and removed in
 * onDestroy.
 */
package com.fenlerio.zyjy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.fenlerio.adapter.WeeklyBangAdapter;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolFragment extends Fragment {

    private Activity mActivity;
    private ListView lv_list;
    private String schoolId;
    WeeklyBangAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_school_rank, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        initView();
        // No refresh here: a school id only arrives through the broadcast, so the first request
        // waits for it.
        initEvent();
    }

    private void initEvent() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("FRAGMENT_SECOND");
        mActivity.registerReceiver(broadcastReceiver,filter);
    }
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("FRAGMENT_SECOND".equals(intent.getAction())) {
               // The id must be stored before refresh, because refresh reads it back through
               // getSchoolId. If the intent has no "SchoolID" extra, it is null.
               setSchoolId(intent.getStringExtra("SchoolID"));
               // One broadcast of this action also reloads QuanGuoRankFragment if it is registered
               // at the same time.
               refresh();
            }
        }
    };


    private void refresh() {
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new WeeklyListHttpTaskHandler());

        // A raw ArrayMap holds the form fields; this one holds a single field.
        ArrayMap params = new ArrayMap();


        // Whatever id the last broadcast carried is sent as is, including null when the extra was
        // absent.
        params.put("schoolId",getSchoolId());
        httpPostTask.post(mActivity.getString(R.string.server_url) + "weekly/getRankingList.do", params, null);

    }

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
            try {
                // An empty reply shows a toast, and the list keeps its old rows.
                if (!TextUtils.isEmpty(result.toString())) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Absent or null keys become "", so a reply without status_code never matches
                    // "200" below.
                    String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
                    String statusCode = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    String error_msg = jsonObject.isNull("error_msg") ? "" : jsonObject.getString("error_msg");

                    // Only status "200" replaces the rows; the whole "data" array is swapped in,
                    // not appended.
                    if (statusCode.equals("200")) {
                        JSONArray dataJsonArray = new JSONArray(data);

                        adapter.setData(dataJsonArray);
                        adapter.notifyDataSetChanged();

                    }

                } else {
                    message = "Login Error : " + "服务器没有返回数据!";
                    Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                }

            } catch ( Exception e) {
                // Exceptions from JSON parsing end here, leaving the adapter unchanged.
                message += result + e.getMessage();
            }

        }

        /**
         * A failed request changes nothing on screen.
         */
        @Override
        public void taskFailed(int errorCode, String error) {
        }
    }

    private void initView() {

        View view = getView();

        lv_list = view.findViewById(R.id.lv_list);


        // The adapter is created once per view, and every successful reply reuses it.
        adapter = new WeeklyBangAdapter(mActivity);
        lv_list.setAdapter(adapter);

    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        // Only the receiver calls this in the code here, right before refresh.
        this.schoolId = schoolId;
    }

    @Override
    public void onDestroy() {
        // Null only if onActivityCreated never ran, in which case no receiver was registered.
        if (mActivity != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
