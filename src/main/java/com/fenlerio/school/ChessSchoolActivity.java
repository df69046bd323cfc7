/*
 * Builds a school home page from two chained POST requests, and loads a teacher's online teaching
 * list when that teacher is tapped. dataLoading posts the home-page request. On status "200",
 * GetNewsHttpTaskHandler fills the notice list and requests the class-room list, which
 * GetStudentCoachAllTaskHandler turns into the teacher list. A teacher tap posts that teacher's
 * user_id, and GetTeacheringHttpTaskHandler forwards the reply to CourseOnlineListActivity and
 * closes this screen. A non-exported receiver opens TeachingOnlineActivity when a broadcast
 * carries opType "104".
 */
package com.fenlerio.school;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.fenlerio.adapter.SchoolNoticeAdapter;
import com.fenlerio.adapter.SchoolTeacherAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类已经废弃不用了!!!
 */
@Deprecated
@SuppressLint("NewApi")
public class ChessSchoolActivity extends BaseActivity {
	private final static String TAG = "ChessSchoolActivity";
	private BaseApplication baseApp;
	private Utils utils;
	private ListView teacherList, noticeList;
	private SchoolTeacherAdapter teacherAdapter;
	private SchoolNoticeAdapter noticeAdapter;
	/**
	 * cachePath is handed to SchoolTeacherAdapter. teacheringOnline keeps the last raw
	 * teaching-list reply.
	 */
	private String cachePath, teacheringOnline;
	private LoadingDialogControl loadingDialog;
	/**
	 * Every request on this screen shares this one task. It is created on first use and cleared by
	 * each handler's taskCancel, so the next request builds a fresh one.
	 */
	private HttpPostTask mAuthTask;
	private ChessSchoolReceiver chessSchoolReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_chess_school, false);

		BaseApplication.getInstance().addActivity(this);

		utils = Utils.getInstance();

		loadingDialog = new LoadingDialogControl(this);

		// init has to run before dataLoading, because the reply handlers write into noticeList and
		// teacherList, which init looks up.
		init();
		dataLoading();

		chessSchoolReceiver = new ChessSchoolReceiver();
        IntentFilter filter = new IntentFilter();

        // ChessSchoolReceiver acts only on an intent whose "nettyData" extra holds JSON with
        // opType "104". Intents without that extra, such as the system actions added below, fall
        // through its isEmpty check.
        filter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        filter.addAction("android.intent.action.BOOT_COMPLETED");
    	filter.addAction("android.intent.action.ACTION_SHUTDOWN");
    	filter.addAction("android.intent.action.BATTERY_CHANGED");

        // The receiver is registered on this activity's context, and that is why onDestroy has to
        // unregister it.
        ContextCompat.registerReceiver(this, chessSchoolReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(chessSchoolReceiver);
	}

    private void init(){
		// baseApp is only set here. The request code passes it to SupplementParams.
		if(baseApp == null) baseApp = BaseApplication.getInstance();

		teacherList = (ListView) findViewById(R.id.chess_list_teacher);
		teacherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reuses the shared task when one exists. Setting a handler below replaces
				// whatever handler the previous request left on it.
				if(mAuthTask == null){
					mAuthTask = new HttpPostTask();
				}
				ArrayMap<String, String> params = new ArrayMap<>();
				// Each adapter item is cast to JSONObject. optString gives "" when an item has no
				// user_id, and the request is still sent.
				params.put("user_id", ((JSONObject) teacherAdapter.getItem(position)).optString("user_id"));
				utils.SupplementParams(ChessSchoolActivity.this, params, baseApp);
				mAuthTask.setTaskHandler(new GetTeacheringHttpTaskHandler());
				mAuthTask.post(postUri + "/teaching/getTeachingonlineList.do", params, null);
				// The dialog stays up until GetTeacheringHttpTaskHandler's success or failure
				// callback dismisses it.
				loadingDialog.setContext("加载中，请稍候...");
				loadingDialog.show();
			}

		});

		noticeList = (ListView) findViewById(R.id.chess_list_notice);
		
		ImageView imageViewBack = (ImageView) findViewById(R.id.chessSchoolBack);
		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
		ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
		
		imageViewBack.setOnClickListener(ImageViewClickListener);
		imageView1.setOnClickListener(ImageViewClickListener);
		imageView2.setOnClickListener(ImageViewClickListener);
		imageView3.setOnClickListener(ImageViewClickListener);
	}
    
    /**
     * The back arrow and the three images share this listener. Only the back arrow has an action,
     * so taps on imageView1 to imageView3 do nothing.
     */
    View.OnClickListener ImageViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.chessSchoolBack){
				quit();
			}
		}
	};
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// Back goes through quit(), the same as the back arrow. Returning false keeps
    		// super.onKeyDown from running.
    		quit();
    		return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
	private void dataLoading() {
		if(mAuthTask == null){
			mAuthTask = new HttpPostTask();
		}
		ArrayMap<String, String> params = new ArrayMap<>();
		utils.SupplementParams(ChessSchoolActivity.this, params, baseApp);
		mAuthTask.setTaskHandler(new GetNewsHttpTaskHandler());
		// The reply handler chains the second request. The dialog shown next stays up across both
		// requests until GetStudentCoachAllTaskHandler's success callback closes it.
		mAuthTask.post(postUri + "schoolhomepage/getSchoolHomePageInfo.do", params, null);
		loadingDialog.setContext("加载中，请稍候...");
		loadingDialog.show();
	}
	
   /**
    * Handles the notice response. When status_code is "200" it fills the notice list and requests
    * the teacher list. Any other outcome closes the dialog and shows a toast.
    */
   private class GetNewsHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
		
		@Override
		public void progressUpdate(long progress, long max) {
		}

		@Override
		public void taskSuccessful(String result) {
			// A new adapter is built for every reply, so any earlier notice data is dropped.
			noticeAdapter = new SchoolNoticeAdapter(ChessSchoolActivity.this);
			//数据页面显示
    		String errorMessage = "";
    		try {
        		if(!TextUtils.isEmpty(result)){
    	 			JSONObject jsonObj = new JSONObject(result);
    	 			
    	 			errorMessage = "";
    	 			
    	 			// Concatenation turns status_code into a string. Both a numeric 200 and the
    	 			// string "200" therefore pass the check below.
    	 			if(!jsonObj.isNull("status_code"))  errorMessage += jsonObj.get("status_code");    	 			
    	 			
    	 			if(errorMessage.equals("200")){
    	 				// A missing or null "notice" still calls setData, passing null.
    	 				if(!jsonObj.isNull("notice"))
    	 					noticeAdapter.setData(jsonObj.getJSONObject("notice"));
    	 				else
    	 					noticeAdapter.setData(null);
    	 				
    	 				noticeList.setAdapter(noticeAdapter);

						// The dialog stays open here. GetStudentCoachAllTaskHandler closes it when
						// the class-room reply arrives.
						if(mAuthTask == null){
							mAuthTask = new HttpPostTask();
						}
		    	 		
		    	 		ArrayMap<String, String> params = new ArrayMap<>();

		    	 		utils.SupplementParams(ChessSchoolActivity.this, params, baseApp);

		    	 		// Swapping the handler on the same task sends the next reply to the
		    	 		// teacher-list handler.
		    	 		mAuthTask.setTaskHandler(new GetStudentCoachAllTaskHandler());
		    	 		mAuthTask.post(postUri + "main/getStudentClassRoom.do", params, null);
    	 			}else{
    	 				loadingDialog.dismiss();
    	 				Toast.makeText(ChessSchoolActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
    	 			}
     	 		}else{
     	 			loadingDialog.dismiss();
     	 			Toast.makeText(ChessSchoolActivity.this, "服务器没有返回数据!请检查网络连接状态...", Toast.LENGTH_LONG).show();
     	 		}
        	}catch(Exception e){
        		loadingDialog.dismiss();
        		// The toast shows the raw reply, a space, then the exception message. For example,
        		// a non-JSON reply appears followed by the JSON parse error.
        		errorMessage = result + " " + e.getMessage();
        		Toast.makeText(ChessSchoolActivity.this, errorMessage, Toast.LENGTH_LONG).show();
        	}
		}

		@Override
		public void taskFailed(int errorCode, String errorMessage) {
			loadingDialog.dismiss();
			Toast.makeText(ChessSchoolActivity.this, "服务器没有返回数据!请检查网络连接状态...", Toast.LENGTH_LONG).show();
		}

		@Override
		public void taskCancel() {
			mAuthTask = null;
		}
   }
   
   private class GetStudentCoachAllTaskHandler implements HttpPostTask.HttpTaskHandler {
	
		@Override
		public void progressUpdate(long progress, long max) {
		}
	
		@Override
		public void taskSuccessful(String result) {
			// Dismisses first, so the dialog closes whatever the reply holds.
			loadingDialog.dismiss();
			//数据页面显示
    		String errorMessage = "";
    		try {
    			if(!TextUtils.isEmpty(result)){
    				JSONObject jsonObj = new JSONObject(result);
    				
    				errorMessage = "";
    				
    				// The "data" value is turned into text and then parsed again as a JSONArray.
    				// If it is not an array, the JSONException lands in the catch and its message
    				// is toasted.
    				if(!jsonObj.isNull("data"))  errorMessage += jsonObj.get("data");
    				
    				// An absent or null "data" leaves the string empty. That shows the failure
    				// toast and keeps the old list.
    				if(!TextUtils.isEmpty(errorMessage)){
    					JSONArray objArray = new JSONArray(errorMessage);
    					
    					teacherAdapter = new SchoolTeacherAdapter(ChessSchoolActivity.this, cachePath);
    					teacherAdapter.setData(objArray);
    					teacherList.setAdapter(teacherAdapter);

    				}else{
    					Toast.makeText(ChessSchoolActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
    				}
    			}else{
    				Toast.makeText(ChessSchoolActivity.this, "服务器没有返回数据!请检查网络连接状态...", Toast.LENGTH_LONG).show();
    			}
    		}catch(Exception e){
    			errorMessage = result + " " + e.getMessage();
    			Toast.makeText(ChessSchoolActivity.this, errorMessage, Toast.LENGTH_LONG).show();
    		}
		}
	
		@Override
		public void taskFailed(int errorCode, String errorMessage) {
		}

		@Override
		public void taskCancel() {
			mAuthTask = null;
		}
   }

	private class GetTeacheringHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void progressUpdate(long progress, long max) {
		}

		@Override
		public void taskSuccessful(String result) {
			loadingDialog.dismiss();
			//数据页面显示
			String errorMessage = "";
			try {
				if(!TextUtils.isEmpty(result)){
					// The reply is stored and forwarded without parsing. CourseOnlineListActivity
					// reads its "data" array.
					teacheringOnline = result;

					Intent intent = new Intent();
					intent.setClass(ChessSchoolActivity.this, CourseOnlineListActivity.class);
					intent.putExtra("teacheringOnline", teacheringOnline);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					// This screen finishes after the hand-off, so Back on the course list does not
					// come here. That screen's Exit opens TeachingMainActivity instead.
					finish();
				}else{
					Toast.makeText(ChessSchoolActivity.this, "服务器没有返回数据!请检查网络连接状态...", Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){
				errorMessage = result + " " + e.getMessage();
				Toast.makeText(ChessSchoolActivity.this, errorMessage, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void taskFailed(int errorCode, String errorMessage) {
			loadingDialog.dismiss();
			Toast.makeText(ChessSchoolActivity.this, "服务器没有返回数据!请检查网络连接状态...", Toast.LENGTH_LONG).show();
		}

		@Override
		public void taskCancel() {
			mAuthTask = null;
		}
	}

    /**
     * Reads a teaching reply. Unless status_code is "505", it posts the reply's id to open the
     * student window, and the answer goes to GetOpenStudentWindowTaskHandler.
     */
    private class GetTeachingStudentTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long progress, long max) {
        }

        @Override
        public void taskSuccessful(String result) {
            String errorMessage = "";
            try {
                if(!TextUtils.isEmpty(result)){
                    JSONObject jsonObj = new JSONObject(result);

                    errorMessage = "";

                    String statusCode;

                    // getString also accepts a number, so both 505 and "505" stop the chain.
                    if (jsonObj.isNull("status_code"))
                        statusCode = "";
                    else
                        statusCode = jsonObj.getString("status_code");

                    if (!statusCode.equals("505")) {
                        String id;

                        if (jsonObj.isNull("id"))
                            id = "";
                        else
                            id = jsonObj.getString("id");

                        ArrayMap<String, String> params = new ArrayMap<>();

                        params.put("teachingId", id);
                        params.put("teaching_id", id);
                        // The same id is sent as teachingId, teaching_id and id. A reply with no
                        // "id" sends three empty values.
                        params.put("id", id);

                        utils.SupplementParams(ChessSchoolActivity.this, params, baseApp);

                        // mAuthTask must already be set here, because this path does not create it
                        // on demand like the other call sites.
                        mAuthTask.setTaskHandler(new GetOpenStudentWindowTaskHandler());

                        mAuthTask.post(postUri + "/teaching/openStudentWindow.do", params, null);
                    }
                }
            }catch(Exception e){
                Log.d(TAG, "taskSuccessful: " + e.getLocalizedMessage());

                errorMessage = e.getMessage();
            }finally {
                // errorMessage stays empty unless an exception set it, so only a failure closes
                // the dialog. Spaces are stripped first, so a blank message counts as empty.
                if(!TextUtils.isEmpty(errorMessage.replace(" ", ""))){
                    loadingDialog.dismiss();
                    Toast.makeText(ChessSchoolActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void taskFailed(int errorCode, String errorMessage) {
        }

        @Override
        public void taskCancel() {
            mAuthTask = null;
        }
    }

	private class ChessSchoolReceiver extends BroadcastReceiver {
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

					// The received intent itself is re-targeted, so its own extras, including
					// nettyData, travel along with teacherId and title.
					if (opType.equals("104")) {
						intent.setClass(ChessSchoolActivity.this, TeachingOnlineActivity.class);
						intent.putExtra("teacherId", teachingId);
						intent.putExtra("title", title);

						// Only a broadcast that leads on closes the dialog.
						loadingDialog.dismiss();
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						finish();
					}
				}
            }catch(JSONException e){
				// Malformed nettyData shows the parser's message. Other exception types are not
				// caught here.
				Toast.makeText(ChessSchoolActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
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
					// This exact reply skips JSON parsing and calls baseApp.exit() instead.
					if(result.equals("999999")){
						baseApp.exit();
					}else{
						JSONObject jsonObj = new JSONObject(result);

						errorMessage = "";

						// Only an "error_msg" value produces the toast below. A reply without one
						// leaves the dialog open for ChessSchoolReceiver to close on opType "104".
						if(!jsonObj.isNull("error_msg"))  errorMessage += jsonObj.get("error_msg");
					}
				}
			}catch(Exception e){
				errorMessage = e.getMessage();
			}finally {
				if(!TextUtils.isEmpty(errorMessage.replace(" ", ""))){
					loadingDialog.dismiss();
					Toast.makeText(ChessSchoolActivity.this, errorMessage, Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void taskFailed(int errorCode, String errorMessage) {
		}

		@Override
		public void taskCancel() {
			mAuthTask = null;
		}
	}
}
