/*
 * Shows a list of files as Android list rows, each with a title text, the file's path and, when a
 * matching PNG exists, a thumbnail image. Callers hand in the list through setData, and until then
 * the adapter reports zero rows. Each row view is recycled with a ViewHolder kept in its tag, so
 * the child views are looked up only once per inflated row.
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

import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.io.File;
import java.util.ArrayList;

public class PgnFileAdapter extends BaseAdapter {
	private ArrayList<File> files;
	private Context mContext;
	private BaseApplication baseApp = BaseApplication.getInstance();
	private String filePath ;
	
	
	public PgnFileAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// The thumbnail base folder is read once from a string resource, and getView builds every
		// thumbnail path relative to it.
		filePath = mContext.getResources().getString(R.string.files_path);
	}

	public void setData(ArrayList<File> files) {
		this.files = files;
	}

	public ArrayList<File> getData() {
		return files;
	}

	@Override
	public int getCount() {
		// A null list, as before setData is called, yields zero rows, so the list never asks
		// getView for a row.
		return files == null ? 0 : files.size();
	}

	@Override
	public File getItem(int position) {
		File file = null;
		try {
			// An out-of-range position or a null list is swallowed here, and null is returned
			// instead of an exception.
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
		try {
			// A null convertView means there is no row to reuse; otherwise the holder saved with
			// setTag is taken back, skipping the findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_files_pgn, parent, false);
				holder.vhImg = (ImageView) convertView.findViewById(R.id.image_pgn_file);
				holder.vhTextViewDate = (TextView) convertView.findViewById(R.id.textView_pgn_date);
				holder.vhTextViewTitle = (TextView) convertView.findViewById(R.id.textView_pgn_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			File file = files.get(position);
			String name = file.getName();
			String title = name.substring(0, name.indexOf(""));
			holder.vhTextViewTitle.setText(title);
			holder.vhTextViewDate.setText(file.getPath());
			// Thumbnails are looked up in the "narrow" subfolder of the base path, named by the
			// title with a ".png" ending.
			String path = filePath + "/narrow/" + title + ".png";
			File file2 = new File(path);
			// If no such file exists, the image view is not touched.
			if(file2.exists()){
				holder.vhImg.setImageBitmap(BitmapFactory.decodeFile(path));
			}
		} catch (Exception e) {
			// Any failure while filling the row is printed, and the row view is still returned.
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
