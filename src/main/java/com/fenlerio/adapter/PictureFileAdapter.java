/*
 * Shows image files as list rows, each with the file name, its full path and the picture decoded
 * from that path. The list is created with the adapter and has no setter, so callers change its
 * contents through the list that getData returns. Rows are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.io.File;
import java.util.ArrayList;

public class PictureFileAdapter extends BaseAdapter {
	private ArrayList<File> files = new ArrayList<File>();
	private Context mContext;
	private Utils utils = Utils.getInstance();
	private BaseApplication baseApp;
	
	public PictureFileAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	public ArrayList<File> getData() {
		return files;
	}

	@Override
	public int getCount() {
		// The list is never null because it is created with the adapter, so no null check is
		// needed.
		return files.size();
	}

	@Override
	public File getItem(int position) {
		File file = null;
		try {
			// An out-of-range position is swallowed here, and null is returned instead of an
			// exception.
			file = files.get(position);
		} catch (Exception e) {
			
		}
		return file;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the view lookups happen only for new rows, and recycled rows reuse the
		// holder saved in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_files_picture, parent, false);
			holder.vhImg = (ImageView) convertView.findViewById(R.id.image_picture_file);
			holder.vhTextViewDate = (TextView) convertView.findViewById(R.id.textView_picture_date);
			holder.vhTextViewTitle = (TextView) convertView.findViewById(R.id.textView_picture_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		try {
			File file = files.get(position);
			String path = file.getPath();
			holder.vhTextViewTitle.setText(file.getName());
			holder.vhTextViewDate.setText(path);
			// Each bind decodes the whole file from disk, and a file BitmapFactory cannot decode
			// gives a null bitmap, which leaves the image view empty.
			holder.vhImg.setImageBitmap(BitmapFactory.decodeFile(path));
		} catch (Exception e) {
			// Errors are printed, and the row is returned with whatever it already showed.
			e.printStackTrace();
		}
		
		return convertView;
	}

	public final class ViewHolder {
		public TextView vhTextViewDate;
		public TextView vhTextViewTitle;
		public ImageView vhImg;
	}
}
