/*
 * Lets the user choose coaches for one homework item and sends that choice to the server. On
 * creation it builds the views, asks homework/getCoach.do for coaches matching the current keyword
 * (empty at first), and reads the hwId extra. The reply fills the multi-select list with one
 * unchecked entry per coach. The search button repeats that request with the typed keyword. The OK
 * button joins the selected user_id values into coachIds and posts them with hwid to
 * homework/pushHomeWork.do; after a 200 reply it waits two seconds, then opens ArrangeWorkActivity
 * and finishes itself.
 */
package com.fenlerio.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.MultiSelectLayoutAll;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushWorkActivity extends BaseActivity implements View.OnClickListener {


    private TextView gameTitle;
    private String titleContext = "选择布置内容";

    private ImageView ImageView_playing_back;
    private TextView tv_ok;
    private TextView tv_soso;
    private MultiSelectLayoutAll id_msl;
    private EditText et_coach;
    private LoadingDialogControl loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_pushhomework,false);
        initView();
        // The coach request is sent before initData reads hwid; that order holds because hwid is
        // only read by submitCoach, which runs later on an OK click.
        initCoach();
        initData();
    }

    /**
     * A new dialog replaces the field on every call, so a search after the first load shows a
     * fresh one, and the handler dismisses whichever dialog the field holds at that time.
     */
    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    /**
     * Search text sent to getCoach.do; it stays empty until the search button copies the EditText
     * contents into it.
     */
    private String keyword = "";
    private void initCoach(){
        showDialog();
        ArrayMap params = new ArrayMap();
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getCoachHttpTaskHandler());
        params.put("keyword", keyword);
        task.post(serverUrl + "homework/getCoach.do", params, null);
    }


    /**
     * Handles the coach-list reply. Both the success and the failure callbacks dismiss the loading
     * dialog first, so it closes whatever the outcome; only a status_code of "200" changes the
     * list.
     */
    class getCoachHttpTaskHandler implements HttpPostTask.HttpTaskHandler{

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
                    if (status_code.equals("200")) {
                        // The data field is parsed as a JSON array and then turned back into a
                        // string, because getCoach takes the array's text and parses it again.
                        JSONArray jsonArr = new JSONArray(data);
                        id_msl.setupMultiSelectMapList(getCoach(jsonArr.toString()));
                    } else {
                        String error_msg = obj.isNull("error_msg") ? "" : obj.getString("error_msg");
                    }
                }
            } catch (Exception e) {
                Toast.makeText(PushWorkActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int resultCode, String resultMessage) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void progressUpdate(long progress, long maxProgress) {

        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * Comma-separated user ids from the latest OK click, for example "5,9"; submitCoach reads it.
     */
    private String coachIds = "";
    private void submitCoach(){

        ArrayMap params = new ArrayMap();
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new submitCoachHttpTaskHandler());
        params.put("hwId", hwid);
        // The ids are sent wrapped as a JSON-style array, so selected ids 5 and 9 go out as
        // "[5,9]".
        params.put("coachIds", "[" + coachIds + "]");
        task.post(serverUrl + "homework/pushHomeWork.do", params, null);
    }


    /**
     * Handles the push reply: a 200 status shows the server's message and schedules the move back
     * to ArrangeWorkActivity, any other status only shows the message, and an empty reply shows a
     * fixed error toast.
     */
    class submitCoachHttpTaskHandler implements HttpPostTask.HttpTaskHandler{

        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    String status_code = obj.isNull("status_code") ? "" : obj.getString("status_code");
                    String error_msg = obj.isNull("error_msg") ? "" : obj.getString("error_msg");
                    if (status_code.equals("200")) {
                        showToastS(error_msg);
                        // Timer runs its task on its own background thread after 2000 ms, which
                        // leaves the message visible for that time; cancelling inside run ends the
                        // timer after this single run.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask(){
                            @Override
                            public void run(){
                                timer.cancel();
                                Intent intent = new Intent(PushWorkActivity.this, ArrangeWorkActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                                finish();
                            }
                        }, 2000);
                    } else {
                        showToastS(error_msg);
                    }
                } else {
                    showToastL("Login Error : 服务器没有返回数据!");
                }
            } catch (Exception e) {

            }


        }

        @Override
        public void taskFailed(int resultCode, String resultMessage) {

        }

        @Override
        public void progressUpdate(long progress, long maxProgress) {

        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * Maps each array element to user_id and real_name, with JSON null becoming "", plus
     * checked=false, so every coach starts unselected; for example
     * {"user_id":"7","real_name":null} becomes {user_id=7, real_name=, checked=false}. Malformed
     * JSON throws to the caller's catch.
     */
    private List<Map<String, Object>> getCoach(String jsonArrayString) throws Exception {
        JSONArray jsonArr = new JSONArray(jsonArrayString);
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject obj = jsonArr.getJSONObject(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("user_id", obj.isNull("user_id") ? "" : obj.getString("user_id"));
            map.put("real_name", obj.isNull("real_name") ? "" : obj.getString("real_name"));
            map.put("checked", false);
            data.add(map);
        }

        return data;
    }

    private String hwid;
    /**
     * hwid stays null when the starting intent has no hwId extra.
     */
    private void initData() {
        if (getIntent().hasExtra("hwId")) {
            hwid = getIntent().getStringExtra("hwId");
        }
    }

    private void initView() {
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_soso = (TextView) findViewById(R.id.tv_soso);
        tv_ok.setOnClickListener(this);
        tv_soso.setOnClickListener(this);

        id_msl = (MultiSelectLayoutAll) this.findViewById(R.id.id_msl);
        et_coach = (EditText) findViewById(R.id.et_coach);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.tv_ok:
                List<Map<String, Object>> lists = id_msl.getSelectedMapList();
                // The size check is required, because getCoachIds cannot handle an empty list.
                if (lists.size() > 0) {
                    coachIds = getCoachIds(lists);
                    submitCoach();
                } else {
                    showToastL("请选择教练！");
                }
                break;
            case R.id.tv_soso:
                // Search replaces keyword with the typed text and reloads the whole coach list
                // from the server.
                keyword = et_coach.getText().toString();
                initCoach();
                break;
            default:
                break;
        }

    }

    /**
     * Appends each user_id followed by a comma and then drops the final character, so ids "5" and
     * "9" give "5,9," and then "5,9". The list must be non-empty, because on an empty buffer
     * deleteCharAt(-1) throws StringIndexOutOfBoundsException.
     */
    public String getCoachIds(List<Map<String, Object>> lists) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < lists.size(); i++) {
            stringBuffer.append(lists.get(i).get("user_id") + ",");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString();
    }
}
