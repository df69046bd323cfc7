package com.fenlerio.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.entity.CuoTiInfo;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes a type and a role id from the intent and keeps each returned record in shared preferences
 * as a CuoTiInfo.
 */
public class HttpCuotiZhongdianti extends IntentService {

    private String role_id;
    private String type;
    ShareUtils shareUtils = new ShareUtils(HttpCuotiZhongdianti.this);

    public HttpCuotiZhongdianti() {
        // The name only labels the worker thread.
        super("HttpService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Reads the type and role_id fields, so it must run after onHandleIntent has assigned them.
     */
    private void HttpXiti() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("type", type);
        params.put("role_id", role_id);
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new getExercisesCollListHttpTaskHandler());
        httpPostTask.post(getResources().getString(R.string.server_url) + "train/getExercisesCollList.do", params, null);
    }



    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // getStringExtra gives null for a missing extra, and that null is put into params as is.
        type = intent.getStringExtra("type");
        role_id = intent.getStringExtra("role_id");

        HttpXiti();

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

    class getExercisesCollListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            // Any JSON error ends the loop in the catch below. Rows stored before the failure stay
            // stored.
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObj = new JSONObject(result);
                    // Absent or null keys become "", so the status comparison below never meets
                    // null.
                    String status_code = jsonObj.isNull("status_code") ? "" : jsonObj.getString("status_code");
                    String result1 = jsonObj.isNull("result") ? "" : jsonObj.getString("result");
                    if (!jsonObj.isNull("recordsTotal")) {
                        String recordsTotal = jsonObj.getString("recordsTotal");
                    }
                    // Only "200" is parsed. In that case "result" holds the JSON array as text.
                    if (status_code.equals("200")) {
                        JSONArray jsonArray = new JSONArray(result1);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj1 = jsonArray.getJSONObject(i);

                            CuoTiInfo cuoTiInfo = new CuoTiInfo();

                            String date = jsonObj1.isNull("date") ? "" : jsonObj1.getString("date");
                            String viewpoint = jsonObj1.isNull("viewpoint") ? "" : jsonObj1.getString("viewpoint");
                            String depict = jsonObj1.isNull("depict") ? "" : jsonObj1.getString("depict");
                            String error_id = jsonObj1.isNull("error_id") ? "" : jsonObj1.getString("error_id");
                            String ai = jsonObj1.isNull("ai") ? "" : jsonObj1.getString("ai");
                            String control = jsonObj1.isNull("control") ? "" : jsonObj1.getString("control");
                            // This local type shadows the field. The row's own "type" goes to
                            // setType, while the requested type is used below.
                            String type = jsonObj1.isNull("type") ? "" : jsonObj1.getString("type");
                            String steps = jsonObj1.isNull("steps") ? "" : jsonObj1.getString("steps");
                            String uuid = jsonObj1.isNull("uuid") ? "" : jsonObj1.getString("uuid");
                            String fen = jsonObj1.isNull("fen") ? "" : jsonObj1.getString("fen");
                            String import_date = jsonObj1.isNull("import_date") ? "" : jsonObj1.getString("import_date");
                            String role_id = jsonObj1.isNull("role_id") ? "" : jsonObj1.getString("role_id");
                            String pgn = jsonObj1.isNull("pgn") ? "" : jsonObj1.getString("pgn");
                            String name = jsonObj1.isNull("name") ? "" : jsonObj1.getString("name");
                            String id = jsonObj1.isNull("id") ? "" : jsonObj1.getString("id");
                            String judge = jsonObj1.isNull("judge") ? "" : jsonObj1.getString("judge");
                            String exercises_id = jsonObj1.isNull("exercises_id") ? "" : jsonObj1.getString("exercises_id");
                            String hand = jsonObj1.isNull("hand") ? "" : jsonObj1.getString("hand");

                            cuoTiInfo.setDate(date);
                            cuoTiInfo.setViewpoint(viewpoint);
                            cuoTiInfo.setDepict(depict);
                            cuoTiInfo.setError_id(error_id);
                            cuoTiInfo.setAi(ai);
                            cuoTiInfo.setControl(control);
                            cuoTiInfo.setType(type);
                            cuoTiInfo.setSteps(steps);
                            cuoTiInfo.setUuid(uuid);
                            cuoTiInfo.setFen(fen);
                            cuoTiInfo.setImport_date(import_date);
                            cuoTiInfo.setRole_id(role_id);
                            cuoTiInfo.setPgn(pgn);
                            cuoTiInfo.setName(name);
                            cuoTiInfo.setId(id);
                            cuoTiInfo.setJudge(judge);
                            cuoTiInfo.setExercises_id(exercises_id);
                            cuoTiInfo.setHand(hand);
                            // The qualified this reaches the type from the intent rather than the
                            // row's "type" local.
                            cuoTiInfo.setObType(HttpCuotiZhongdianti.this.type);

                            // Keys follow array position: CuoTiInfo0, CuoTiInfo1, and so on. A
                            // repeat call overwrites the same keys. Nothing here removes keys
                            // beyond a shorter new list.
                            String key = "CuoTiInfo" + i;
                            shareUtils.setShareForEntry(key, cuoTiInfo);


                        }
                    } else {
                        if (!jsonObj.isNull("error_msg")) {
                            String error_msg = jsonObj.getString("error_msg");
                        }
                    }

                }
            } catch (Exception e) {
                Log.e("HttpCuotiZhongdianti", "Failed to process exercise list reply", e);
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
