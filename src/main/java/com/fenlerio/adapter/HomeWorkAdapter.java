/*
 * Adapts a JSONArray of homework entries to list rows showing the homework name, the student's own
 * progress, the deadline and how many classmates finished, and tapping a row opens
 * WorkDetailsActivity with those values as extras. setData swaps in a new array and addData
 * appends to the array already held, so setData must run first; getCount, getItem and getView all
 * read that same array by position.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlerio.homework.WorkDetailsActivity;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkAdapter extends BaseAdapter {
	private Context mContext;
	private BaseApplication baseApp =BaseApplication.getInstance();
	/**
	 * Backing rows; null until setData, which getCount reports as zero rows.
	 */
	private JSONArray dataArray;
	private String cachePath,resourceUrl;
	public HomeWorkAdapter(Context mContext){
		this.mContext =mContext;
		resourceUrl = mContext.getResources().getString(R.string.resource_url);
	}
	/** 设置读取的数据源 */
	public void setData(JSONArray dataArray) {
		this.dataArray = dataArray;
	}

	/** 向当前集合追加数据 */
	public void addData(JSONArray dataArray) throws Exception {
		// Copies each element of the argument into the held array in order; a non-object element
		// throws JSONException, which is rethrown after the earlier elements were already
		// appended.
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
		// Returns null when no array is set or the position is out of range, since getJSONObject
		// then throws JSONException.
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
		// Ids are just positions, so they shift when rows are added or replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder;
			// Inflates and looks up the four TextViews only for a new row; recycled rows reuse the
			// holder kept in the view tag.
			if (convertView == null) {
				viewHolder =new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_homework_listview, parent, false);
				
				viewHolder.tv_context =(TextView) convertView.findViewById(R.id.tv_context);
				viewHolder.tv_achieve = (TextView)convertView.findViewById(R.id.tv_achieve);
				viewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
				viewHolder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			JSONObject data = dataArray.getJSONObject(position);
			String stuId ="";
			String total ="";
			String my_total = "";
			String coachname="";
			String name ="";
			String end_time="";
			String begin_time="";
			String finish ="";
			final String id = data.isNull("id") ? "" : data.getString("id");
			String my_finish ="";
			String status ="";
			// Absent or JSON-null fields stay as empty strings so the texts below still render,
			// e.g. my_finish 3 with my_total absent gives 完成进度 3/.
			if (!data.isNull("stu_id"))
				  stuId = data.getString("stu_id");
			if (!data.isNull("total"))
				total = data.getString("total");
			if (!data.isNull("my_total"))
				my_total = data.getString("my_total");
			if (!data.isNull("coachname"))
				coachname = data.getString("coachname");
			if (!data.isNull("name"))
				name = data.getString("name");
			if (!data.isNull("end_time"))
				end_time = data.getString("end_time");
			if (!data.isNull("begin_time"))
				begin_time = data.getString("begin_time");
			if (!data.isNull("finish"))
				finish = data.getString("finish");
			if (!data.isNull("my_finish"))
				my_finish = data.getString("my_finish");
			if (!data.isNull("status"))
				status = data.getString("status");
			viewHolder.tv_context.setText(name);
			viewHolder.tv_achieve.setText("完成进度 "+my_finish+"/"+my_total);
			viewHolder.tv_time.setText(end_time+" 截止");
			viewHolder.tv_num.setText(finish+"/"+total+"人完成");
			final String finalName =name;
			final String finalMy_finish = my_finish;
			final String finalMy_total = my_total;
			final String finalEnd_time = end_time;
			final String finalStu_id = stuId;
			// The listener is set on every bind because a recycled row would otherwise open the
			// entry it showed before; it captures final copies of this row's values.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, WorkDetailsActivity.class);
					intent.putExtra("hwId", id);
					intent.putExtra("end_time", finalEnd_time);
					intent.putExtra("name", finalName);
					intent.putExtra("my_finish", finalMy_finish);
					intent.putExtra("my_total", finalMy_total);
					intent.putExtra("stuId", finalStu_id);
					mContext.startActivity(intent);
				}
			});
		} catch (Exception e) {
			
		}
		// Any exception while binding is dropped and the view is returned as far as it was filled.
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_context,tv_achieve,tv_time,tv_num;
	}
	

	/**
	 * Parses both strings as yyyy-MM-dd and returns false only when the begin date is strictly
	 * after the end date, so equal dates count as in order.
	 */
	private Boolean dateOrder(String beginDate, String endDate) {  

		Boolean inOrder =true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		Date beginD =null;
		Date endD =null;
		try {
			beginD =sdf.parse(beginDate);
			endD =sdf.parse(endDate);
		} catch (Exception e) {
			
		}  
		if (beginD.after(endD)) {  
			inOrder =false;  
		}  
		return inOrder;  
	}  


}
