package com.fenlerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.zysj.R;

import org.json.JSONObject;

/**
 * The school's notice as a one-row list, in the news row layout: its title and date, or
 * "暂无公告" when there is none.
 */
public class SchoolNoticeAdapter extends BaseAdapter {

	private Context mContext;
	private JSONObject notice;

	public SchoolNoticeAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(JSONObject notice) {
		this.notice = notice;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return notice;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.item_school_news, parent, false);
		}
		ImageView img = (ImageView) contentView.findViewById(R.id.image_school_news);
		TextView title = (TextView) contentView.findViewById(R.id.textView_school_title);
		TextView date = (TextView) contentView.findViewById(R.id.textView_school_date);
		img.setVisibility(View.GONE);
		if (notice == null) {
			title.setText("暂无公告");
			date.setVisibility(View.GONE);
		} else {
			title.setText(notice.optString("title", notice.optString("content", "")));
			String time = notice.optString("create_date", "");
			date.setText(time);
			date.setVisibility(time.length() == 0 ? View.GONE : View.VISIBLE);
		}
		return contentView;
	}
}
