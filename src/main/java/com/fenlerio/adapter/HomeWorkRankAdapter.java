/*
 * Adapts a JSONArray of ranking entries to list rows showing a rank badge, an avatar, a name and
 * an accuracy percentage. Rows are filled from the same array that setData replaces and addData
 * extends, with getView reading it by position; the avatar URL is the resource_url string resource
 * joined with each entry's user_img.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenlerio.controls.RoundImageView;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkRankAdapter extends BaseAdapter {
	private Context mContext;
	private BaseApplication baseApp =BaseApplication.getInstance();
	private JSONArray dataArray;
	private View.OnClickListener onBtnClick;
	private String cachePath,resourceUrl;
	private int count;
	public HomeWorkRankAdapter(Context mContext){
		this.mContext =mContext;
		// Base prefix that getView puts in front of each user_img path.
		resourceUrl = mContext.getResources().getString(R.string.resource_url);
	}
	/** 设置读取的数据源 */
	public void setData(JSONArray dataArray) {
		this.dataArray = dataArray;
	}

	/** 向当前集合追加数据 */
	public void addData(JSONArray dataArray) throws Exception {
		// Appends each element of the argument in order; a non-object element throws and the error
		// is rethrown after the earlier elements were added.
		try {
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsobj = dataArray.getJSONObject(i);
				this.dataArray.put(jsobj);
			}
		} catch (Exception e) {
			throw e;
		}
		setData(this.dataArray);
	}

	@Override
	public int getCount() {
		return dataArray == null ? 0 : dataArray.length();
	}
	
	@Override
	public Object getItem(int position) {
		JSONObject data = null;
		try {
			if(dataArray != null)
				data = dataArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder;
			// Only new rows inflate the layout and look up views; recycled rows take the holder
			// from the view tag.
			if (convertView == null) {
				viewHolder =new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_zuoyerank_listview, parent, false);
				
				viewHolder.tv_ranking =(TextView) convertView.findViewById(R.id.tv_ranking);
				viewHolder.iv_pic = (RoundImageView)convertView.findViewById(R.id.iv_pic);
				viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				viewHolder.tv_accuracy = (TextView)convertView.findViewById(R.id.tv_accuracy);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			JSONObject data = dataArray.getJSONObject(position);
			//no,user_id,name,user_img,rate
			String no = "";
			String user_id ="";
			String name ="";
			String user_img="";
			String rate ="";
			if (!data.isNull("no"))
				no = data.getString("no");
			if (!data.isNull("user_id"))
				user_id = data.getString("user_id");
			if (!data.isNull("name"))
				name = data.getString("name");
			if (!data.isNull("user_img"))
				user_img = data.getString("user_img");
			if (!data.isNull("rate"))
				rate = data.getString("rate");
			// The rank comes from the row position, not the no field: positions 0 to 2 get the
			// rank_1 to rank_3 images with the text cleared, and from position 3 on the text is
			// position plus one on a dot, e.g. position 3 shows 4.
			if (position==0) {
				viewHolder.tv_ranking.setText("");
				viewHolder.tv_ranking.setBackgroundResource(R.drawable.rank_1);
			} else if (position==1) {
				viewHolder.tv_ranking.setText("");
				viewHolder.tv_ranking.setBackgroundResource(R.drawable.rank_2);
			} else if (position==2) {
				viewHolder.tv_ranking.setText("");
				viewHolder.tv_ranking.setBackgroundResource(R.drawable.rank_3);
			} else {
				viewHolder.tv_ranking.setBackgroundResource(R.drawable.iv_dot);
				viewHolder.tv_ranking.setText((position+1)+"");
			}
			// Picasso shows the placeholder image until the avatar loads into the round view.
			Picasso.with(mContext).load(resourceUrl+user_img).placeholder(R.drawable.navigation_drawer_icon).into(viewHolder.iv_pic);
			viewHolder.tv_name.setText(name);
			// The text is cleared first so a rate that fails to parse leaves it blank; e.g. rate
			// 0.875 becomes 87.5, rounds to 88 and shows 正确率88%.
			viewHolder.tv_accuracy.setText("");
			viewHolder.tv_accuracy.setText("正确率"+Math.round(Float.parseFloat(rate)*100)+"%");
			
		} catch (Exception e) {
			
		}
		return convertView;
	}
	public final class ViewHolder {
		public TextView  tv_ranking,tv_name,tv_accuracy;
		public RoundImageView iv_pic;
	}

	public void setChallengeEvent(View.OnClickListener onbtnclick){
		this.onBtnClick = onbtnclick;
	}

}
