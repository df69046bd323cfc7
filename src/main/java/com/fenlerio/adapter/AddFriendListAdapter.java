/*
 * Supplies one list row per JSON user object held in dataJsonArray, which addData and setData fill
 * and getCount, getItem and getView read. getView inflates a row once, caches its views in a
 * ViewHolder tag, and binds avatar, real name, nickname, level and score, with blank text for
 * missing or JSON-null fields. Each row's add view captures that row's user_id, user_name and
 * friend_limit for add. getAddHttpTaskHandler turns a server reply into a success or failure toast
 * based on status_code.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendListAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray dataJsonArray;
	private BaseApplication baseApp;
	/**
	 * Base prefix read from resources; each row's face_img path is appended to it to build the
	 * avatar URL.
	 */
	private String resourceUrl;

	public AddFriendListAdapter(Context context) {
		mContext = context;
		baseApp = BaseApplication.getInstance();
		resourceUrl = mContext.getResources().getString(R.string.resource_url);
	}

	/**
	 * Appends each element of jsonArray in order. A non-object element makes getJSONObject throw, and
	 * elements before it stay appended.
	 */
	public void addData(JSONArray jsonArray) throws Exception {

		try {

			// Created on first use so addData works before any setData; later calls append, e.g. 3
			// held rows plus 2 new give getCount 5.
			if (dataJsonArray == null) {
				dataJsonArray = new JSONArray();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				dataJsonArray.put(jsonObj);
			}
			setData(dataJsonArray);
		} catch (Exception e) {
			// Rethrown unchanged, so callers see the original exception, such as a JSONException
			// from a bad element.
			throw e;
		}
	}

	/**
	 * Keeps the caller's array itself, so a later addData appends into that same array.
	 */
	public void setData(JSONArray jsonArray) {
		dataJsonArray = jsonArray;
	}

	@Override
	public int getCount() {
		if (dataJsonArray == null) {
			return 0;
		} else {
			return dataJsonArray.length();
		}
	}

	@Override
	public Object getItem(int position) {
		try {
			// An index outside the array makes get throw JSONException, which is logged and turned
			// into null.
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

		ViewHolder listItemView;
		try {
			// Inflates and looks up views only for a new row; recycled rows reuse the ViewHolder
			// stored in their tag.
			if (convertView == null) {
				listItemView = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_addfriend_list, parent, false);

				listItemView.image_friend = (ImageView) convertView.findViewById(R.id.image_friend);
				listItemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				listItemView.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
				listItemView.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
				listItemView.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
				listItemView.tv_describe_state = (TextView) convertView.findViewById(R.id.tv_describe_state);
				listItemView.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
				listItemView.tv_tianjia = (TextView) convertView.findViewById(R.id.tv_tianjia);
				convertView.setTag(listItemView);
			} else {

				listItemView = (ViewHolder) convertView.getTag();
			}

			// Any JSON failure from here on jumps to the catch, which logs it and returns the row
			// bound only up to that point.
			JSONObject oneData = dataJsonArray.getJSONObject(position);

			// Each field defaults to an empty string, so a missing or JSON-null key shows as blank
			// text instead of failing.
			String level = "",score = "",real_name = "" , nice_name = "",other_user_id="",other_user_name="",friend_limit="";
			if (!oneData.isNull("user_name")) {
				other_user_name = oneData.getString("user_name");
			}
			if (!oneData.isNull("user_id")) {
				other_user_id = oneData.getString("user_id");
			}
			if (!oneData.isNull("friend_limit")) {
				friend_limit = oneData.getString("friend_limit");
			}


			// 获取用户头像
			String url = resourceUrl + oneData.optString("face_img");
			// optString gives an empty string when face_img is missing, so the rest of this
			// row's fields are still bound.
			Picasso.with(mContext).load(url).placeholder(R.drawable.navigation_drawer_icon).into(listItemView.image_friend);

			if (!oneData.isNull("real_name")) {
				real_name = oneData.getString("real_name");
			}
			listItemView.tv_name.setText(real_name);

			if (!oneData.isNull("nice_name")) {
				nice_name = oneData.getString("nice_name");
			}
			listItemView.tv_describe.setText(nice_name);

			if (!oneData.isNull("level")) {
				level = oneData.getString("level");
			}
			// A blank level shows LV0; otherwise the value is prefixed, e.g. level 3 shows LV3.
			if (StringUtils.isNullOrEmpty(level)) {
				listItemView.tv_level.setText("LV0");
			} else {
				listItemView.tv_level.setText("LV" + level);
			}

			if (!oneData.isNull("cur_score")) {
				score = oneData.getString("cur_score");
			}
			listItemView.tv_score.setText(score);
			// Final copies for the anonymous listener; rebinding a recycled row replaces its
			// listener, so a click uses the values of the row last bound to it.
			final String user_id = other_user_id,user_name = other_user_name,friend_limited = friend_limit;
			listItemView.tv_tianjia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					add(user_id,user_name,friend_limited);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Holds each row's views so findViewById runs once per inflated view; tv_state and
	 * tv_describe_state are looked up but given no text here.
	 */
	public final class ViewHolder {
		// 其他用户头像
		public ImageView image_friend;
		// 其他用户真实姓名
		public TextView tv_name;
		public TextView tv_level;
		// 其他用户个人描述
		public TextView tv_describe;
		public TextView tv_state;
		public TextView tv_describe_state;
		public TextView tv_score;
		public TextView tv_tianjia;
	}

	private void add(String other_user_id,String other_user_name,String friend_limit) {

	}

	/**
	 * Only taskSuccessful reacts; failure, cancel and progress callbacks do nothing.
	 */
	class getAddHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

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
			String message = "添加好友失败！";
			try {
				// An empty reply shows no toast at all.
				if (!TextUtils.isEmpty(response)) {
					JSONObject result = new JSONObject(response);
					String statusCode = "", data = "";
					if (!result.isNull("status_code")) {
						statusCode = result.getString("status_code");
					}
					if (!result.isNull("data")) {
						data = result.getString("data");
					}
					// getString turns a numeric status_code into text, so both 200 and "200" in
					// the JSON count as success; anything else, including a missing code, shows
					// the failure toast.
					if (statusCode.equals("200")) {
						Toast.makeText(mContext, "添加好友成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "添加好友失败！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}

		}

	}
}
