package com.fenlerio.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.entity.TikuInfo;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the key problem list and keeps each row in shared preferences as a TikuInfo, keyed by the
 * server's index.
 */
public class KeyProblemListService extends IntentService {
    ShareUtils shareUtils = new ShareUtils(KeyProblemListService.this);

    public KeyProblemListService() {
        super("KeyProblemListService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // This runs in onStartCommand on the main thread. onHandleIntent is empty, so the intent
        // queued by super does nothing.
        getKeyProblemList2();

        return super.onStartCommand(intent, flags, startId);
    }

    private void getKeyProblemList2() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new getKeyProblemListHandler2());
        httpPostTask.post(getResources().getString(R.string.server_url) + "homework/getKeyProblemList.do", params, null);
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

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

    }

    class getKeyProblemListHandler2 implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            // Logs the whole response at error level.
            Log.e("--chess-->", "作业：" + result);
            try {
                if (!TextUtils.isEmpty(result.toString())) {
                    JSONObject jsonObj = new JSONObject(result);

                    String data = jsonObj.isNull("data") ? "" : jsonObj.getString("data");
                    String status_code = jsonObj.isNull("status_code") ? "" : jsonObj.getString("status_code");

                    if (!jsonObj.isNull("error_msg")) {
                        String error_msg = jsonObj.getString("error_msg");
                    }

                    if (status_code.equals("200")) {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj1 = jsonArray.getJSONObject(i);

                            TikuInfo tikuInfo = new TikuInfo();

                            String pur = jsonObj1.isNull("pur") ? "" : jsonObj1.getString("pur");
                            String control = jsonObj1.isNull("control") ? "" : jsonObj1.getString("control");
                            // The server's "index" text goes to setIndexs. The array position goes
                            // to setIndex below.
                            String index = jsonObj1.isNull("index") ? "" : jsonObj1.getString("index");
                            String depict = jsonObj1.isNull("depict") ? "" : jsonObj1.getString("depict");
                            String steps = jsonObj1.isNull("steps") ? "" : jsonObj1.getString("steps");
                            String like = jsonObj1.isNull("like") ? "" : jsonObj1.getString("like");
                            String exerId = jsonObj1.isNull("exer_id") ? "" : jsonObj1.getString("exer_id");
                            String hand = jsonObj1.isNull("hand") ? "" : jsonObj1.getString("hand");
                            String chapter = jsonObj1.isNull("chapter") ? "" : jsonObj1.getString("chapter");
                            String judge = jsonObj1.isNull("judge") ? "" : jsonObj1.getString("judge");
                            String relId = jsonObj1.isNull("rel_id") ? "" : jsonObj1.getString("rel_id");
                            String directory = jsonObj1.isNull("directory") ? "" : jsonObj1.getString("directory");
                            String name = jsonObj1.isNull("name") ? "" : jsonObj1.getString("name");
                            String fen = jsonObj1.isNull("fen") ? "" : jsonObj1.getString("fen");
                            String viewpoint = jsonObj1.isNull("viewpoint") ? "" : jsonObj1.getString("viewpoint");
                            String pgn = jsonObj1.isNull("pgn") ? "" : jsonObj1.getString("pgn");


                            tikuInfo.setPur(pur);
                            tikuInfo.setControl(control);
                            tikuInfo.setIndexs(index);
                            tikuInfo.setDepict(depict);
                            tikuInfo.setSteps(steps);
                            tikuInfo.setLike(like);
                            tikuInfo.setExer_id(exerId);
                            tikuInfo.setHand(hand);
                            tikuInfo.setChapter(chapter);
                            tikuInfo.setJudge(judge);
                            tikuInfo.setRel_id(relId);
                            tikuInfo.setDirectory(directory);
                            tikuInfo.setName(name);
                            tikuInfo.setFen(fen);
                            tikuInfo.setViewpoint(viewpoint);
                            tikuInfo.setPgn(pgn);
                            // setIndex gets the array position, while the key below uses the
                            // server index. The two can differ.
                            tikuInfo.setIndex(i);


                            // The key comes from the server index, so index 5 gives "TikuInfo5".
                            // Rows with the same index overwrite each other. A row without "index"
                            // throws, which ends the loop.
                            String key = "TikuInfo" + jsonObj1.getString("index");
                            shareUtils.setShareForEntry(key, tikuInfo);


                        }
                    }
                }
            } catch (Exception e) {
                Log.e("--chess-->", "getKeyProblemList parse failed", e);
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
