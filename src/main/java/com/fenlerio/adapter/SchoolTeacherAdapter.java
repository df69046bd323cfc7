/*
 * Feeds a ListView with one row per entry of the JSON array given through setData. getView reuses
 * row views through ViewHolder tags. It picks each row's name and description from pairs of JSON
 * keys, trying a second key when the first is empty. It loads the row image with Glide from
 * resourceUrl plus the item's img path, or shows a built-in drawable when there is no path.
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

import com.bumptech.glide.Glide;
import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * listView使用适配器
 */
public class SchoolTeacherAdapter extends BaseAdapter {

	private Context mContext;
	private JSONArray dataJsonArray;

	private BaseApplication baseApp;
	private AsyncBitmapLoader asyncLoader;
	/**
	 * Base address read from the resource_url string resource and put in front of each img path
	 * before loading.
	 */
	private String resourceUrl;

	public SchoolTeacherAdapter(Context mContext, String stringPath) {
		this.mContext = mContext;
		this.baseApp = BaseApplication.getInstance();

		asyncLoader = new AsyncBitmapLoader(stringPath);
		resourceUrl = mContext.getResources().getString(R.string.resource_url);
	}

	public void setData(JSONArray dataJsonArray) {
		this.dataJsonArray = dataJsonArray;
	}

	@Override
	public int getCount() {
		// A null array, as before setData is called, gives an empty list.
		return this.dataJsonArray == null ? 0 : this.dataJsonArray.length();
	}

	@Override
	public Object getItem(int arg0) {
		try {
			// Logs and returns null when position is out of range.
			return dataJsonArray.get(arg0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		try {
			ViewHolder holder;
			if (contentView == null) {
				holder = new ViewHolder();
				contentView = LayoutInflater.from(mContext).inflate(
						R.layout.item_school_teacher, arg2, false);

				holder.vhImg = (ImageView) contentView
						.findViewById(R.id.image_school_teacher);
				holder.vhTextViewFileName = (TextView) contentView
						.findViewById(R.id.textView_teacher_name);
				holder.vhTextViewFileDescribe = (TextView) contentView
						.findViewById(R.id.textView_teacher_describe);
				holder.btnClassroom = (ImageView) contentView
						.findViewById(R.id.button_school_classroom);

				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}

			JSONObject item = this.dataJsonArray.getJSONObject(position);
			// coach_name is used when present and not empty, otherwise name; the description falls
			// back from class_name to shortName in the same way.
			String vhTextViewFileName = item.isNull("coach_name") ? ""
					: item.getString("coach_name");
			if (TextUtils.isEmpty(vhTextViewFileName)) {
				vhTextViewFileName = item.isNull("name") ? "" : item
						.getString("name");
			}
			String vhTextViewFileDescribe = item.isNull("class_name") ? ""
					: item.getString("class_name");
			if (TextUtils.isEmpty(vhTextViewFileDescribe)) {
				vhTextViewFileDescribe = item.isNull("shortName") ? "" : item
						.getString("shortName");
			}
			String vhImg = item.isNull("img") ? "" : item.getString("img");
			String count = item.isNull("count") ? "" : item.getString("count");

			holder.vhTextViewFileName.setText(vhTextViewFileName);
			// Example: an empty class_name, shortName A and count 3 show "A 3"; an empty count
			// leaves a trailing space.
			holder.vhTextViewFileDescribe.setText(vhTextViewFileDescribe + " "
					+ count);

			// Both branches set the image, so a reused row does not keep the picture of the item
			// it showed before.
			if (!TextUtils.isEmpty(vhImg)) {
				Glide.with(mContext).load(resourceUrl + vhImg)
						.into(holder.vhImg);
			} else {
				holder.vhImg.setImageResource(R.drawable.scroll_teacher_img);
			}
		} catch (Exception e) {
			// A row whose JSON fails to parse is returned with whatever was set before the
			// failure.
			e.printStackTrace();
		}
		return contentView;
	}

	public final class ViewHolder {
		public ImageView vhImg;
		public TextView vhTextViewFileName;
		public TextView vhTextViewFileDescribe;
		public ImageView btnClassroom;
	}

}
