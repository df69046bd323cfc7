/*
 * Binds a JSONArray of weekly ranking rows to list item views, recycling each row's child views
 * through a ViewHolder kept as the row's tag. Every row shows a rank badge, real name, title and
 * level, star count and an avatar loaded with Picasso. The row's top layout carries the row's
 * JSONObject as its tag and the listener given to setChallengeEvent, which must be set before rows
 * are inflated. The versus button, shown only while game_status is "1", posts the table, current
 * user and row user ids to the onLookerGame endpoint, and GameBeginHttpTaskHandler toasts the
 * server's error message when the reply is not 200.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.squareup.picasso.Picasso;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.controls.RoundImageView;
import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class WeeklyBangAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray dataArray;
	private BaseApplication baseApp = BaseApplication.getInstance();
	private AsyncBitmapLoader asyncLoaderForLeft;
	private AsyncBitmapLoader asyncLoaderForRight;
	private String cachePath;
	private String resourceUrl;
	private View.OnClickListener onBtnClick;
	/**
	 * Last stored user, read at construction; it may be null, so the versus click handler tries to
	 * load it again.
	 */
	private UserEntity mUserEntity;

	public WeeklyBangAdapter(Context context) {
		super();
		mContext = context;
		resourceUrl = mContext.getResources().getString(R.string.resource_url);
		mUserEntity = LitePal.findLast(UserEntity.class);
	}

	@Override
	public int getCount() {
		// With no data set yet the list has zero rows instead of failing.
		if (dataArray != null) {
			return dataArray.length();
		} else
			return 0;

	}

	@Override
	public JSONObject getItem(int arg0) {
		// Returns null when no data is set or the entry cannot be read as a JSONObject.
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
		// The id is just the position, so ids do not follow a row across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 初始化界面
		try {

			ViewHolder holder = null;
			// The shared listener is attached only when a view is inflated, so views inflated
			// before setChallengeEvent keep the listener that was current then.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weeklybang_listview, parent,false);

				holder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
				holder.iv_pic = (RoundImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
				holder.tv_star = (TextView) convertView.findViewById(R.id.tv_star);
				holder.app_vs=(TextView) convertView.findViewById(R.id.app_vs);
				holder.relativeLayoutTop=(RelativeLayout)convertView.findViewById(R.id.relativeLayoutTop);
				holder.relativeLayoutTop.setOnClickListener(onBtnClick);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject job = dataArray.getJSONObject(position);
			// Tagging the row's JSON lets the shared listener find out which row was clicked.
			holder.relativeLayoutTop.setTag(job);

			// Each field falls back to an empty string when absent or JSON null.
			String ranking = job.isNull("ranking") ? "" : job.getString("ranking");
			String real_name = job.isNull("real_name") ? "" : job.getString("real_name");
			String nice_name = job.isNull("nice_name") ? "" : job.getString("nice_name");
			String user_title = job.isNull("user_title") ? "" : job.getString("user_title");
			String score = job.isNull("score") ? "" : job.getString("score");
			String user_level2 = job.isNull("user_level2") ? "" : job.getString("user_level2");
			String mStrStar = job.isNull("user_star") ? "" : job.getString("user_star");
			final String gamestate = job.isNull("game_status") ? "" : job.getString("game_status");// 1：对弈中
			String table_id = job.isNull("table_id") ? "" : job.getString("table_id");
			String user_id = job.isNull("user_id") ? "" : job.getString("user_id");
			// Final copies so the anonymous click listener below can capture this row's ids.
			final String table_id_f=table_id;
			final String user_id_f=user_id;
			// Ranks 1 to 3 get a medal background and no text, any other rank shows its number
			// over a dot, e.g. "4" shows "4"; every branch sets both text and background so a
			// recycled view loses the previous row's badge.
			if ("1".equals(ranking)) {
				holder.tv_ranking.setText("");
				holder.tv_ranking.setBackgroundResource(R.drawable.rank_1);
			} else if ("2".equals(ranking)) {
				holder.tv_ranking.setText("");
				holder.tv_ranking.setBackgroundResource(R.drawable.rank_2);
			} else if ("3".equals(ranking)) {
				holder.tv_ranking.setText("");
				holder.tv_ranking.setBackgroundResource(R.drawable.rank_3);
			} else {
				holder.tv_ranking.setBackgroundResource(R.drawable.iv_dot);
				holder.tv_ranking.setText(ranking);
			}
			holder.tv_name.setText(real_name);
			// A title starting with this prefix shows only the prefix and drops the level; any
			// other title is followed by a space and user_level2.
			if(user_title.startsWith("至尊国王"))
			{
				holder.tv_danwei.setText("至尊国王");
			}else
			{
				holder.tv_danwei.setText(user_title+" "+user_level2);
			}
			// Only "1" shows the button; a missing status ("") hides it.
			if (gamestate.equals("1")) holder.app_vs.setVisibility(View.VISIBLE);
			else   holder.app_vs.setVisibility(View.GONE);
			// A new listener is set on every bind so the click uses the ids of the row now shown,
			// not of the row the view was first made for.
			holder.app_vs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HttpPostTask mHttpPostTask = new HttpPostTask();
					ArrayMap<String, String> params = new ArrayMap<>();
					params.put("tableId",table_id_f);
					if (mUserEntity == null) mUserEntity = LitePal.findLast(UserEntity.class);
					// Without a stored user the click sends nothing.
					if (mUserEntity == null) return;
					params.put("userId",mUserEntity.getUserId());
					params.put("friendId",user_id_f);
					// The parameters pass through SupplementParams with the application instance
					// before the POST.
					Utils.getInstance().SupplementParams(mContext, params, baseApp);
					mHttpPostTask.setTaskHandler(new GameBeginHttpTaskHandler());
					// The reply is handled by GameBeginHttpTaskHandler; no file parameter is sent.
					mHttpPostTask.post(mContext.getResources().getString(R.string.server_url) + "/weekly/onLookerGame.do", params, null);
				}
			});
			// The star count follows " x ", e.g. "3" gives " x 3".
			holder.tv_star.setText(" x " + mStrStar);
			// A row without user_img shows the default picture instead of a recycled one.
			if (job.isNull("user_img")) {
				// Cancelling first stops an earlier load for this recycled view from overwriting
				// the default picture.
				Picasso.with(mContext).cancelRequest(holder.iv_pic);
				holder.iv_pic.setImageResource(R.drawable.navigation_drawer_icon);
			} else
			Picasso.with(mContext).load(mContext.getString(R.string.resource_url) + job.getString("user_img")).placeholder(R.drawable.navigation_drawer_icon).into(holder.iv_pic);
		} catch (Exception ex) {


		}

		return convertView;
	}

	/**
	 * Only a successful reply is acted on; cancel, progress and failure callbacks do nothing.
	 */
	class GameBeginHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void taskCancel() {

		}

		@Override
		public void progressUpdate(long progress, long max) {

		}

		@Override
		public void taskSuccessful(String result) {

			try {
				// An empty reply is ignored.
				if (!TextUtils.isEmpty(result)) {
					JSONObject resultObject = new JSONObject(result);
					String statusCode = resultObject.isNull("status_code") ? "" : resultObject.getString("status_code");
					String errorMsg = resultObject.isNull("error_msg") ? "" : "" + resultObject.get("error_msg");
					// Status "200" does nothing; any other code, or a missing one read as "",
					// toasts error_msg, which is "" when absent.
					if (statusCode.equals("200")) {

					} else {
						Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception ex) {
				// A reply that is not valid JSON toasts the parse exception's message.
				Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void taskFailed(int errorCode, String errorMessage) {

		}
	}

	/**
	 * Caches the row's child views so findViewById runs only at inflation.
	 */
	public final class ViewHolder {
		public RoundImageView iv_pic;

		public TextView tv_name;
		public TextView tv_danwei;
		public TextView tv_ranking;
		public TextView tv_star;
		public TextView app_vs;
		public RelativeLayout relativeLayoutTop;
	}

	/**
	 * 保存挑战点击事件
	 */
	public void setChallengeEvent(View.OnClickListener call) {
		// Takes effect only for rows inflated after this call.
		onBtnClick = call;
	}

	public void setData(JSONArray data) {
		// Stores the array reference itself; later changes to it show up in getCount and getView.
		dataArray = data;
	}
}
