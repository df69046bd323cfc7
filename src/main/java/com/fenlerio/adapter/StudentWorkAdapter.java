/*
 * Backs a ranking list whose rows come from one JSONArray, showing each entry's ranking, a display
 * name and a score. setData and addData supply and extend the array read by getCount, getItem and
 * getView, and rows are recycled through a ViewHolder kept as the view tag.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentWorkAdapter extends BaseAdapter {

	private BaseApplication baseApp;
	/**
	 * Null until setData runs, in which case the list reports no rows.
	 */
	private JSONArray dataArray;
	private Context mContext;
	private String resourceUrl;
	private String cachePath;

	public StudentWorkAdapter(Context context) {
		baseApp = BaseApplication.getInstance();
		this.mContext = context;
		resourceUrl = mContext.getResources().getString(R.string.resource_url);
	}

	public void setData(JSONArray dataArray) {
		this.dataArray = dataArray;
	}

	/**
	 * Appends into the array from setData, which must be non-null. A non-object element stops the
	 * copy, leaving the earlier ones added.
	 */
	public void addData(JSONArray _array) throws Exception {
		try {
			for (int i = 0; i < _array.length(); i++) {
				JSONObject json = _array.getJSONObject(i);
				dataArray.put(json);
			}
		} catch (Exception e) {
			throw e;
		}
		setData(dataArray);
	}

	@Override
	public int getCount() {
		if (dataArray != null)
			return dataArray.length();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Null when no array is set or the position is out of range, since the JSONException is
		// caught.
		JSONObject json = null;
		try {
			if (dataArray != null)
				json = dataArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder = null;
			// Inflates once and caches the four text views; recycled rows fetch the holder from
			// the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_arrangework_swipelistview, parent, false);
				viewHolder.tv_context = (TextView)convertView. findViewById(R.id.tv_context);
				viewHolder.tv_1 = (TextView)convertView. findViewById(R.id.tv_1);
				viewHolder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
				viewHolder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Exceptions from here on are swallowed, so a recycled row that fails to bind keeps
			// its previous entry's text.
			JSONObject json = dataArray.getJSONObject(position);

			// Absent or JSON-null fields become empty strings.
			String ranking = json.isNull("ranking") ? "" : json
					.getString("ranking");

			String real_name = json.isNull("real_name") ? "" : json
					.getString("real_name");

			String nice_name = json.isNull("nice_name") ? "" : json
					.getString("nice_name");

			String user_title = json.isNull("user_title") ? "" : json
					.getString("user_title");

			String score = json.isNull("score") ? "" : json.getString("score");

			String user_level2 = json.isNull("user_level2") ? "" : json
					.getString("user_level2");

			viewHolder.tv_1.setText(ranking);
			// The real name wins when it is non-empty. An entry with an empty real_name and a
			// nice_name of "Star" shows "Star".
			viewHolder.tv_context.setText(real_name.length() > 0 ? real_name : nice_name);
			viewHolder.tv_2.setText(score);

		} catch (Exception e) {
		}
		return convertView;
	}

	public final class ViewHolder {
		/**
		 * tv_3 is looked up, but getView sets no text on it.
		 */
		public TextView tv_context, tv_1, tv_2, tv_3;
	}

}
