/*
 * Lists the online teaching sessions passed in the "teacheringOnline" extra and starts the one the
 * user picks. onCreate registers a non-exported receiver, builds the views, then parses the
 * extra's "data" array into the adapter and installs a start-click listener. A start click posts
 * the session id to open the student window, and GetOpenStudentWindowTaskHandler handles the
 * reply. A broadcast carrying opType "104" opens TeachingOnlineActivity, while Back and the back
 * arrow both leave through Exit.
 */
package com.fenlerio.school;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.fenlerio.adapter.CourseListAdapter;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseOnlineListActivity extends Activity {

	private BaseApplication baseApp;
	private ListView coureseList;
	private CourseListAdapter dataAdapter;
	private LoadingDialogControl dialogLoading;
	private String coachId, postUri;
	private HttpPostTask mAuthTask;
	private Utils utils;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list);
		// Request paths are appended to this server_url string resource.
		postUri = getResources().getString(R.string.server_url);
		
		baseApp = BaseApplication.getInstance();
		baseApp.addActivity(this);

        IntentFilter filter = new IntentFilter();

		filter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        filter.addAction("android.intent.action.BOOT_COMPLETED");
    	filter.addAction("android.intent.action.ACTION_SHUTDOWN");
    	filter.addAction("android.intent.action.BATTERY_CHANGED");

        // onReceive runs on the main thread, so it cannot fire before initView below has created
        // dialogLoading.
        ContextCompat.registerReceiver(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String nettyData = intent.getStringExtra("nettyData");

                    if(!TextUtils.isEmpty(nettyData)){
                        JSONObject jsonObj = new JSONObject(nettyData);
                        String opType = "", teachingId = "", title = "";

                        if (jsonObj.isNull("opType")) 			opType 		= "";
                        else 									opType 		= jsonObj.getString("opType");
                        if (jsonObj.isNull("teachingId")) 		teachingId 	= "";
                        else 									teachingId 	= jsonObj.getString("teachingId");
                        if (jsonObj.isNull("title")) 			title 		= "";
                        else 									title 		= jsonObj.getString("title");

                        if (opType.equals("104")) {
                            // The received intent is re-targeted and keeps its extras. This screen
                            // does not finish, so it stays below the teaching screen.
                            intent.setClass(CourseOnlineListActivity.this, TeachingOnlineActivity.class);
                            intent.putExtra("teacherId", teachingId);
                            intent.putExtra("title", title);

                            dialogLoading.dismiss();
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                }catch(JSONException e){
                    Toast.makeText(CourseOnlineListActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        
        // initView must come before dataInit, because dataInit calls into dataAdapter, which stays
        // null until initView creates it.
        initView();

		dataInit();
	}
	
	private void dataInit(){
		try {
			utils = Utils.getInstance();
			
			Intent i = getIntent();
			if(i != null){
				// coachId is kept only so Exit can pass it on. ChessSchoolActivity does not set
				// it, so it can be null.
				coachId = i.getStringExtra("coachId");
				String teacheringOnline = i.getStringExtra("teacheringOnline");

				if(!TextUtils.isEmpty(teacheringOnline)) {
					JSONObject dataObj = new JSONObject(teacheringOnline);
					JSONArray objArray;

					String dataStr = "";
					// A missing "data" leaves dataStr empty. new JSONArray("") then throws, the
					// outer catch only logs it, and the list stays empty.
					if (!dataObj.isNull("data")) dataStr += dataObj.get("data");

					objArray = new JSONArray(dataStr);

					dataAdapter.setOnStartClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// Each start view's tag must be that row's JSONObject. A row
								// without "id" throws JSONException, which is caught below, and no
								// request is sent.
								JSONObject jsonObj = (JSONObject) v.getTag();

								if (mAuthTask == null) {
									mAuthTask = new HttpPostTask();
								}

								ArrayMap<String, String> params = new ArrayMap<>();

								params.put("teachingId", jsonObj.getString("id"));
								params.put("teaching_id", jsonObj.getString("id"));

								utils.SupplementParams(CourseOnlineListActivity.this, params, baseApp);

								mAuthTask.setTaskHandler(new GetOpenStudentWindowTaskHandler());

								mAuthTask.post(postUri + "/teaching/openStudentWindow.do", params, null);

								// The dialog is shown after posting.
								// GetOpenStudentWindowTaskHandler dismisses it when the request fails or an error
								// message comes back.
								dialogLoading.setContext("启动教学中，请稍候...");
								dialogLoading.show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});

					dataAdapter.setData(objArray);
					// The list was attached to this adapter in initView, so this redraw shows the
					// new rows.
					dataAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView(){
		coureseList = findViewById(R.id.coureseList);

		dialogLoading = new LoadingDialogControl(this);

		dataAdapter = new CourseListAdapter(this);
		coureseList.setAdapter(dataAdapter);
		
		ImageView back = findViewById(R.id.courseListBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Exit();
			}
		});
	}

	private void resetLogin() {
		dialogLoading.setContext("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...");
		dialogLoading.show();
	}
	
	   private void Exit() {
			// Takes this activity out of the app's list, where onCreate added it.
			baseApp.removeActivity(this);

			Intent intent = new Intent();
			intent.putExtra("coachId", coachId);
			// coachId is passed on as received, including null.
			intent.setClass(CourseOnlineListActivity.this, TeachingMainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

			finish();
		}

		@Override   
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			//监听用户的点击事件，假如用户点击的是back键
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Exit();
				
				//这里返回false告诉系统，我们接受完毕无需传递到下级（即自己处理完毕，无需系统后续操作）
				return false;
			}
			
			return super.onKeyDown(keyCode, event);
		}
		

	private class GetOpenStudentWindowTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void progressUpdate(long progress, long max) {
		}

		@Override
		public void taskSuccessful(String result) {
			String errorMessage = "";
			try {
				if(!TextUtils.isEmpty(result)){
					// This exact reply skips parsing and calls baseApp.exit() instead.
					if(result.equals("999999")){
						baseApp.exit();
					}else{
						JSONObject jsonObj = new JSONObject(result);

						errorMessage = "";

						// Concatenation turns error_msg into text. With no error_msg the dialog
						// stays up until the opType "104" broadcast dismisses it.
						if(!jsonObj.isNull("error_msg"))  errorMessage += jsonObj.get("error_msg");
					}
				}
			}catch(Exception e){
				errorMessage = e.getMessage();
			}finally {
				// Spaces are removed before the emptiness test. An error_msg made only of spaces
				// therefore shows no toast and leaves the dialog open.
				if(!TextUtils.isEmpty(errorMessage.replace(" ", ""))){
					dialogLoading.dismiss();
					Toast.makeText(CourseOnlineListActivity.this, errorMessage, Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void taskFailed(int errorCode, String errorMessage) {
			// Any failed request closes the dialog and shows the network message, whatever
			// errorCode holds.
			dialogLoading.dismiss();
			Toast.makeText(CourseOnlineListActivity.this, "服务器没有返回数据!请检查网络连接状态...", Toast.LENGTH_LONG).show();
		}

		@Override
		public void taskCancel() {
			// Clearing the task makes the next start click create a new HttpPostTask.
			mAuthTask = null;
		}
	}
}
