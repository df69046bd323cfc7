/*
 * Lists homework entries from a JSON array, each row showing the name and four action views tied
 * to the row's id. tv_1 and tv_2 open PublishWorkActivity and PushWorkActivity with that id as
 * hwId; tv_3 posts to getHomeWork.do and, on status 200, opens CreateHomeWork1Activity with the
 * returned fields; tv_4 confirms through a dialog and then posts to delHomeWork.do. Requests run
 * through HttpPostTask, and their handler classes react to replies; the delete handler removes the
 * matching entry from the shared dataArray and redraws the list.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenlerio.controls.HomeWorkNotifyDialog;
import com.fenlerio.homework.CreateHomeWork1Activity;
import com.fenlerio.homework.PublishWorkActivity;
import com.fenlerio.homework.PushWorkActivity;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrangeWorkAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Null until setData; getCount and getItem treat null as empty, but addData needs it set first
	 * because it appends directly.
	 */
	private JSONArray dataArray;
	private String cachePath;
	private String resourceUrl;
	private BaseApplication baseApp;
	/**
	 * 一键挑战 监听被点击时调用
	 */
	private View.OnClickListener onBtnClick;

	public ArrangeWorkAdapter(Context c) {
		baseApp = BaseApplication.getInstance();
		mContext = c;
	}

	/**
	 * Keeps the caller's array itself, so addData and successful deletes change that same array.
	 */
	public void setData(JSONArray data) {
		dataArray = data;
	}

	public void addData(JSONArray data) throws Exception {

		try {

			// With dataArray still null the first put throws and is rethrown; otherwise rows
			// append in order, e.g. 2 held plus 3 new give 5.
			for (int i = 0; i < data.length(); i++) {
				JSONObject jsonObj = data.getJSONObject(i);
				dataArray.put(jsonObj);
			}
			setData(dataArray);
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public int getCount() {
		if (dataArray == null) {
			return 0;
		} else {
			return dataArray.length();
		}

	}

	@Override
	public Object getItem(int arg0) {
		// Returns null when there is no data, or when the index is out of range or not an object
		// (the JSONException is logged).
		JSONObject obj = null;
		try {
			if (dataArray == null) {
				obj = null;
			} else {
				obj = dataArray.getJSONObject(arg0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the four click listeners can capture it; both branches below assign it.
		final String id;
		ViewHolder holder;
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_arrangework_swipelistview, parent,
						false);
				holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
				holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
				holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
				holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
				holder.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A failure while binding lands in the empty catch, so the row comes back without new
			// listeners and may keep those of the row it was recycled from.
			JSONObject obj = dataArray.getJSONObject(position);
			String total = "", name = "", end_time = "", begin_time = "", finish = "", username = "", status = "";
			if (!obj.isNull("total")) {
				total = obj.getString("total");
			}
			if (!obj.isNull("name")) {
				name = obj.getString("name");
			}
			if (!obj.isNull("end_time")) {
				end_time = obj.getString("end_time");
			}
			if (!obj.isNull("begin_time")) {
				begin_time = obj.getString("begin_time");
			}
			if (!obj.isNull("finish")) {
				finish = obj.getString("finish");
			}
			// A missing id becomes an empty string, which the actions below still send as hwId.
			if (!obj.isNull("id")) {
				id = obj.getString("id");
			} else {
				id = "";
			}

			if (!obj.isNull("username")) {
				username = obj.getString("username");
			}
			if (!obj.isNull("status")) {
				status = obj.getString("status");
			}

			holder.tv_context.setText(name);

			holder.tv_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PublishWorkActivity.class);
					intent.putExtra("hwId", id);
					mContext.startActivity(intent);
				}
			});

			holder.tv_4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					HomeWorkNotifyDialog mDialog = new HomeWorkNotifyDialog(mContext, R.style.dialog);
					// Deletion runs only when the dialog reports "Yes".
					mDialog.setCallBackListener(new HomeWorkNotifyDialog.DialogCallBack() {

						@Override
						public void CallBackListener(String str) {
							if ("Yes".equals(str)) {
								delWork(id);
							}
						}
					});
					mDialog.show();
					mDialog.setContext("确定删除这条作业？");
				}
			});

			holder.tv_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext, PushWorkActivity.class);
					intent.putExtra("hwId", id);
					mContext.startActivity(intent);
				}
			});

			// Loads the full homework from the server first; the edit screen opens only from the
			// reply handler.
			holder.tv_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initData(id);
				}
			});

		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Posts hwId to the server_url resource plus homework/getHomeWork.do; the reply arrives later
	 * in getHomeWorkHandler.
	 */
	private void initData(String id) {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put("hwId", id);
		HttpPostTask httpTask = new HttpPostTask();
		httpTask.setTaskHandler(new getHomeWorkHandler());
		httpTask.post(mContext.getResources().getString(R.string.server_url) + "homework/getHomeWork.do", params, null);
	}

	/**
	 * Only a successful reply is handled; failure and cancel give the user no feedback.
	 */
	class getHomeWorkHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void progressUpdate(long curByteCount, long totalByteCount) {

		}

		@Override
		public void taskFailed(int errorCode, String msg) {
		}

		@Override
		public void taskCancel() {
		}

		@Override
		public void taskSuccessful(String response) {
			String message = "成功";
			Log.e("--chess-->", "布置作业：" + response);
			try {
				if (!TextUtils.isEmpty(response.toString())) {
					JSONObject result = new JSONObject(response);
					String data = "", statusCode = "", error_msg = "";

					if (!result.isNull("data")) {
						data = result.getString("data");
					}

					if (!result.isNull("status_code")) {
						statusCode = result.getString("status_code");
					}

					if (!result.isNull("error_msg")) {
						error_msg = result.getString("error_msg");
					}

					// Any status other than 200 ends here with nothing shown.
					if (statusCode.equals("200")) {

						// getString returns a nested data object as JSON text, which is parsed
						// again here; e.g. {"data":{"name":"A"}} gives data text {"name":"A"}.
						JSONObject dataObj = new JSONObject(data);
						// Every field starts empty, so CreateHomeWork1Activity receives all twelve
						// extras as strings even when the server omits some.
						String names = "", exers = "", total = "", name = "", end_time = "", begin_time = "", finish = "",
								pgns = "", hw_id = "", status = "", game_times = "", game_type = "";
						if (!dataObj.isNull("total")) {
							total = dataObj.getString("total");
						}
						if (!dataObj.isNull("names")) {
							names = dataObj.getString("names");
						}
						if (!dataObj.isNull("exers")) {
							exers = dataObj.getString("exers");
						}
						if (!dataObj.isNull("name")) {
							name = dataObj.getString("name");
						}
						if (!dataObj.isNull("end_time")) {
							end_time = dataObj.getString("end_time");
						}
						if (!dataObj.isNull("pgns")) {
							pgns = dataObj.getString("pgns");
						}
						if (!dataObj.isNull("begin_time")) {
							begin_time = dataObj.getString("begin_time");
						}
						if (!dataObj.isNull("hw_id")) {
							hw_id = dataObj.getString("hw_id");
						}
						if (!dataObj.isNull("finish")) {
							finish = dataObj.getString("finish");
						}
						if (!dataObj.isNull("status")) {
							status = dataObj.getString("status");
						}
						if (!dataObj.isNull("game_times")) {
							game_times = dataObj.getString("game_times");
						}
						if (!dataObj.isNull("game_type")) {
							game_type = dataObj.getString("game_type");
						}

						Intent intent = new Intent(mContext, CreateHomeWork1Activity.class);
						intent.putExtra("total", total);
						intent.putExtra("names", names);
						intent.putExtra("exers", exers);
						intent.putExtra("name", name);
						intent.putExtra("end_time", end_time);
						intent.putExtra("pgns", pgns);
						intent.putExtra("begin_time", begin_time);
						intent.putExtra("hw_id", hw_id);
						intent.putExtra("finish", finish);
						intent.putExtra("status", status);
						intent.putExtra("game_times", game_times);
						intent.putExtra("game_type", game_type);
						mContext.startActivity(intent);
					}
				}
			} catch (Exception e) {
				message += response + e.getMessage();
			}

		}

	}

	/**
	 * 一键挑战 按钮点击监听事件
	 */
	public void setChallengeEvent(View.OnClickListener btnListener) {
		this.onBtnClick = btnListener;
	}

	/**
	 * Holds the row's text and four action views so each inflated row looks them up once.
	 */
	public final class ViewHolder {
		public TextView tv_context, tv_1, tv_2, tv_3, tv_4;
	}

	/**
	 * Posts hwId to homework/delHomeWork.do and gives the handler the id, not a position, so the
	 * reply can find the row even if the list has changed meanwhile.
	 */
	public void delWork(String id) {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put("hwId", id);
		HttpPostTask httpTask = new HttpPostTask();
		httpTask.setTaskHandler(new delWorkHandler(id));
		httpTask.post(mContext.getResources().getString(R.string.server_url) + "homework/delHomeWork.do", params, null);
	}

	/**
	 * Reports the delete result. Only status_code 200 counts as success: the row with the deleted
	 * id leaves the array and the list is redrawn.
	 */
	class delWorkHandler implements HttpPostTask.HttpTaskHandler {
		/**
		 * Id of the homework this request deletes; one handler per request.
		 */
		private final String hwId;

		delWorkHandler(String hwId) {
			this.hwId = hwId;
		}

		@Override
		public void progressUpdate(long curByteCount, long totalByteCount) {

		}

		@Override
		public void taskFailed(int errorCode, String msg) {
			// taskFailed shows the same failure toast as a non-200 reply.
			Toast.makeText(mContext, "删除作业失败！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void taskCancel() {

		}

		@Override
		public void taskSuccessful(String response) {
			String message = "成功";
			try {
				if (!TextUtils.isEmpty(response.toString())) {
					JSONObject result = new JSONObject(response);
					String statusCode = "", error_msg = "";

					if (!result.isNull("status_code")) {
						statusCode = result.getString("status_code");
					}

					if (!result.isNull("error_msg")) {
						error_msg = result.getString("error_msg");
					}

					if (statusCode.equals("200")) {
						// Removes only the first entry whose id text equals hwId, e.g. ids 7, 9,
						// 12 and hwId 9 remove index 1 and leave 7, 12; optString gives an empty
						// string for a missing id, and with no match nothing is removed.
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject item = dataArray.optJSONObject(i);
							if (item != null && hwId.equals(item.optString("id"))) {
								dataArray.remove(i);
								break;
							}
						}
						// Redraws after the removal so getCount and getView see the shorter array;
						// it also runs when nothing matched.
						notifyDataSetChanged();
						Toast.makeText(mContext, "删除作业成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "删除作业失败！", Toast.LENGTH_SHORT).show();
					}
				} else {
					// An empty reply gets its own toast rather than the delete failure text.
					message = "Login Error : 服务器没有返回数据!";
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				message += response + e.getMessage();
				// Any parse error, including a null response, shows the delete failure toast.
				Toast.makeText(mContext, "删除作业失败！", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
