/*
 * Feeds a ListView with at most five news rows taken from the JSON array given through setData.
 * getCount caps the row count and turns an empty array into one placeholder row. getView reuses
 * row views through ViewHolder tags and fills each row from one JSON object: a title, a formatted
 * publish date, and an image address cut out of the item's HTML content. It then hands that
 * address to asyncLoader to load into the row's ImageView. setData must run before the list first
 * asks for its count, because getCount reads the array directly.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.zysj.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * listView使用适配器
 */
public class SchoolNewsAdapter extends BaseAdapter {

	private Context mContext;
	private JSONArray dataJsonArray;
	/**
	 * Built from the path given to the constructor; each getView call passes it the row's
	 * ImageView and the extracted image address.
	 */
	private AsyncBitmapLoader asyncLoader;

	public SchoolNewsAdapter(Context mContext, String stringPath) {
		this.mContext = mContext;
		asyncLoader = new AsyncBitmapLoader(stringPath);
	}

	public void setData(JSONArray dataJsonArray) {
		this.dataJsonArray = dataJsonArray;
	}

	public JSONArray getData() {
		return dataJsonArray;
	}

	@Override
	public int getCount() {
		// Example: 8 items give 5 rows, 3 items give 3 rows, and 0 items give 1 row so the
		// placeholder row can be shown.
		int count = 5;
		if (dataJsonArray.length() <= 5) {
			count = dataJsonArray.length();
		}
		if (count == 0) {
			count = 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Stays null when position is past the end of the array, as for the single placeholder row
		// of an empty array.
		Object result = null;
		try {
			result = dataJsonArray.get(position);
		} catch (JSONException e) {
		}
		return result;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.item_school_news, arg2, false);

			holder.vhImg = (ImageView) contentView
					.findViewById(R.id.image_school_news);
			holder.vhTextViewFileTitle = (TextView) contentView
					.findViewById(R.id.textView_school_title);
			holder.vhTextViewFileDate = (TextView) contentView
					.findViewById(R.id.textView_school_date);

			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		try {
			// An empty array means this is the placeholder row, so the image and date are hidden
			// and a no-news message is shown.
			if (dataJsonArray.length() == 0) {
				holder.vhImg.setVisibility(View.GONE);
				holder.vhTextViewFileDate.setVisibility(View.GONE);
				holder.vhTextViewFileTitle.setText("暂无新闻");
			} else {
				// Visibility is reset here because a reused view may come from the placeholder
				// row, which hid these views.
				holder.vhImg.setVisibility(View.VISIBLE);
				holder.vhTextViewFileDate.setVisibility(View.VISIBLE);
				JSONObject item = dataJsonArray.getJSONObject(position);

				// create_date is an object whose time field holds epoch milliseconds; it is
				// formatted in the device's default time zone.
				JSONObject create_job_date = item.getJSONObject("create_date");
				long time2 = Long.valueOf(create_job_date.getLong("time"));
				Date date = new Date(time2);
				SimpleDateFormat sdr = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String opDate = sdr.format(date);

				String vhImg = "";
				String content = item.isNull("content") ? "" : item
						.getString("content");

				// skip past ` src="` to the start of the image address
				int srcstartlength = " src=\"".length();
				// Example: for <img src="a.png" style="w">, srcstart is 4, the text after src="
				// begins at 10, style is found 6 characters later, and the end index 4+6+6-1=15
				// drops the closing quote, giving a.png. A match at index 0 or a missing style
				// attribute leaves vhImg empty.
				int srcstart = content.indexOf(" src=");
				if (srcstart > 0) {
					int srcend = content.substring(srcstart + srcstartlength)
							.indexOf(" style=");

					if (srcend > 0) {
						vhImg = content.substring(srcstart + srcstartlength,
								srcstartlength + srcstart + srcend - 1);
					}
				}

				// A null title shows a placeholder; any other JSON value is turned into text.
				String vhTextViewFileTitle = item.isNull("title") ? "未编辑标题"
						: "" + item.get("title");
				String vhTextViewFileDate = "发布日期：" + opDate;

				holder.vhTextViewFileTitle.setText(vhTextViewFileTitle);
				holder.vhTextViewFileDate.setText(vhTextViewFileDate);

				asyncLoader.loadBitmap(holder.vhImg, vhImg,
						new AsyncBitmapLoader.ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
							}
						});
			}
		} catch (Exception e) {
			// A parse failure leaves this row partly filled and the rest of the list still draws.
			e.printStackTrace();
		}
		return contentView;
	}

	public final class ViewHolder {
		public ImageView vhImg;
		public TextView vhTextViewFileTitle;
		public TextView vhTextViewFileDate;
	}

}
