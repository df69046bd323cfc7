/*
 * Shows the user's friends as a paged, keyword-filtered list fetched over HTTP, and lets the user
 * challenge an idle online friend, watch a busy one, or open a friend's details. onResume, the
 * keyword watcher and the pull gestures all set the page offset `start` and call init, and
 * FriendListHttpTaskHandler either replaces or appends the adapter's rows depending on that
 * offset. A challenge tap checks a per-friend deadline kept in ShareUtils under friend_id +
 * "KeepTime" before opening the game-parameter dialog. The Carena receiver handles the server's
 * replies and moves to the look-on or game screen, finishing this one.
 */
package com.fenlerio.zyjy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.chess.FriendLookOutActivity;
import com.fenlerio.chess.GamePlayActivity;
import com.fenlerio.controls.GamePlayLiveDialog;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PlayGameParamDialog;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.controls.WaitDialogControl;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zysj.R;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//好友列表
public class FriendListActivity extends BaseActivity implements
		View.OnClickListener, PullUpRefreshView.OnFooterRefreshListener,
		PullUpRefreshView.OnHeaderRefreshListener {
	/**
	 * Shown once in onCreate and dismissed by whichever list response arrives first, success or
	 * failure.
	 */
	private LoadingDialogControl loadingDialog;
	private ListView friendList;
	private PullUpRefreshView mRefreshView;
	private FriendListAdapter teacherAdapter;
	private TextView tv_cancle,tv_gameTitle;
	private EditText et_keyword;
	private ImageView ImageView_playing_back,ImageView_tian_info;
	private Utils utils;
	/**
	 * Shown after a challenge is confirmed; the receiver's opType "35" and "3"/"BUSY" branches
	 * dismiss it.
	 */
	WaitDialogControl waitDialog;
	/**
	 * Page size sent with every list request.
	 */
	private int limit = 10;
	/**
	 * Row offset of the page being requested; the response handler reads it to choose between
	 * replacing and appending rows.
	 */
	private int start = 0;
	/**
	 * Holds the per-friend challenge deadlines read by iSTimeout and initTime and written by
	 * initDate.
	 */
	ShareUtils	shareutils = new ShareUtils(this);
	private Carena  mCartagena = new Carena();
	/**
	 * Set by the "isSecond" extra or by a rejected challenge; while true and a deadline is stored,
	 * a challenge tap skips the parameter dialog.
	 */
	private Boolean isSecond=false;
	/**
	 * Counts deadline recordings since the last timeout; initDate runs only while it is 0.
	 */
	private int num=0;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run before initEvent, which attaches listeners to the views it finds, and
		// before the first request in onResume reads et_keyword.
		setView(R.layout.activity_friend_list,false);
		initView();
		showDialog();
		initEvent();
		utils = Utils.getInstance();
		// 注册广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
		intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
		intentFilter.addAction(Intent.ACTION_SHUTDOWN);
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// Registered here and unregistered in onDestroy so the receiver lives exactly as long as
		// the activity.
		ContextCompat.registerReceiver(this, mCartagena, intentFilter,
				ContextCompat.RECEIVER_NOT_EXPORTED);

		// Only the exact string "true" counts, which is the form FriendInfoActivity sends when it
		// reopens this list. Setting num to 5 keeps the challenge tap from calling initDate, so a
		// reopened list uses the deadline already stored for that friend instead of starting a
		// new one.
		if(getIntent().hasExtra("isSecond")&&"true".equals(getIntent().getStringExtra("isSecond"))){
			isSecond=true;
			num=5;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume with the current keyword, from the first page.
		start = 0;
		init();
	}

	private void showDialog() {
		loadingDialog = new LoadingDialogControl(FriendListActivity.this);
		loadingDialog.setContext("加载数据中...");
		loadingDialog.show();
	}

	/**
	 * Sends the trimmed keyword with limit and start. The handler reads start again when the reply
	 * arrives, so the offset in effect at that moment decides replace or append.
	 */
	private void init() {
		HttpPostTask task = new HttpPostTask();
		task.setTaskHandler(new FriendListHttpTaskHandler());
		ArrayMap<String, String> paramMap = new ArrayMap<>();
		paramMap.put("friendName", et_keyword.getText().toString().trim());
		paramMap.put("limit", limit+"");
		paramMap.put("start", start+"");
		task.post(serverUrl + "friend/getFriendList.do", paramMap, null);
	}
	/**
	 * Undoes a pull-up's offset step so the next pull-up asks for the same page again; for example
	 * a failed request at start 20 leaves start at 10. Page 0 is never pushed below zero.
	 */
	private void refreshFailed() {
		if (start > 0) {
			start -= limit;
		}
		mRefreshView.onFooterRefreshComplete();
		mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
	}
	/**
	 * Registers this activity as the pull-up and pull-down listener, which routes the gestures to
	 * onFooterRefresh and onHeaderRefresh.
	 */
	private void initEvent() {
		ImageView_playing_back.setOnClickListener(this);
		// PullUpRefreshView 接口回调
		mRefreshView.setOnFooterRefreshListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setLastUpdated(new Date().toLocaleString());
		et_keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reruns the request from the first page.
				start = 0;
				init();
			}
		});
	}

	private void initView() {
		friendList = (ListView) findViewById(R.id.lv_list);
		mRefreshView = (PullUpRefreshView) findViewById(R.id.refreshView);
		teacherAdapter = new FriendListAdapter(FriendListActivity.this);
		friendList.setAdapter(teacherAdapter);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		ImageView_playing_back=(ImageView)findViewById(R.id.iv_title_back);
		ImageView_tian_info=(ImageView)findViewById(R.id.ImageView_tian_info);
		ImageView_tian_info.setVisibility(View.VISIBLE);
		ImageView_tian_info.setOnClickListener(this);
		tv_gameTitle=(TextView)findViewById(R.id.tv_title);
		tv_gameTitle.setText("好友列表");
		waitDialog = new WaitDialogControl(FriendListActivity.this, R.style.dialog);
		waitDialog.setOnDialogCallBackListener(new WaitDialogControl.ChoiceDialogCallBack() {
			@Override
			public void CallBackListener(String choice) {
				// Only the "No" choice is acted on; any other value does nothing here.
				if (choice.equals("No")) {
					sendNetty(31);
				}
			}
		});
	}
	/**
	 * Binds the friend rows held in one JSONArray; each row's buttons act through the activity's
	 * fields and methods, so it works only as an inner class.
	 */
	public class FriendListAdapter extends BaseAdapter {

		private Context mContext;
		private JSONArray dataJsonArray;
		private BaseApplication baseApp;
		private String resourceUrl;

		public FriendListAdapter(Context context) {
			this.mContext = context;
			this.baseApp = BaseApplication.getInstance();
			resourceUrl = mContext.getResources().getString(R.string.resource_url);
		}

		/**
		 * Appends into the array last given to setData, so setData must have run first; a bad row
		 * stops the loop and the exception is rethrown to the response handler, which then calls
		 * refreshFailed.
		 */
		public void addData(JSONArray array) throws Exception {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject row = array.getJSONObject(i);
					dataJsonArray.put(row);
				}

			} catch (Exception e) {
				throw e;
			}
			this.setData(dataJsonArray);
		}

		/**
		 * Keeps the given array itself, with no copy, so later appends through addData change the
		 * same object.
		 */
		public void setData(JSONArray data) {
			dataJsonArray = data;
		}

		@Override
		public int getCount() {
			// A null array before the first successful load counts as an empty list.
			return dataJsonArray == null ? 0 : dataJsonArray.length();
		}

		@Override
		public Object getItem(int position) {
			try {
				// Returns null when the position cannot be read instead of throwing.
				return dataJsonArray.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				ViewHolder viewHolder;
				// Inflates and looks up the child views only for a new row; recycled rows reuse
				// the holder stored in the tag.
				if (convertView == null) {
					viewHolder = new ViewHolder();

					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_friend_list, parent, false);
					viewHolder.image_friend = (ImageView) convertView
							.findViewById(R.id.image_friend);
					viewHolder.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					viewHolder.tv_level = (TextView) convertView
							.findViewById(R.id.tv_level);
					viewHolder.tv_describe = (TextView) convertView
							.findViewById(R.id.tv_describe);
					viewHolder.tv_state = (TextView) convertView
							.findViewById(R.id.tv_state);
					viewHolder.tv_describe_state = (TextView) convertView
							.findViewById(R.id.tv_describe_state);
					viewHolder.tv_score = (TextView) convertView
							.findViewById(R.id.tv_score);
					viewHolder.tv_challenge = (TextView) convertView
							.findViewById(R.id.tv_challenge);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				final JSONObject item = dataJsonArray.getJSONObject(position);
				 // Every field read below treats a missing or JSON-null value as an empty string.
				 String friend_id = item.isNull("friend_id") ? "" : item.getString("friend_id");
				 final String onlineStatus = item.isNull("onlineStatus") ? "" : item.getString("onlineStatus");
				
				// 头像
				Picasso.with(mContext)
						.load(resourceUrl + (item.isNull("face_img") ? "" : item.getString("face_img")))
						.placeholder(R.drawable.navigation_drawer_icon)
						.into(viewHolder.image_friend);
				// 名称
				viewHolder.tv_name.setText(item.isNull("friend_name") ? "" : item.getString("friend_name"));
				// 昵称
				viewHolder.tv_describe.setText(item.isNull("nice_name") ? "" : item.getString("nice_name"));
				final String friend_name = item.isNull("friend_name") ? "" : item.getString("friend_name");
				final String face_img = item.isNull("face_img") ? "" : item.getString("face_img");
				final String table_id = item.isNull("table_id") ? "" : item.getString("table_id");
				// 等级
				String level = item.isNull("level") ? "" : item.getString("level");
				// An empty level shows "LV0"; otherwise the raw value is prefixed, so "3" shows
				// "LV3".
				if (StringUtils.isNullOrEmpty(level)) {
					viewHolder.tv_level.setText("LV0");
				} else {
					viewHolder.tv_level
							.setText("LV"
									+ (item.isNull("level") ? "" : item.getString("level")));
				}
				// 0 离线 1 在线（有桌号时为忙碌）
				if ("0".equals(onlineStatus)) {
					viewHolder.tv_state.setBackgroundResource(R.drawable.online3);
					viewHolder.tv_describe_state.setText("离线");
					viewHolder.tv_challenge.setVisibility(View.INVISIBLE);
				} else if ("1".equals(onlineStatus)) {
					if (StringUtils.isNullOrEmpty(table_id)) {
						viewHolder.tv_state.setBackgroundResource(R.drawable.online1);
						viewHolder.tv_describe_state.setText("在线");
						viewHolder.tv_challenge.setVisibility(View.VISIBLE);
						viewHolder.tv_challenge.setText("挑战");
					}else{
						viewHolder.tv_state.setBackgroundResource(R.drawable.online2);
						viewHolder.tv_describe_state.setText("忙碌");
						viewHolder.tv_challenge.setText("旁观");
						viewHolder.tv_challenge.setVisibility(View.VISIBLE);
					}
				}
				// 积分
				viewHolder.tv_score.setText(item.isNull("cur_score") ? "" : item.getString("cur_score"));

				// 挑战按钮点击事件
				viewHolder.tv_challenge
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
                            // Only an online friend with no table gets the challenge flow; every
                            // other tap on a visible button is a look-on request for that friend's
                            // table.
                            if("1".equals(onlineStatus)&&StringUtils.isNullOrEmpty(table_id)) {
								/** 二次进入时只记录一次截止时间 */
								if(isSecond &&num==0){
									initDate(friend_id);
									num++;
								}
								// Example: a deadline recorded at 10:00:00 is 10:02:00, so a tap
								// at 10:03:00 clears it and resets isSecond and num, while a tap
								// at 10:01:00 reaches initTime instead.
								if (iSTimeout(friend_id)) { // 已超过截止时间则清除记录
									shareutils.clearShare(friend_id + "KeepTime");
									isSecond=false;
									num=0;
								} else {
									initTime(friend_id);// 未超时则提示剩余时间
								}
								// The dialog opens on a first entry, or when no deadline is
								// stored; a reopened list with a live deadline shows only the
								// remaining-time dialog.
								if (!isSecond || StringUtils.isNullOrEmpty(shareutils.getStringForShare(friend_id + "KeepTime", "Second"))) {
									/** 非二次进入时弹出对弈参数框 */
									final PlayGameParamDialog dia = new PlayGameParamDialog(
											FriendListActivity.this,
											R.style.dialog);
									dia.setCallBackListener(new PlayGameParamDialog.DialogCallBack() {
										@Override
										public void CallBackListener(
												String choice, String color,
												String minutes, String second) {
											if ("No".equals(choice)) {
												dia.dismiss();
											} else if ("Yes".equals(choice)) {
												// Both minutes and seconds must be filled; an empty
												// field shows a toast and keeps the dialog open.
												if (StringUtils
														.isNullOrEmpty(minutes)) {
													showToastS("请填写分钟");
												} else if (StringUtils
														.isNullOrEmpty(second)) {
													showToastS("请填写秒数");
												} else {
													sendNetty(30,
															color, friend_name,
															"1", minutes,
															second, friend_id,
															face_img);
													dia.dismiss();
													waitDialog.show();
													waitDialog.countDown();
												}

											}
										}
									});
									dia.show();
								}
						        }else{
									/** 旁观 */
									lookOutGame(table_id, friend_id);
								}
							}
						});
				// item点击事件
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the row's id, status and table, plus isSecond as the text "true"
						// or "false", which is the exact form onCreate checks when the list is
						// reopened.
						Intent intent = new Intent(mContext, FriendInfoActivity.class);
						// 朋友id
						intent.putExtra("friend_id", friend_id);
						// 朋友在线状态
						intent.putExtra("onlineStatus", onlineStatus);
						intent.putExtra("table_id", table_id);
						intent.putExtra("isSecond", ""+String.valueOf(isSecond));
						mContext.startActivity(intent);
						// Finishing here means the friend screen has to start a new list activity
						// to come back.
						FriendListActivity.this.finish();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		public final class ViewHolder {
			public ImageView image_friend;
			public TextView tv_name, tv_describe, tv_level, tv_state,
					tv_describe_state, tv_score, tv_challenge;

		}

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Dispatches on the clicked view's id for the three header controls registered in initView
		// and initEvent.
		if (i == R.id.iv_title_back) {//返回
			this.quit();

		} else if (i == R.id.ImageView_tian_info) {//add
			startActivity(new Intent(FriendListActivity.this,AddFriendActivity.class));
		} else if (i == R.id.tv_cancle) {
			// Clearing the text fires the keyword watcher, which reloads the list from the first
			// page.
			et_keyword.setText("");
			hideInputMethod();
		}
	}

	// 上拉加载
	@Override
	public void onFooterRefresh(PullUpRefreshView view) {
		// The step is limit, so each pull-up asks for the next page. With limit 10, the third
		// page uses start = 20.
		start += limit;
		init();
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullUpRefreshView view) {
		start = 0;
		init();
	}
	/**
	 * Handles every list response; the first one to arrive closes the loading dialog.
	 */
	class FriendListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
		@Override
		public void taskSuccessful(String result) {
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			try {
				// An empty body changes neither the rows nor the refresh indicators.
				if (!TextUtils.isEmpty(result.toString())) {
					JSONObject object = new JSONObject(result);
					String data = object.isNull("data") ? "" : object.getString("data");
					String status_code = object.isNull("status_code") ? "" : object.getString("status_code");

					if (status_code.equals("200")) {
						JSONArray dataJsonArray = new JSONArray(data);
						// Offset 0 means a fresh load: the whole list is replaced rather than
						// appended to.
						if (start == 0) {
							teacherAdapter.setData(dataJsonArray);
							teacherAdapter.notifyDataSetInvalidated();
						} else {
	
							// 上拉到底部文字展示
							if (dataJsonArray.length() > 0) {
								teacherAdapter.addData(dataJsonArray);
							} else {
								// An empty later page shows a toast and leaves start at the
								// advanced offset.
								showToastL("已经是最后一条数据了！");
							}
						}
						if (teacherAdapter != null) {
							teacherAdapter.notifyDataSetChanged();
						}
						mRefreshView.onFooterRefreshComplete();
						mRefreshView.onHeaderRefreshComplete(new Date()
								.toLocaleString());
					} else {
						refreshFailed();
					}
				}
			} catch (Exception e) {
				String msg = "成功" + result + e.getMessage();
				// A parse failure or a rethrown addData error is handled like a failed request.
				refreshFailed();
			}
		}
		@Override
		public void taskFailed(int statusCode, String errorMsg) {
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			// Rolls back the page offset and stops both refresh indicators.
			refreshFailed();
		}

		@Override
		public void progressUpdate(long currentSize, long totalSize) {

		}

		@Override
		public void taskCancel() {

		}
	}

	public void sendNetty(int type) {
		String id = UUID.randomUUID() + "";
	}

	//请求他人
	public void sendNetty(int type, String color, String friendName, String desFlag, String minutes,
						  String second, String friendId, String faceImg) {
		String id = UUID.randomUUID() + "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mCartagena);
	}
	/**
	 * Reacts to server messages carried in the "nettyData" extra as JSON text; the three branches
	 * key on opType, and on iden or type.
	 */
	class Carena extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
					// The other actions in the filter reach this method but match no branch, so
					// they are ignored.
					if ( "com.fenlerio.service.INTENT_NETTY_ACTION".equals(intent.getAction()) ) {
						String nettyData = intent.getExtras().getString("nettyData");
						Log.e("--netty4-->", "FriendInfoActivity：nettyData是：" + nettyData);
						
						if (!TextUtils.isEmpty(nettyData)) {
						JSONObject nettyJo = new JSONObject(nettyData);
						String tableId = nettyJo.isNull("tableId") ? "" : nettyJo.getString("tableId");
						String opType = nettyJo.isNull("opType") ? "" : nettyJo.getString("opType");
						String iden = nettyJo.isNull("iden") ? "" : nettyJo.getString("iden");
						String type = nettyJo.isNull("type") ? "" : nettyJo.getString("type");
							
							
							 // A look-on request that went through: the table id is saved and the
							 // raw message goes on to the look-on screen, which replaces this one.
							 if (opType.equals("3") && "SEE".equals(iden)) {
								utils.saveSharedPreferences(FriendListActivity.this,
										"gameTableId", tableId);
								Intent intent2 = new Intent();
								intent2.setClass(FriendListActivity.this,FriendLookOutActivity.class);
								intent2.putExtra("FriendgameBeginNettyInfo",
										nettyData);
								startActivity(intent2);
								overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
								FriendListActivity.this.finish();
							} else if ("35".equals(opType)) {//0被请求方拒绝  1被请求方忙碌  2被请求方离线  3被请求方同意
								

								// A rejection sets isSecond, so while num is still 0 the next
								// challenge tap records a two-minute deadline and the parameter
								// dialog stays closed until it passes.
								if ("0".equals(type)) {//0被请求方拒绝
									showToastS("好友拒绝挑战！");
									isSecond=true;
									waitDialog.dismiss();
								} else if ("3".equals(type)) {//3被请求方同意
									waitDialog.dismiss();
								} else if ("2".equals(type)) {//2被请求方离线
									showToastS("好友已离线！");
									waitDialog.dismiss();
								}else if("1".equals(type)){
									showToastS("好友正在忙碌！");
									waitDialog.dismiss();
									// The friend's state has changed, so the list is fetched again
									// with the current offset.
									init();
								}
							} else if (opType.equals("3") && "BUSY".equals(iden)) {
								waitDialog.dismiss();
								// 开始下棋
								utils.saveSharedPreferences(FriendListActivity.this, "gameTableId", tableId);
								Intent intent2 = new Intent();
								intent2.setClass(FriendListActivity.this,GamePlayActivity.class);
								intent2.putExtra("gameBeginNettyInfo", nettyData);
								intent2.putExtra("Back","backChess");
								startActivity(intent2);
								overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
								FriendListActivity.this.finish();
							}
						}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}// onReceive()
	}// BroadcastReceiver

	/** 旁观 */
	private void lookOutGame(String tableId, String friendId) {

		// Sends the table and friend ids together with the parameters SupplementParams adds; the
		// reply goes to GameBeginHttpTaskHandler.
		HttpPostTask httpPostTask = new HttpPostTask();
		ArrayMap<String, String> paramMap = new ArrayMap<String, String>();
		paramMap.put("tableId", tableId);
		paramMap.put("friendId", friendId);
		utils.SupplementParams(mContext, paramMap, baseApp);
		httpPostTask.setTaskHandler(new GameBeginHttpTaskHandler());
		httpPostTask.post(serverUrl + "weekly/onLookerGame.do", paramMap, null);
	}

	// 判断旁观是否能够继续
	class GameBeginHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
		/**
		 * A 200 status changes nothing here; the switch to the look-on screen happens only in the
		 * receiver's "3"/"SEE" branch. Any other status shows a toast.
		 */
		@Override
		public void taskSuccessful(String result) {
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject object = new JSONObject(result);
					String status_code = object.isNull("status_code") ? ""
							: object.getString("status_code");
					String error_msg = object.isNull("error_msg") ? ""
										: object.get("error_msg") + "";

					if (status_code.equals("200")) {
					} else {
						Toast.makeText(mContext, "好友没有对弈", Toast.LENGTH_LONG)
								.show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG)
						.show();
			}
		}
		@Override
		public void progressUpdate(long currentSize, long totalSize) {

		}

		/**
		 * Network failures and cancellations show nothing to the user.
		 */
		@Override
		public void taskFailed(int statusCode, String errorMsg) {
		}
		@Override
		public void taskCancel() {
			
		}
	}

	/**
	 * 有截止时间时弹框显示剩余时间
	 */
	private void initTime(String friend_id){

		// Shows a dialog only when a deadline is stored; the caller has already cleared expired
		// ones through iSTimeout.
		if(!StringUtils.isNullOrEmpty(shareutils.getStringForShare(friend_id+"KeepTime", "Second"))){

			String keepLiveTime = shareutils.getStringForShare(friend_id + "KeepTime", "Second");
			long deadline = Long.parseLong(keepLiveTime);

			long currentTime=System.currentTimeMillis();//有毫秒

			// Remaining milliseconds, passed to the dialog as text; for example, 45 seconds after
			// initDate the dialog gets 75000.
			long secondTime= deadline-currentTime;

			GamePlayLiveDialog dia=new GamePlayLiveDialog(FriendListActivity.this,R.style.dialog);
			dia.setTime(secondTime+"");
			dia.show();
		}else if(iSTimeout(friend_id)){

			shareutils.clearShare(friend_id+"KeepTime");
		}
	}

	/**
	 * 记录两分钟后的截止时间
	 */
	private void initDate( String friend_id) {
		// Stores now plus two minutes as epoch milliseconds in text form, overwriting any earlier
		// deadline for the same friend.
		Date d = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		calendar.add(calendar.MINUTE, 2);
		Date time = calendar.getTime();
		shareutils.setStringForShare(friend_id+"KeepTime","Second", time.getTime()+"");
	}

	//是否已经超时
	private Boolean iSTimeout(String friend_id){
		// Returns true only when a deadline is stored and the clock is strictly past it; with no
		// stored deadline it returns false.
		if(!StringUtils.isNullOrEmpty(shareutils.getStringForShare(friend_id+"KeepTime", "Second"))){

			long currentTime = System.currentTimeMillis();

			String keepTime = shareutils.getStringForShare(friend_id + "KeepTime", "Second");

			long deadline = Long.parseLong(keepTime);
			if (currentTime > deadline) {
				return true;
			}
		}
		return false;
	}

}
