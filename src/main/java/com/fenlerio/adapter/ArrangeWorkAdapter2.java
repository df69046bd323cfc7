/*
 * Lists homework rows with their name, end date, finished/total count and user name, and deletes a
 * row's homework through the server when its tv_2 is tapped. getView binds each row and captures
 * the row's id for the delete listener. delWork posts that id together with the current user's id.
 * delWorkHandler keeps the id so that, on success, it can remove the matching entry from dataArray
 * and refresh the list. setData must supply the array before addData, or before any delete result
 * arrives.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class ArrangeWorkAdapter2 extends BaseAdapter {
	private Context mContext;
	private JSONArray dataArray;
	private BaseApplication baseApp = BaseApplication.getInstance();
	private String resourceUrl,cachePath;

	public ArrangeWorkAdapter2(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the array by reference, so addData and successful deletes change the caller's array
	 * too.
	 */
	public void setData(JSONArray jsonArr) {
		dataArray = jsonArr;
	}

	/**
	 * Appends each object of jsonArr in order, and a non-object entry stops the loop with
	 * JSONException. The caller must call notifyDataSetChanged.
	 */
	public void addData(JSONArray jsonArr) throws Exception {
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				dataArray.put(jsonObj);
			}
		} catch (Exception e) {
			throw e;
		}
		setData(dataArray);
	}

	@Override
	public int getCount() {
		return (dataArray == null) ? 0 : dataArray.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject object = null;
		try {
			if(dataArray!=null){
				object=dataArray.getJSONObject(position);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final class ViewHolder {
		public TextView tv_context,tv_num,tv_uername,tv_end,tv_1,tv_2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		try {
			ViewHolder holder = null;
			// Views are looked up only for a freshly inflated row. Recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.mContext).inflate(
						R.layout.item_arrangework2_listview, arg2, false);
				holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
				holder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
				holder.tv_uername=(TextView)convertView.findViewById(R.id.tv_uername);
				holder.tv_end=(TextView)convertView.findViewById(R.id.tv_end);
				holder.tv_1=(TextView)convertView.findViewById(R.id.tv_1);
				holder.tv_2=(TextView)convertView.findViewById(R.id.tv_2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject jsonObj = dataArray.getJSONObject(position);
			final String workId;
			// Absent or JSON-null fields become "". For example, finish "2" and total "5" give
			// "2/5人完成".
			String total = jsonObj.isNull("total") ? "" : jsonObj.getString("total");
			String name = jsonObj.isNull("name") ? "" : jsonObj.getString("name");
			String end_time = jsonObj.isNull("end_time") ? "" : jsonObj.getString("end_time");
			String begin_time = jsonObj.isNull("begin_time") ? "" : jsonObj.getString("begin_time");
			String finish = jsonObj.isNull("finish") ? "" : jsonObj.getString("finish");
			String id = jsonObj.isNull("id") ? "" : jsonObj.getString("id");
			String username = jsonObj.isNull("username") ? "" : jsonObj.getString("username");
			String status = jsonObj.isNull("status") ? "" : jsonObj.getString("status");
			holder.tv_context.setText(name);
			String endDate=StringUtils.getStringForDate(end_time);
			holder.tv_end.setText(endDate + " 截止");
			holder.tv_num.setText(finish + "/" + total + "人完成");
			holder.tv_uername.setText(username);
			// The listener is replaced on each bind, so a recycled row deletes the id of its
			// current item.
			workId = id;
			holder.tv_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes as soon as tv_2 is tapped, with no confirmation dialog.
					delWork(workId);
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Sends hwId with the userId of the most recently stored UserEntity to
	 * homework/delHomeWork.do, and passes hwId to the handler so it can find the row when the
	 * reply comes.
	 */
	public void delWork(final String hwId) {
		ArrayMap<String, String> paramMap = new ArrayMap<String, String>();
		paramMap.put("hwId", hwId);
		paramMap.put("userId", LitePal.findLast(UserEntity.class).getUserId());
		HttpPostTask httpTask = new HttpPostTask();
		httpTask.setTaskHandler(new delWorkHandler(hwId));
		httpTask.post(mContext.getResources().getString(R.string.server_url) + "homework/delHomeWork.do", paramMap, null);
	}

	/**
	 * Holds the deleted id rather than a position, so the right entry is found even if rows moved
	 * while the request was in flight.
	 */
	class delWorkHandler implements HttpPostTask.HttpTaskHandler {
		private final String hwId;

		delWorkHandler(String hwId) {
			this.hwId = hwId;
		}

		@Override
		public void taskSuccessful(String result) {
			String msg = "成功";
			try {
				if (!TextUtils.isEmpty(result.toString())) {
					JSONObject resumeObj = new JSONObject(result);
					String errCode = resumeObj.isNull("status_code") ? "" : resumeObj.getString("status_code");
					String errMsg = resumeObj.isNull("error_msg") ? "" : resumeObj.getString("error_msg");
					if (errCode.equals("200")) {
						// Scans for the first entry whose "id", read as a string, equals hwId, and
						// removes only that one. optJSONObject skips non-object entries. When
						// nothing matches, the array is left unchanged but the list is still
						// refreshed.
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject item = dataArray.optJSONObject(i);
							if (item != null && hwId.equals(item.optString("id"))) {
								dataArray.remove(i);
								break;
							}
						}
						notifyDataSetChanged();
						Toast.makeText(mContext, "删除作业成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "删除作业失败！", Toast.LENGTH_SHORT).show();
					}
				} else {
					msg = "Login Error : 服务器没有返回数据!";
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				msg += (result + e.getMessage());
				Toast.makeText(mContext, "删除作业失败！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void taskFailed(int arg0, String arg1) {
			Toast.makeText(mContext, "删除作业失败！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void taskCancel() {
		}

		@Override
		public void progressUpdate(long arg0, long arg1) {
		}
	}
}
