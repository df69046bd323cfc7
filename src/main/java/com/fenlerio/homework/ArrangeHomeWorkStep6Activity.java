/*
 * Posts a homework to createHomeWork.do with the name typed by the user and the content ids from
 * earlier steps, without a homework id. Step3 opens this screen with its ticked ids as pgns,
 * together with type and gameTimes; initData also reads exercise ids from an "Array" extra. A
 * click on next checks the name, shows a loading dialog and calls submitData. The response handler
 * dismisses the dialog and shows the outcome; on success it opens ArrangeWorkActivity after two
 * seconds and closes this screen.
 */
package com.fenlerio.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 选择布置内容
 */
public class ArrangeHomeWorkStep6Activity extends BaseActivity implements View.OnClickListener {
    private TextView gameTitle;
    private String titleContext = "选择布置内容";
    private TextView tv_next;
    private ImageView ImageView_playing_back;

    /**
     * The "" defaults keep submitData's startsWith calls away from null when an extra is absent;
     * an empty list is sent as "[]".
     */
    private String gameType = "";
    private String gameTimes = "";
    private String pgns = "";
    private String exers = "";
    private EditText et_work;
    private LoadingDialogControl loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_createhomework_step6, false);
        initView();
        initData();
    }

    /**
     * A new dialog is created for each submit, and onClick checks isShowing on the latest one.
     */
    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("发布布置作业中...");
        loadingDialog.show();
    }

    private void initData() {
        if (getIntent().hasExtra("type")) {
            // The "type" extra, as Step3 sends it, becomes gameType.
            gameType = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra("pgns")) {
            pgns = getIntent().getStringExtra("pgns");
        }
        if (getIntent().hasExtra("gameTimes")) {
            gameTimes = getIntent().getStringExtra("gameTimes");
        }
        if (getIntent().hasExtra("Array")) {
            // The serializable extra is sent as its toString text. For a List that text is
            // bracketed, such as "[4, 9]", so submitData sends it as it is. Step3 sends no "Array"
            // extra, so on that path exers stays "".
            exers = getIntent().getSerializableExtra("Array").toString();
        }
    }

    /**
     * 组装作业参数
     *
     * @Param: name 作业名称
     * @Param: exers 习题id
     * @Param: pgns 棋谱id
     */
    private void submitData() {
        // No hwId is sent, only the name, the two lists, the type and the times.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("name", et_work.getText().toString());
        // A value that starts with "[" is sent as it is; any other value is wrapped, so "12"
        // becomes "[12]" and "" becomes "[]".
        if (exers.startsWith("[")) {
            params.put("exers", exers);
        } else {
            params.put("exers", "[" + exers + "]");
        }
        if (pgns.startsWith("[")) {
            params.put("pgns", pgns);
        } else {
            params.put("pgns", "[" + pgns + "]");
        }
        params.put("getGameType", gameType);
        params.put("gameTimes", gameTimes);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new createHomeWorkHttpTaskHandler());
        task.post(serverUrl + "homework/createHomeWork.do", params, null);
    }

    /**
     * Handles the create response. Each path dismisses the loading dialog first, which lets the
     * next click submit again.
     */
    class createHomeWorkHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    String status_code = json.isNull("status_code") ? "" : json.getString("status_code");
                    String data = json.isNull("data") ? "" : json.getString("data");
                    // Only "200" counts as success. Another code shows error_msg when present and
                    // nothing otherwise; a parse error shows the failure toast.
                    if (status_code.equals("200")) {
                        //发布成功
                        showToastS("创建成功");
                        // The task runs once after 2000 ms. It cancels the timer, opens
                        // ArrangeWorkActivity with a fade and finishes this screen.
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() { // 要执行的操作
                                timer.cancel();
                                Intent intent = new Intent(ArrangeHomeWorkStep6Activity.this, ArrangeWorkActivity.class);
                                startActivity(intent);
                                //销毁当前activity
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                            }
                        }; // 要执行的方法
                        int timeDelay = 2 * 1000; // 单位：毫秒
                        timer.schedule(task, timeDelay);
                    } else {
                        if (!json.isNull("error_msg")) {
                            String error_msg = json.getString("error_msg");
                            showToastS(error_msg);
                        }
                    }
                }
            } catch (Exception ex) {
                showToastS("创建失败");
            }
        }

        @Override
        public void progressUpdate(long arg0, long arg1) {
        }

        @Override
        public void taskFailed(int arg0, String arg1) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            showToastS("创建失败");
        }

        @Override
        public void taskCancel() {
        }
    }

    private void initView() {
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        et_work = (EditText) findViewById(R.id.et_work);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.tv_next:
                // A name of only spaces is rejected, but the untrimmed text is what gets sent.
                if (StringUtils.isNullOrEmpty(et_work.getText().toString().trim())) {
                    showToastS("作业名称不能为空");
                } else if (loadingDialog == null || !loadingDialog.isShowing()) {
                    showDialog();
                    submitData();
                }
                break;
        }
    }
}
