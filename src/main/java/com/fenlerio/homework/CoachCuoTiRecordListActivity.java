/*
 * Loads one detailsId's homework records from the server, ten at a time, into a pull-to-refresh
 * list. onCreate builds the views, shows a loading dialog and calls init, which posts detailsId,
 * limit and start to homework/getRecordList.do. The response handler shows a "no records" message
 * when recordsFiltered is "0". Otherwise, on status 200, it replaces the list when start is 0 and
 * appends when it is not. A header pull sets start back to 0, and a footer pull moves it forward
 * by limit; both then call init again. StudentAdapter shows each record's 1-based index, its text,
 * the result as 对 or 错, and the used time formatted by second2TimeSecond.
 */
package com.fenlerio.homework;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取教练作业错题记录
 */
public class CoachCuoTiRecordListActivity extends BaseActivity implements View.OnClickListener,PullUpRefreshView.OnFooterRefreshListener,PullUpRefreshView.OnHeaderRefreshListener {
    StudentAdapter adapter;
    
    private TextView gameTitle;

    private ImageView ImageView_playing_back;

	private String titleContext = "棋谱";

    private ListView lv_list;
    
	private LoadingDialogControl loadingDialog;
	
	private PullUpRefreshView mRefreshView;
	
	/**
	 * Page size sent as "limit", and also the step by which a footer refresh moves start forward.
	 */
	private int limit = 10;

	/**
	 * Offset of the first requested record. When it is 0, the handler replaces the adapter's data
	 * instead of appending; two footer pulls take it from 0 to 10 to 20.
	 */
	private int start = 0;

	private TextView tv_qipu;
	
	private TextView tv_result;
	
	
	/**
	 * Stays "" when the intent has no detailsId extra, and that empty value is still sent as the
	 * request parameter.
	 */
	private String detailsId = "";
	
	private String chapter ="";


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setView(R.layout.activity_coach_cuoti_qipu, false);
		  // Must run before init, because the response handler uses adapter, mRefreshView and
		  // tv_result, which are assigned here.
		  initView();
		
	      // Creates loadingDialog before the request starts, so both handler callbacks can dismiss
	      // it.
	      showDialog();
	      init();
	}
	
	private void init(){

		 // Runs again on every refresh, because refreshes call init, so detailsId is re-read from
		 // the same intent each time.
		 if(getIntent().hasExtra("detailsId")){
			 detailsId = getIntent().getStringExtra("detailsId");
		 }

		 ArrayMap<String, String> params = new ArrayMap<String, String>();
		 params.put("detailsId", detailsId);
		 params.put("limit", limit+ "");
		 params.put("start", start+ "");

	      HttpPostTask task = new HttpPostTask();
	      task.setTaskHandler(new getRecordListHttpTaskHandler());
	      task.post(serverUrl + "homework/getRecordList.do", params, null);
	}

	class getRecordListHttpTaskHandler implements HttpPostTask.HttpTaskHandler
	{

		@Override
		public void taskSuccessful(String result) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}	
				try {
					if(!TextUtils.isEmpty(result)){
						
						JSONObject json = new JSONObject(result);	
						// Missing or JSON-null keys become "", so the equality checks below never
						// see a null string.
						String status_code = json.isNull("status_code") ? "" : json.getString("status_code");
						String dataJson= json.isNull("data") ? "" : json.getString("data");
						String recordsFiltered= json.isNull("recordsFiltered") ? "" : json.getString("recordsFiltered");
						// Checked before status_code, so a zero filtered count hides the list and
						// shows the message whatever the status is.
						if("0".equals(recordsFiltered)){//该学员没有完成这项作业哦！
							mRefreshView.setVisibility(View.GONE);
							tv_result.setVisibility(View.VISIBLE);
							tv_result.setText("该学员没有完成这项作业哦！");
						}else{
							if(status_code.equals("200")) {
								mRefreshView.setVisibility(View.VISIBLE);
								tv_result.setVisibility(View.GONE);
								JSONArray array = new JSONArray(dataJson);
								// First page (start 0) replaces the whole array. A later page that
								// comes back empty only shows the end-of-data toast; a non-empty
								// one is appended to the existing array.
								if (start ==0) {
									adapter.setData(array);
									adapter.notifyDataSetInvalidated();
								}else {
									if (array.length()<=0) {
										showToastL("已经是最后一条数据了！");
									}else {
										adapter.addData(array);
									}
								}
								if (adapter!=null) {
									adapter.notifyDataSetChanged();
								}
								// Both completion calls are made whichever pull started the load,
								// so the header and footer indicators both stop.
								mRefreshView.onFooterRefreshComplete();
								mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
								
							}else {
								String msg = json.isNull("error_msg") ? "" : json.getString("error_msg");
							}
		
						}
					}
	
				} catch (Exception e) {
	
			}
		}

		@Override
		public void taskFailed(int errorCode, String errorMessage) {
			// A failed request only closes the dialog; the list and start are left as they were.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}	
		}


		@Override
		public void taskCancel() {

			
		}


		@Override
		public void progressUpdate(long totalCount, long current) {
			
		}
	}
	
	private void initView() {
		if(getIntent().hasExtra("title")){
			titleContext = getIntent().getStringExtra("title");
		}
		
		if (getIntent().hasExtra("chapter")) {
			chapter = getIntent().getStringExtra("chapter");
		}
		gameTitle = (TextView) findViewById(R.id.tv_title);
       gameTitle.setText(titleContext);  
    
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        adapter = new StudentAdapter(this);
        lv_list.setAdapter(adapter);
        tv_qipu = (TextView) findViewById(R.id.tv_qipu);
        tv_qipu.setText(chapter);
        tv_result = (TextView) findViewById(R.id.tv_result);
        mRefreshView = (PullUpRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setLastUpdated(new Date().toLocaleString());
	}
	
	private void showDialog() {
		loadingDialog = new LoadingDialogControl(this);
		loadingDialog.setContext("加载数据中...");
		loadingDialog.show();
	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.iv_title_back://返回按钮
        	quit();
    		break;
		}
	}

	
	/**
	 * Renders a JSONArray of record objects. setData swaps the held array reference, and addData
	 * appends into that same array in place.
	 */
	public class StudentAdapter extends BaseAdapter {
		
		private String resourceUrl;
		
		private Context mContext;
		private JSONArray dataArray;
		private BaseApplication baseApp = BaseApplication.getInstance();
		private String cachePath;
		
		public StudentAdapter(
				Context context) {
			mContext = context;
		}
		
		public void setData(JSONArray array){
			dataArray = array;
		}
		
		/**
		 * Appends each object from array into the array already held, so a setData call must come
		 * first; the handler only appends when start is above 0, after a first-page load. A
		 * JSONException from getJSONObject is rethrown to the caller.
		 */
		public void addData(JSONArray array)throws Exception
		{
			
			try{
				for (int i=0;i<array.length();i++)
				{
					JSONObject object=array.getJSONObject(i);
					dataArray.put(object);
				}
			}catch(Exception ex)
			{			
				throw ex;
				
			}
			setData(dataArray);
		}

		@Override
		public int getCount() {
			// Before the first response arrives there is no array, and the list shows zero rows.
			if (dataArray==null) {
				return 0;
			}
			return dataArray.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns null when there is no data or the entry at position is not a JSON object.
			JSONObject item=null;
			try{
				if(dataArray!=null)
				{
					item=dataArray.getJSONObject(position);
				}						
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			try {
				// A new row inflates the layout and caches its four TextViews in a ViewHolder tag;
				// a recycled row reuses them through getTag.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_coachchess_listview, parent,
							false);
					holder.tv_ranking= (TextView) convertView
							.findViewById(R.id.tv_ranking);
					holder.tv_pgn= (TextView) convertView
							.findViewById(R.id.tv_pgn);

					holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
					holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				
				final JSONObject object = dataArray.getJSONObject(position);
				String resultValue = object.isNull("result") ? "" : object.getString("result");
				String detailsIdValue = object.isNull("details_id") ? "" : object.getString("details_id");
				String create_timeValue = object.isNull("create_time") ? "" : object.getString("create_time");
				String used_timeValue = object.isNull("used_time") ? "" : object.getString("used_time");
				String idValue = object.isNull("id") ? "" : object.getString("id");
				String textValue = object.isNull("text") ? "" : object.getString("text");
				
				// Shows a 1-based row number, so position 0 displays "1".
				holder.tv_ranking.setText((position+1)+"");
				holder.tv_pgn.setText(textValue);
				
				// Only result values "1" and "2" set the text; any other value leaves the TextView
				// unchanged.
				if ("1".equals(resultValue)) {
					holder.tv_context.setText("对");
				}else if("2".equals(resultValue)){
					holder.tv_context.setText("错");
				}

				// A used time of zero or less is shown as one second, which is "00：01". Text that
				// is not a number makes parseInt throw, and the catch below returns the row as it
				// stands.
				if (Integer.parseInt(used_timeValue)<=0) {
					holder.tv_time.setText(second2TimeSecond(1));
				}else {
					holder.tv_time.setText(second2TimeSecond(Long.parseLong(used_timeValue)));
				}
				

			} catch (Exception e) {
			}
			return convertView;
		}
		

		
		public final  class ViewHolder {
			public TextView tv_ranking,tv_pgn,tv_context,tv_time;
		}
	}
	
	
	@Override
	public void onFooterRefresh(PullUpRefreshView view) {
		// Moves to the next page, for example from start 10 to 20, before requesting again.
		start  = start+limit;
		init();
	}



	@Override
	public void onHeaderRefresh(PullUpRefreshView view) {
		// Resetting to 0 makes the handler replace the list rather than append to it.
		start  = 0;
		init();
	}
	
	/**
	 * Formats a number of seconds as zero-padded mm：ss, or hh：mm：ss when the hour part is not
	 * zero, using a full-width colon. For example, 3725 gives hour 1, minute 2 and second 5, which
	 * is "01：02：05", while 65 gives "01：05".
	 */
	public String second2TimeSecond(long second) {
		long hour = second / 3600;
		long minute = (second % 3600) / 60;
		long second1 = second % 60;
		String minuteStr;
		String hourStr;
		String second1Str;
		if (hour < 10) {
			if (hour == 0) {// 小时0的处理
				hourStr = new StringBuilder("0").append("0").toString();
			} else {
				hourStr = "0" + String.valueOf(hour);
			}
		} else {
			hourStr = String.valueOf(hour);
		}
		if (minute < 10) {
			if (minute == 0) {// 分钟0的处理
				minuteStr = new StringBuilder("0").append("0").toString();
			} else {
				minuteStr = "0" + String.valueOf(minute);
			}
		} else {
			minuteStr = String.valueOf(minute);
		}
		if (second1 < 10) {
			if (second1 == 0) {// 秒0的处理
				second1Str = new StringBuilder("0").append("0").toString();
			} else {
				second1Str = "0" + String.valueOf(second1);
			}
		} else {
			second1Str = String.valueOf(second1);
		}
		// hourStr is "00" only when hour is 0, so the hour field is dropped just for times under
		// one hour.
		if ("00".equals(hourStr)) {
			return minuteStr + "：" + second1Str;
		} else {
			return hourStr + "：" + minuteStr + "：" + second1Str;
		}

	}
}
