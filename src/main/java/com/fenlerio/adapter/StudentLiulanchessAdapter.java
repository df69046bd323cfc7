/*
 * Backs a list of chess items for a student, each a JSONObject in one JSONArray, and shows each as
 * a row with the item's name, a progress bar and a percentage. setData and addData maintain the
 * array that getCount, getItem and getView read by position. Rows are recycled through a
 * ViewHolder kept as the view's tag. The row's look button opens BrowseChessActivity with the
 * item's homework id, exercise id, name, FEN and student id.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlerio.homework.BrowseChessActivity;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentLiulanchessAdapter extends BaseAdapter {

	private BaseApplication baseApp;
	/**
	 * Null until setData runs; in that state getCount gives 0 and getItem gives null.
	 */
	private JSONArray dataArray;
	private Context mContext;
	private String resourceUrl;
	private String cachePath;

	public StudentLiulanchessAdapter(Context context) {
		baseApp = BaseApplication.getInstance();
		this.mContext = context;
		resourceUrl = mContext.getResources().getString(R.string.resource_url);
	}

	public void setData(JSONArray dataArray) {
		this.dataArray = dataArray;
	}

	/**
	 * Appends into the array given to setData, which must be non-null. A non-object element stops
	 * the loop with the earlier elements already added, and the exception is passed on.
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
		// Yields null when no array is set or the position is out of range, because the
		// JSONException is caught.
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
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder = null;
			// Inflation and the four findViewById lookups happen once per row view; recycled views
			// reuse the holder from their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_studentliulanchess_listview, parent,
						false);
				viewHolder.tv_chessname = (TextView) convertView
						.findViewById(R.id.tv_chessname);
				viewHolder.pro_bar = (ProgressBar) convertView
						.findViewById(R.id.pro_bar);
				viewHolder.tv_jindu = (TextView) convertView
						.findViewById(R.id.tv_jindu);
				viewHolder.tv_look = (TextView) convertView
						.findViewById(R.id.tv_look);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Any exception from here on is swallowed below, which leaves a recycled row with the
			// previous entry's text, progress and listener.
			JSONObject json = dataArray.getJSONObject(position);

			// Missing or JSON-null string fields become empty strings, so the intent extras built
			// later are never null.
			final String ex_id = json.isNull("ex_id") ? "" : json
					.getString("ex_id");

			String chapter;
			chapter = json.isNull("chapter") ? "" : json.getString("chapter");

			String like;
			like = json.isNull("like") ? "" : json.getString("like");

			String exer_id;
			exer_id = json.isNull("exer_id") ? "" : json.getString("exer_id");

			String exer_wrong;
			exer_wrong = json.isNull("exer_wrong") ? "" : json
					.getString("exer_wrong");

			String end_time;
			end_time = json.isNull("end_time") ? "" : json
					.getString("end_time");

			String begin_time;
			begin_time = json.isNull("begin_time") ? "" : json
					.getString("begin_time");

			String index;
			index = json.isNull("index") ? "" : json.getString("index");

			String directory;
			directory = json.isNull("directory") ? "" : json
					.getString("directory");

			final String stu_id;
			stu_id = json.isNull("stu_id") ? "" : json.getString("stu_id");

			String used_time;
			used_time = json.isNull("used_time") ? "" : json
					.getString("used_time");

			String exer_result;
			exer_result = json.isNull("exer_result") ? "" : json
					.getString("exer_result");

			final String hw_id;
			hw_id = json.isNull("hw_id") ? "" : json.getString("hw_id");

			String id;
			id = json.isNull("id") ? "" : json.getString("id");

			String game_winType;
			game_winType = json.isNull("game_winType") ? "" : json
					.getString("game_winType");

			String chess_index;
			chess_index = json.isNull("chess_index") ? "" : json
					.getString("chess_index");
			final String name;
			name = json.isNull("name") ? "" : json.getString("name");

			// This field is read as an int and a missing or non-numeric value gives 0.
			final int chess_prog;
			// isNull is checked first so that an explicit JSON null also gives 0. For example, 45
			// sets the bar to 45 and the label to "45%".
			chess_prog = json.isNull("chess_prog") ? 0 : json
					.optInt("chess_prog", 0);

			final String fen;
			fen = json.isNull("fen") ? "" : json.getString("fen");
			viewHolder.tv_chessname.setText(name);
			viewHolder.pro_bar.setProgress(chess_prog);
			viewHolder.tv_jindu.setText(chess_prog + "%");

			// Only tv_look opens the browser, not the whole row. The listener is replaced on every
			// bind so it carries this position's values, captured through final locals.
			viewHolder.tv_look.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							BrowseChessActivity.class);
					intent.putExtra("hwId", hw_id);
					intent.putExtra("exId", ex_id);
					intent.putExtra("name", name);
					intent.putExtra("fen", fen);
					intent.putExtra("name", name);
					intent.putExtra("stu_id", stu_id);
					mContext.startActivity(intent);
				}
			});

		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Holds one row's three text views and its progress bar so that recycled rows skip the view
	 * lookups.
	 */
	public final class ViewHolder {
		public TextView tv_chessname, tv_jindu, tv_look;
		public ProgressBar pro_bar;
	}

}
