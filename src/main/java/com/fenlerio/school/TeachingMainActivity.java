/*
 * Shows a teaching home screen with two tappable images. One returns to ChessSchoolActivity. The
 * other posts the coach id to the server's teaching-online list endpoint and, when a non-empty
 * response arrives, hands the raw response text and the coach id on to CourseOnlineListActivity.
 * The coach id is read from the launching intent in onCreate and kept in a field so the click
 * handler can send it later. Both ways of leaving deregister the activity from BaseApplication
 * before finishing it.
 */
package com.fenlerio.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

public class TeachingMainActivity extends Activity {
    private BaseApplication app;

    /**
     * A single task is reused across clicks; it is created lazily on the first list click and
     * cleared only in taskCancel.
     */
    private HttpPostTask mAuthTask;

    private Utils utils;

    private LoadingDialogControl loadingDialog;


    /**
     * Holds the raw response text of the last successful list request; it is written only in
     * taskSuccessful and passed on unparsed as an intent extra.
     */
    private String teacheringOnline;

    /**
     * Server base URL read from string resources in onCreate; request paths are appended to it, so
     * it must be set before any click can post.
     */
    private String postUri;

    /**
     * Stays null if the launching intent lacks a "coachId" extra; null is then stored as the
     * user_id request value.
     */
    private  String coachId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_main);
        postUri = getResources().getString(R.string.server_url);
        utils = Utils.getInstance();
        loadingDialog = new LoadingDialogControl(this);
        app = BaseApplication.getInstance();
        // Registers this activity with the application object; Exit and taskSuccessful call
        // removeActivity with the same instance before finishing.
        app.addActivity(this);

        //接收教练id 动态加载列表！
        Intent intent = getIntent();
        if (null != intent) {
            coachId = intent.getStringExtra("coachId");
        }
        ImageView mtoBack = (ImageView) findViewById(R.id.teachingMainBack);
        ImageView mList = (ImageView) findViewById(R.id.iv_acm_ladder);
        mtoBack.setOnClickListener(buttonClick);
        mList.setOnClickListener(buttonClick);
    }

    /**
     * One listener serves both images and dispatches on the clicked view's id.
     */
    View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            int id = arg0.getId();
            switch (id) {
                case R.id.teachingMainBack:
                    Exit();
                    break;
                case R.id.iv_acm_ladder:
                    try {
                        if (mAuthTask == null) {
                            mAuthTask = new HttpPostTask();
                        }
                        ArrayMap<String, String> params = new ArrayMap<String, String>();
                        //coachId
                        params.put("user_id", coachId);
                        // Runs after user_id is put, on the same map instance that post sends.
                        utils.SupplementParams(TeachingMainActivity.this, params, app);
                        // The handler is attached before post, so its callbacks are in place when
                        // the request completes.
                        mAuthTask.setTaskHandler(new GetTeacheringHttpTaskHandler());
                        mAuthTask.post(postUri + "/teaching/getTeachingonlineList.do", params,
                                null);
                        // taskSuccessful and taskFailed dismiss this dialog.
                        loadingDialog.setContext("加载中，请稍候...");
                        loadingDialog.show();

                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Goes back by explicitly starting ChessSchoolActivity with a fade transition, then finishing
     * this one, rather than relying on the back stack.
     */
    private void Exit() {
        BaseApplication.getInstance().removeActivity(TeachingMainActivity.this);
        Intent mIntent = new Intent();
        //goBack
        mIntent.setClass(TeachingMainActivity.this, ChessSchoolActivity.class);
        startActivity(mIntent);
        // overridePendingTransition applies to the activity switch started just before it, so it
        // must follow startActivity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        TeachingMainActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the default back handling does not run;
        // navigation goes through Exit instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private class GetTeacheringHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        public void progressUpdate(long progress, long max) {
        }

        /**
         * Only a fixed network-check message is shown; status and result are not displayed.
         */
        public void taskFailed(int status, String result) {
            loadingDialog.dismiss();
            Toast.makeText(TeachingMainActivity.this, "服务器没有返回数据!请检查网络连接状态", Toast.LENGTH_LONG).show();
        }

        public void taskSuccessful(String result) {
            loadingDialog.dismiss();

            try {

                // The response is not parsed here; any non-empty text leads to the list screen.
                if (!TextUtils.isEmpty(result)) {
                    teacheringOnline = result;
                    Intent mIntent = new Intent();
                    mIntent.setClass(TeachingMainActivity.this, CourseOnlineListActivity.class);
                    mIntent.putExtra("teacheringOnline",teacheringOnline);
                    mIntent.putExtra("coachId",coachId);
                    BaseApplication.getInstance().removeActivity(TeachingMainActivity.this);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    TeachingMainActivity.this.finish();
                } else {
                    Toast.makeText(TeachingMainActivity.this, "服务器没有返回数据!请检查网络连接状态", Toast.LENGTH_LONG)
                            .show();
                }

            } catch (Exception e) {
                String strMsg = result + " "+ e.getMessage();
                Toast.makeText(TeachingMainActivity.this, strMsg, Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Clearing the field makes the next list click create a fresh task.
         */
        public void taskCancel() {
            mAuthTask = null;
        }
    }

}
