/*
 * Backs a list of homework entries held in one JSONArray, binding each entry to a row that shows
 * its name, a finished/total count and its end time with an in-progress or closed label. setData
 * installs the array, and addData appends into that same array. getCount, getItem and getView read
 * it by position. Rows are recycled through a ViewHolder stored as the view's tag, and tapping a
 * row's layout opens LearningAnalyzeActivity for that entry's id.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlerio.homework.LearningAnalyzeActivity;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentHomeWorkAdapter extends BaseAdapter {

	private BaseApplication baseApp;
	/**
	 * The single source of rows. It is null until setData is called; while it is null, getCount
	 * reports 0 and getItem returns null.
	 */
	private JSONArray dataArray;
	private Context mContext;
	private String resourceUrl;
	private String cachePath;

	public StudentHomeWorkAdapter(Context context) {
		baseApp = BaseApplication.getInstance();
		this.mContext = context;
		resourceUrl = mContext.getResources().getString(R.string.resource_url);
	}

	/**
	 * Keeps a reference to the caller's array, not a copy, so later appends through addData also
	 * change the caller's array. Nothing here notifies the list, so callers refresh it themselves.
	 */
	public void setData(JSONArray dataArray) {
		this.dataArray = dataArray;
	}

	/**
	 * Appends each object of _array in order. setData must have supplied a non-null array first,
	 * or the first put throws. If element i is not an object, elements before i stay appended and
	 * the exception propagates.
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
		// Returns null rather than throwing when no data is set or the position is out of range,
		// because getJSONObject's JSONException is caught here.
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
		// Ids follow list positions rather than any id field of the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		try {
			// A new row view is inflated once and its four views are cached in a ViewHolder tag;
			// recycled rows take the holder back from the tag and skip the findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_student_homework_listview, parent, false);
				viewHolder.tv_context = (TextView)convertView. findViewById(R.id.tv_context);
				viewHolder.tv_complete = (TextView)convertView. findViewById(R.id.tv_complete);
				viewHolder.tv_time = (TextView)convertView. findViewById(R.id.tv_time);
				viewHolder.ll_layout = (LinearLayout)convertView. findViewById(R.id.ll_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			JSONObject json;
			json = dataArray.getJSONObject(position);
			String status;
			// Every field falls back to an empty string when missing or JSON null, so an entry
			// with no status is shown as closed below.
			status = json.isNull("status") ? "" : json.getString("status");
			final String id;
			id = json.isNull("id") ? "" : json.getString("id");
			final String stu_id;
			stu_id = json.isNull("stu_id") ? "" : json.getString("stu_id");
			final String name;
			name = json.isNull("name") ? "" : json.getString("name");
			final String coachname;
			coachname = json.isNull("coachname") ? "" : json
					.getString("coachname");
			String finish;
			finish = json.isNull("finish") ? "" : json.getString("finish");
			String total;
			total = json.isNull("total") ? "" : json.getString("total");
			String myfinish;
			myfinish = json.isNull("my_finish") ? "" : json
					.getString("my_finish");
			String mytotal;
			mytotal = json.isNull("my_total") ? "" : json.getString("my_total");
			String begin_time;
			begin_time = json.isNull("begin_time") ? "" : json
					.getString("begin_time");
			String end_time;
			end_time = json.isNull("end_time") ? "" : json
					.getString("end_time");
			viewHolder.tv_context.setText(name);
			// For example, finish 3 and total 10 give "3/10人完成"; missing values leave "/人完成".
			viewHolder.tv_complete.setText(finish + "/" + total + "人完成");
			// Only the exact string "1" marks the homework as in progress; any other status,
			// including an empty one, gets the closed label after end_time.
			if (status.equals("1")) {
				viewHolder.tv_time.setText(end_time + " " + "进行中");
			} else {
				viewHolder.tv_time.setText(end_time + " " + "已截止");
			}

			// A new listener is set on every bind so a recycled row opens the homework it
			// currently shows; id is empty if the entry lacks one.
			viewHolder.ll_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							LearningAnalyzeActivity.class);
					intent.putExtra("hwId", id);
					mContext.startActivity(intent);
				}
			});

		} catch (Exception e) {
			// On any failure the row is blanked and its listener removed, so a recycled row
			// neither shows nor opens the previous entry.
			if (viewHolder != null) {
				viewHolder.tv_context.setText("");
				viewHolder.tv_complete.setText("");
				viewHolder.tv_time.setText("");
				viewHolder.ll_layout.setOnClickListener(null);
			}
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_context, tv_complete, tv_time;
		public LinearLayout ll_layout;
	}

}
