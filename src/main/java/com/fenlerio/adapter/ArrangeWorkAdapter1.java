/*
 * Lists homework rows from a JSONArray, each showing its name, start and end dates, a
 * finished/total count and a user name, with an edit button and a delete button. getView binds
 * each row and gives both buttons the row's id. tv_1 calls initEdit, which posts the id to
 * getHomeWork.do; getHomeWorkHandler then opens CreateHomeWork1Activity with the returned fields.
 * tv_2 asks for confirmation and then calls delWork, which posts to delHomeWork.do and reports the
 * result through delWorkHandler. setData must supply a non-null array before addData appends to
 * it, and neither of those methods refreshes the list.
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

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.controls.HomeWorkNotifyDialog;
import com.fenlerio.homework.CreateHomeWork1Activity;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class ArrangeWorkAdapter1 extends BaseAdapter {
	private Context mContext;
	private JSONArray dataArray;
	private BaseApplication baseApp = BaseApplication.getInstance();
	private String resourceUrl,cachePath;
	private int count;

	public ArrangeWorkAdapter1(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the array by reference, so later addData calls append into the caller's own array as
	 * well.
	 */
	public void setData(JSONArray jsonArr) {
		dataArray = jsonArr;
	}

	/**
	 * Appends each object of jsonArr to dataArray in order. A non-object entry throws
	 * JSONException and stops the loop, and the entries before it stay appended. dataArray must
	 * already be set by setData, and the caller must call notifyDataSetChanged itself.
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
		public TextView tv_context,tv_start,tv_num,tv_end,tv_uername,tv_1,tv_2,tv_3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		try {
			ViewHolder holder = null;
			// Views are inflated and looked up only for a new row. A recycled convertView brings
			// back its holder through getTag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.mContext).inflate(
						R.layout.item_arrangework_listview, arg2, false);
				holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
				holder.tv_start=(TextView)convertView.findViewById(R.id.tv_start);
				holder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
				holder.tv_end=(TextView)convertView.findViewById(R.id.tv_end);
				holder.tv_uername=(TextView)convertView.findViewById(R.id.tv_uername);
				holder.tv_1=(TextView)convertView.findViewById(R.id.tv_1);
				holder.tv_2=(TextView)convertView.findViewById(R.id.tv_2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject jsonObj = dataArray.getJSONObject(position);
			final String workId;
			// A field that is absent or JSON null becomes an empty string. For example, finish "3"
			// and total "10" give "3/10人完成", and with both missing the text is "/人完成".
			String total = jsonObj.isNull("total") ? "" : jsonObj.getString("total");
			String name = jsonObj.isNull("name") ? "" : jsonObj.getString("name");
			String end_time = jsonObj.isNull("end_time") ? "" : jsonObj.getString("end_time");
			String begin_time = jsonObj.isNull("begin_time") ? "" : jsonObj.getString("begin_time");
			String finish = jsonObj.isNull("finish") ? "" : jsonObj.getString("finish");
			String id = jsonObj.isNull("id") ? "" : jsonObj.getString("id");
			String username = jsonObj.isNull("username") ? "" : jsonObj.getString("username");
			String status = jsonObj.isNull("status") ? "" : jsonObj.getString("status");
			holder.tv_context.setText(name);
			holder.tv_start.setText(begin_time + " 开始");
			holder.tv_end.setText(end_time + " 截止");
			holder.tv_num.setText(finish + "/" + total + "人完成");
			holder.tv_uername.setText(username);
			String today = StringUtils.getStringDate1();
			// dateOrder returns false only when today falls after the end_time day. The delete
			// button tv_2 therefore shows only once the deadline day has passed, and on the
			// deadline day itself it stays hidden.
			Boolean inOrder = dateOrder(today, end_time);
			if (inOrder == false) {
				holder.tv_2.setVisibility(View.VISIBLE);
			} else {
				holder.tv_2.setVisibility(View.GONE);
			}
			// Listeners are set on every bind, not only at inflation. A recycled row's buttons
			// therefore act on the id of the item the row now shows, captured here in workId.
			workId = id;
			holder.tv_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HomeWorkNotifyDialog dialog = new HomeWorkNotifyDialog(mContext, R.style.dialog);
					dialog.setCallBackListener(new HomeWorkNotifyDialog.DialogCallBack() {
						@Override
						public void CallBackListener(String type) {
							// The homework is deleted only when the dialog calls back with "Yes".
							// Any other answer does nothing.
							if ("Yes".equals(type)) {
								delWork(workId);
								count=position;
							}
						}
					});
					dialog.show();
					dialog.setContext("确定删除这条作业？");
				}
			});
			holder.tv_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initEdit(workId);
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Parses both strings with the pattern yyyy-MM-dd. SimpleDateFormat.parse(String) reads from
	 * the start and ignores trailing text, so a value carrying a time after the date is compared
	 * by its day only. Equal days return true. If either string fails to parse, the null Date
	 * makes d1.after throw out of this method into getView's catch.
	 */
	private Boolean dateOrder(String NowDate, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(NowDate);
			d2 = sdf.parse(date);
		} catch (Exception e) {
		}
		if (d1.after(d2)) {
			return false;
		}
		return true;
	}

	/**
	 * Posts hwId to the server's homework/getHomeWork.do. The response is handled asynchronously
	 * by getHomeWorkHandler, which opens the edit screen.
	 */
	private void initEdit(final String hwId) {
		final ArrayMap<String, String> paramMap = new ArrayMap<String, String>();
		paramMap.put("hwId", hwId);
		HttpPostTask httpTask = new HttpPostTask();
		httpTask.setTaskHandler(new getHomeWorkHandler());
		httpTask.post(mContext.getResources().getString(R.string.server_url) + "homework/getHomeWork.do", paramMap, null);
	}

	/**
	 * Only a status_code of "200" has an effect. In that case the "data" string is parsed as an
	 * object, and its twelve fields are copied into extras of the same names for
	 * CreateHomeWork1Activity. Each field is copied as a string, with null or absent values mapped
	 * to "". Any other code, an empty body or a parse error ends with nothing shown to the user.
	 */
	class getHomeWorkHandler implements HttpPostTask.HttpTaskHandler {
		@Override
		public void taskSuccessful(String result) {
			Log.e("--chess-->", "布置作业："+result);
			String msg = "成功";
			try {
				if (!TextUtils.isEmpty(result.toString())) {
					JSONObject resumeObj = new JSONObject(result);
					String data = resumeObj.isNull("data") ? "" : resumeObj.getString("data");
					String errCode = resumeObj.isNull("status_code") ? ""
							: resumeObj.getString("status_code");
					String errMsg = resumeObj.isNull("error_msg") ? ""
							: resumeObj.getString("error_msg");
					if (errCode.equals("200")) {
						JSONObject jsonObj = new JSONObject(data);
						String total = jsonObj.isNull("total") ? "" : jsonObj.getString("total");
						String names = jsonObj.isNull("names") ? "" : jsonObj.getString("names");
						String exers = jsonObj.isNull("exers") ? "" : jsonObj.getString("exers");
						String name = jsonObj.isNull("name") ? "" : jsonObj.getString("name");
						String end_time = jsonObj.isNull("end_time") ? "" : jsonObj.getString("end_time");
						String pgns = jsonObj.isNull("pgns") ? "" : jsonObj.getString("pgns");
						String begin_time = jsonObj.isNull("begin_time") ? "" : jsonObj.getString("begin_time");
						String hw_id = jsonObj.isNull("hw_id") ? "" : jsonObj.getString("hw_id");
						String finish = jsonObj.isNull("finish") ? "" : jsonObj.getString("finish");
						String status = jsonObj.isNull("status") ? "" : jsonObj.getString("status");
						String game_times = jsonObj.isNull("game_times") ? "" : jsonObj.getString("game_times");
						String game_type = jsonObj.isNull("game_type") ? "" : jsonObj.getString("game_type");
						Intent intent = new Intent(mContext, CreateHomeWork1Activity.class);
						intent.putExtra("total", total);
						intent.putExtra("names", names);
						intent.putExtra("exers",exers);
						intent.putExtra("name",name);
						intent.putExtra("end_time",end_time);
						intent.putExtra("pgns",pgns);
						intent.putExtra("begin_time",begin_time);
						intent.putExtra("hw_id",hw_id);
						intent.putExtra("finish",finish);
						intent.putExtra("status",status);
						intent.putExtra("game_times",game_times);
						intent.putExtra("game_type",game_type);
						mContext.startActivity(intent);
					}
				} else {
					msg = "Login Error : 服务器没有返回数据!";
				}
			} catch (Exception e) {
				msg += (result + e.getMessage());
			}
		}

		/**
		 * Failure, cancel and progress callbacks are empty, so a failed edit request gives no
		 * feedback.
		 */
		@Override
		public void taskFailed(int arg0, String arg1) {
		}

		@Override
		public void taskCancel() {
		}

		@Override
		public void progressUpdate(long arg0, long arg1) {
		}
	}

	/**
	 * Sends hwId and the userId of the most recently stored UserEntity to homework/delHomeWork.do.
	 * At least one UserEntity row must exist for the lookup to give an id.
	 */
	public void delWork(final String hwId) {
		ArrayMap<String, String> paramMap = new ArrayMap<String, String>();
		paramMap.put("hwId", hwId);
		paramMap.put("userId", LitePal.findLast(UserEntity.class).getUserId());
		HttpPostTask httpTask = new HttpPostTask();
		httpTask.setTaskHandler(new delWorkHandler());
		httpTask.post(mContext.getResources().getString(R.string.server_url) + "homework/delHomeWork.do", paramMap, null);
	}

	/**
	 * On a status_code of "200", calls notifyDataSetChanged and shows a success toast. Any other
	 * code shows the failure toast.
	 */
	class delWorkHandler implements HttpPostTask.HttpTaskHandler {
		@Override
		public void taskSuccessful(String result) {
			String msg = "成功";
			try {
				if (!TextUtils.isEmpty(result.toString())) {
					JSONObject resumeObj = new JSONObject(result);
					String errCode = resumeObj.isNull("status_code") ? "" : resumeObj.getString("status_code");
					String errMsg = resumeObj.isNull("error_msg") ? "" : resumeObj.getString("error_msg");
					if (errCode.equals("200")) {
						notifyDataSetChanged();
						Toast.makeText(mContext, "删除作业成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "删除作业失败！", Toast.LENGTH_SHORT).show();
					}
				} else {
					// An empty response body shows a toast with empty text.
					msg = "Login Error : 服务器没有返回数据!";
					Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				msg += (result + e.getMessage());
			}
		}

		@Override
		public void taskFailed(int arg0, String arg1) {
			// A failed request shows the same failure toast as a non-200 status_code.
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
