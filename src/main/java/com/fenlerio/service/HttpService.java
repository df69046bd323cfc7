package com.fenlerio.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.entity.XiTiInfo;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one student's exercise details for one homework and keeps each row in shared preferences
 * as a XiTiInfo.
 */
public class HttpService extends IntentService {

    private String hwId;
    private String stuId;
    ShareUtils shareUtils = new ShareUtils(HttpService.this);

    public HttpService() {
        super("HttpService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called from onHandleIntent on the worker thread, after hwId and stuId are set.
     */
    private void stuHttpXiti() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("hwId", hwId);  // 作业ID
        params.put("stuId", stuId);   //学生ID
        // The homework type is always sent as "0".
        params.put("type", "0");   // 作业类型
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new getStudentTabsHttpTaskHandler());
        // The full address is the server_url resource plus this path. The reply goes to
        // getStudentTabsHttpTaskHandler.
        httpPostTask.post(getResources().getString(R.string.server_url) + "/homework/getStudentDetailsListByHid.do", params, null);
    }



    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The extras are read under the keys "HW_ID" and "STU_ID". A missing extra gives null, and
        // the null is sent as is.
        hwId = intent.getStringExtra("HW_ID");
        stuId = intent.getStringExtra("STU_ID");

        stuHttpXiti();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class getStudentTabsHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            // A JSON error jumps to the catch below and ends the loop. Rows stored up to that
            // point remain.
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObj = new JSONObject(result);
                    String status_code = jsonObj.isNull("status_code") ? "" : jsonObj.getString("status_code");
                    // This endpoint returns its array under "data", not "result".
                    String data = jsonObj.isNull("data") ? "" : jsonObj.getString("data");
                    if (!jsonObj.isNull("recordsTotal")) {
                        String recordsTotal = jsonObj.getString("recordsTotal");
                    }
                    // Only status "200" writes entries. Any other status leaves earlier stored
                    // entries untouched.
                    if (status_code.equals("200")) {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj1 = jsonArray.getJSONObject(i);

                            XiTiInfo xiTiInfo = new XiTiInfo();
                            String pur = jsonObj1.isNull("pur") ? "" : jsonObj1.getString("pur");
                            String control = jsonObj1.isNull("control") ? "" : jsonObj1.getString("control");
                            // index is kept as text, exactly as the server sends it.
                            String index = jsonObj1.isNull("index") ? "" : jsonObj1.getString("index");
                            String beginTime = jsonObj1.isNull("begin_time") ? "" : jsonObj1.getString("begin_time");
                            // This local hwId shadows the field and holds the row's hw_id rather
                            // than the requested one.
                            String hwId = jsonObj1.isNull("hw_id") ? "" : jsonObj1.getString("hw_id");
                            String usedTime = jsonObj1.isNull("used_time") ? "" : jsonObj1.getString("used_time");
                            String steps = jsonObj1.isNull("steps") ? "" : jsonObj1.getString("steps");
                            String hand = jsonObj1.isNull("hand") ? "" : jsonObj1.getString("hand");
                            String id = jsonObj1.isNull("id") ? "" : jsonObj1.getString("id");
                            String exerId = jsonObj1.isNull("exer_id") ? "" : jsonObj1.getString("exer_id");
                            String ai = jsonObj1.isNull("ai") ? "" : jsonObj1.getString("ai");
                            String chapter = jsonObj1.isNull("chapter") ? "" : jsonObj1.getString("chapter");
                            String exerWrong = jsonObj1.isNull("exer_wrong") ? "" : jsonObj1.getString("exer_wrong");
                            String judge = jsonObj1.isNull("judge") ? "" : jsonObj1.getString("judge");
                            String endTime = jsonObj1.isNull("end_time") ? "" : jsonObj1.getString("end_time");
                            String relId = jsonObj1.isNull("rel_id") ? "" : jsonObj1.getString("rel_id");
                            String directory = jsonObj1.isNull("directory") ? "" : jsonObj1.getString("directory");
                            String exerResult = jsonObj1.isNull("exer_result") ? "" : jsonObj1.getString("exer_result");
                            String fen = jsonObj1.isNull("fen") ? "" : jsonObj1.getString("fen");
                            String pgn = jsonObj1.isNull("pgn") ? "" : jsonObj1.getString("pgn");
                            String viewpoint = jsonObj1.isNull("viewpoint") ? "" : jsonObj1.getString("viewpoint");
                            String exId = jsonObj1.isNull("ex_id") ? "" : jsonObj1.getString("ex_id");
                            String desc = jsonObj1.isNull("desc") ? "" : jsonObj1.getString("desc");


                            xiTiInfo.setPur(pur);
                            xiTiInfo.setControl(control);
                            xiTiInfo.setIndex(index);
                            xiTiInfo.setBegin_time(beginTime);
                            xiTiInfo.setHw_id(hwId);
                            xiTiInfo.setUsed_time(usedTime);
                            xiTiInfo.setSteps(steps);
                            xiTiInfo.setHand(hand);
                            xiTiInfo.setId(id);
                            xiTiInfo.setExer_id(exerId);
                            xiTiInfo.setAi(ai);
                            xiTiInfo.setChapter(chapter);
                            xiTiInfo.setExer_wrong(exerWrong);
                            xiTiInfo.setJudge(judge);
                            xiTiInfo.setEnd_time(endTime);
                            xiTiInfo.setRel_id(relId);
                            xiTiInfo.setDirectory(directory);
                            xiTiInfo.setExer_result(exerResult);
                            xiTiInfo.setFen(fen);
                            xiTiInfo.setPgn(pgn);
                            xiTiInfo.setViewpoint(viewpoint);
                            xiTiInfo.setEx_id(exId);
                            xiTiInfo.setDesc(desc);

                            // Keys follow array position: XiTiInfo0, XiTiInfo1, and so on. Each
                            // run overwrites from 0 upward, and nothing here clears keys past the
                            // new length.
                            String key = "XiTiInfo" + i;
                            shareUtils.setShareForEntry(key, xiTiInfo);

                        }
                    } else {
                        if (!jsonObj.isNull("error_msg")) {
                            String error_msg = jsonObj.getString("error_msg");
                        }
                    }

                }
            } catch (Exception e) {
                Log.e("HttpService", "Failed to process exercise details reply", e);
            }

        }

        @Override
        public void progressUpdate(long bytesWrite, long contentLength) {

        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void taskFailed(int statusCode, String error) {

        }
    }
}
