/*
 * Binds a JSONArray of matches between a user and a rival to list rows, reusing child views
 * through a ViewHolder stored as the row tag. Each row shows both names and Glide-loaded avatars,
 * a status label, an elapsed-time text and a watch button. The button is hidden for waiting games,
 * carries the row's JSONObject as its tag and uses the listener passed to setChallengeEvent,
 * attached only when a row is inflated, so that call must come first.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenlerio.controls.CircleImageView;
import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyRankAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray dataArray;
	private BaseApplication baseApp = BaseApplication.getInstance();
	private AsyncBitmapLoader asyncLoaderForLeft;
	private AsyncBitmapLoader asyncLoaderForRight;
	private String cachePath;
	private String resourceUrl;
	private View.OnClickListener onBtnClick;

	public WeeklyRankAdapter(Context context) {
		super();
		mContext = context;
		// Prefix joined to the relative image paths of both avatars.
		resourceUrl = mContext.getResources().getString(R.string.resource_url);
	}

	@Override
	public int getCount() {
		// No data set yet means zero rows.
		if (dataArray != null) {
			return dataArray.length();
		} else
			return 0;

	}

	@Override
	public JSONObject getItem(int arg0) {
		// Returns null when no data is set or the entry is not a JSONObject.
		JSONObject item = null;
		try {
			if (dataArray != null)
				item = dataArray.getJSONObject(arg0);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return item;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 初始化界面
		try {

			ViewHolder holder = null;
			// The shared listener is attached only here, at inflation.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weeklyrank_listview, parent, false);
				holder.leftUserImg = (CircleImageView) convertView.findViewById(R.id.leftUserImg);
				holder.rightUserImg = (CircleImageView) convertView.findViewById(R.id.rightUserImg);
				holder.vhTextViewLeftUserName = (TextView) convertView.findViewById(R.id.leftUserName);
				holder.vhTextViewRightUserName = (TextView) convertView.findViewById(R.id.rightUserName);
				holder.vhTextViewTime = (TextView) convertView.findViewById(R.id.timeTextView);
				holder.vhTextViewScore = (TextView) convertView.findViewById(R.id.scoreTextView);
				holder.vhTextViewState = (TextView) convertView.findViewById(R.id.stateTextView);
				holder.vhTextViewState.setOnClickListener(onBtnClick);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject job = dataArray.getJSONObject(position);
			// The tag tells the shared listener which match was clicked.
			holder.vhTextViewState.setTag(job);
			String minite = job.isNull("minite") ? "" : job.getString("minite");
			// Unlike the other fields, a missing minute becomes "00", so a waiting row without it
			// reads "已等待00分钟".
			String minute = job.isNull("minute") ? "00" : job.getString("minute");
			String second = job.isNull("second") ? "" : job.getString("second");
			String user_name = job.isNull("user_name") ? "" : job.getString("user_name");
			String hour = job.isNull("hour") ? "" : job.getString("hour");
			String minutes = job.isNull("minutes") ? "" : job.getString("minutes");
			String rival_name = job.isNull("rival_name") ? "" : job.getString("rival_name");
			String game_status = job.isNull("game_status") ? "" : job.getString("game_status");
			String color = job.isNull("color") ? "" : job.getString("color");
			String user_img = job.isNull("user_img") ? "" : job.getString("user_img");
			String rival_img = job.isNull("rival_img") ? "" : job.getString("rival_img");
			if (color.equals("0")) {
			}else if (color.equals("1")) {
			} else if (color.equals("2")) {
			}
			Log.e("--netty-->", "WeeklyRankAdapter:job"+job+job.toString());
			holder.vhTextViewLeftUserName.setText(user_name);
			holder.vhTextViewRightUserName.setText(TextUtils.isEmpty(rival_name) ? "未知" : rival_name);
			// Only "0" gives the waiting label; any other value, including a missing status, gives
			// the in-progress label.
			holder.vhTextViewScore.setText(game_status.equals("0") ? "等待中" : "对弈中");

			// Waiting games show minutes waited; other games show minutes alone when hour is "0",
			// else hour and minute, e.g. hour "1" and minute "5" give "已进行1时5分钟"; a missing hour
			// is "" rather than "0", so it takes the last branch with an empty hour.
			if (game_status.equals("0")) {
				holder.vhTextViewTime.setText("已等待" + minute + "分钟");
			}else
			if ("0".equals(hour)) {
				holder.vhTextViewTime.setText("已进行" + minute + "分钟");
			}else {
				holder.vhTextViewTime.setText("已进行" + hour + "时" + minute + "分钟");
			}
			// The button text is set on every bind, so recycled views always read the same label.
			if (game_status.equals("0")) holder.vhTextViewState.setVisibility(View.GONE);
			else {
				holder.vhTextViewState.setVisibility(View.VISIBLE);
				holder.vhTextViewState.setText("旁观");
			}
			// An empty path shows the default drawable directly; a failed load shows
			// ic_default_avatar instead.
			if(!TextUtils.isEmpty(user_img)){
				Glide.with(mContext).load(resourceUrl + user_img).dontAnimate().error(R.mipmap.ic_default_avatar).into(holder.leftUserImg);
			}else{
				holder.leftUserImg.setImageResource(R.drawable.navigation_drawer_icon);
			}
			if(!TextUtils.isEmpty(rival_img)){
				Glide.with(mContext).load(resourceUrl + rival_img).dontAnimate().error(R.mipmap.ic_default_avatar).into(holder.rightUserImg);
			}else{
				holder.rightUserImg.setImageResource(R.drawable.navigation_drawer_icon);
			}
		} catch (Exception ex) {


		}

		return convertView;
	}

	/**
	 * Holds the row's child views so lookups happen once per inflated view.
	 */
	public final class ViewHolder {
		public CircleImageView leftUserImg;
		public CircleImageView rightUserImg;
		public TextView vhTextViewLeftUserName;
		public TextView vhTextViewRightUserName;
		public TextView vhTextViewTime;
		public TextView vhTextViewScore;
		public TextView vhTextViewState;
	}

	/**
	 * 保存挑战点击事件
	 */
	public void setChallengeEvent(View.OnClickListener call) {
		// Only rows inflated after this call get the new listener.
		onBtnClick = call;
	}

	public void setData(JSONArray data) {
		// Keeps the caller's array itself; the list reads it on each getCount and getView.
		dataArray = data;
	}
}
