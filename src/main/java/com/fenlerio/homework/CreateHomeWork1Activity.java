/*
 * First step of building or editing a homework, where the coach ticks up to three content types,
 * kept in list as 1, 2 and 3. When editing, intent extras prefill the stored values and tick the
 * matching boxes. Tapping a row toggles its box and its number in list together. Next sorts list
 * and starts the step activity for the lowest selected type, passing along every carried value and
 * the list as "Step".
 */
package com.fenlerio.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreateHomeWork1Activity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_next;
	private LinearLayout fl_1;
	private LinearLayout fl_2;
	private LinearLayout fl_3;

	private String total;
	private String exers;
	private String names;
	private String pgns;

	private CheckBox cb_box1,cb_box2,cb_box3;

	private ImageView ImageView_playing_back;
	private TextView gameTitle;
	private String titleContext = "选择布置内容";
	/**
	 * Selected content type numbers, each in the range 1 to 3 and kept in step with cb_box1 to
	 * cb_box3. It is filled in the order 2, 3, 1 by initEditData and is sorted only when Next is
	 * pressed.
	 */
	private List<Integer> list = new ArrayList<Integer>();

	private String name;
	private String end_time;
	private String begin_time;
	
	private String hw_id;
	private String finish;
	private String status;
	/**
	 * Default to "" so they have a value when the intent lacks these extras.
	 */
	private String game_times = "",game_type ="";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView(R.layout.activity_creathomework_step1,
				false);
		// Must come first, because initEditData ticks the checkboxes that this call looks up.
		initView();
		initEditData();
	}

	private void initEditData() {
		if (getIntent().hasExtra("total")) {
			total = getIntent().getStringExtra("total");
		}

		if (getIntent().hasExtra("names")) {
			names = getIntent().getStringExtra("names");
			// Any value other than empty or "[]" counts as existing content and preselects box 2.
			if (!StringUtils.isNullOrEmpty(names)&&!"[]".equals(names)) {
				list.add(2);
				cb_box2.setChecked(true);
			}
		}

		if (getIntent().hasExtra("exers")) {
			exers = getIntent().getStringExtra("exers");
			// Same test as names: non-empty and not "[]" preselects box 3.
			if (!StringUtils.isNullOrEmpty(exers)&&!"[]".equals(exers)) {
				list.add(3);
				cb_box3.setChecked(true);
			}
		}

		if (getIntent().hasExtra("name")) {
			name = getIntent().getStringExtra("name");
		}

		if (getIntent().hasExtra("end_time")) {
			end_time = getIntent().getStringExtra("end_time");
		}

		if (getIntent().hasExtra("begin_time")) {
			begin_time = getIntent().getStringExtra("begin_time");
		}

		if (getIntent().hasExtra("pgns")) {
				pgns = getIntent().getStringExtra("pgns");
		}

		if (getIntent().hasExtra("hw_id")) {
			hw_id = getIntent().getStringExtra("hw_id");
		}

		if (getIntent().hasExtra("finish")) {
			finish = getIntent().getStringExtra("finish");
		}

		if (getIntent().hasExtra("status")) {
			status = getIntent().getStringExtra("status");
		}

		if (getIntent().hasExtra("game_times")) {
			game_times = getIntent().getStringExtra("game_times");
			// A non-empty game_times preselects box 1. It is checked last, so in edit mode 1 may
			// end up after 2 and 3 in list.
			if (!StringUtils.isNullOrEmpty(game_times)) {
				list.add(1);
				cb_box1.setChecked(true);
			}
		}

		if (getIntent().hasExtra("game_type")) {
			game_type = getIntent().getStringExtra("game_type");
		}

	}

	private void initView() {
		fl_1 = (LinearLayout) findViewById(R.id.fl_1);
		fl_1.setOnClickListener(this);
		fl_2 = (LinearLayout) findViewById(R.id.fl_2);
		fl_2.setOnClickListener(this);
		fl_3 = (LinearLayout) findViewById(R.id.fl_3);
		fl_3.setOnClickListener(this);
		
		cb_box1 = (CheckBox) findViewById(R.id.cb_box1);
		cb_box2 = (CheckBox) findViewById(R.id.cb_box2);
		cb_box3 = (CheckBox) findViewById(R.id.cb_box3);
		
		
		

		gameTitle = (TextView) findViewById(R.id.tv_title);
		gameTitle.setText(titleContext);

		ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
		ImageView_playing_back.setOnClickListener(this);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:// 返回按钮
			quit();
			break;
		case R.id.fl_1:
			// Unticking box 1 removes the boxed Integer 1, not index 1, clears game_times and sets
			// game_type to "0", so the next steps get no carried values for this type.
			if (cb_box1.isChecked()) {
				list.remove(Integer.valueOf(1));
				cb_box1.setChecked(false);
				game_times = "";
				game_type = "0";
			}else {
				list.add(1);
				cb_box1.setChecked(true);
			}
			break;
		case R.id.fl_2:
			if (cb_box2.isChecked()) {
				list.remove(Integer.valueOf(2));
				cb_box2.setChecked(false);
				// Unticking box 2 clears pgns before it is forwarded.
				pgns = "";
			}else {
				list.add(2);
				cb_box2.setChecked(true);
			}
			break;
		case R.id.fl_3:

			if (cb_box3.isChecked()) {
				list.remove(Integer.valueOf(3));
				cb_box3.setChecked(false);
				// Unticking box 3 clears exers before it is forwarded.
				exers = "";
			}else {
				list.add(3);
				cb_box3.setChecked(true);
			}

			break;
		case R.id.tv_next:

			if (list.size() > 0) {
				// Sorting puts the lowest type first, and the text search then picks the step to
				// open. For example, [3, 2] sorts to [2, 3], and "[2, 3]" has no "1" but does have
				// "2", so ArrangeHomeWorkStep31Activity opens. Since entries are only 1 to 3, each
				// digit match means that type is present.
				Collections.sort(list);

				if (list.toString().indexOf("1") != -1) {
					Intent intent = new Intent(CreateHomeWork1Activity.this,
							ArrangeHomeWorkStep21Activity.class);
					// The cast picks the Serializable overload of putExtra, so the next step gets
					// the whole sorted list.
					intent.putExtra("Step", (Serializable) list);
					intent.putExtra("total", total);
					intent.putExtra("names", names);
					intent.putExtra("exers", exers);
					intent.putExtra("name", name);
					intent.putExtra("end_time", end_time);
					intent.putExtra("pgns", pgns);
					intent.putExtra("begin_time", begin_time);
					intent.putExtra("hw_id", hw_id);
					intent.putExtra("finish", finish);
					intent.putExtra("status", status);
					intent.putExtra("game_times", game_times);
					intent.putExtra("game_type", game_type);
					startActivity(intent);
				}else if (list.toString().indexOf("2") != -1) {
					Intent intent = new Intent(CreateHomeWork1Activity.this,
							ArrangeHomeWorkStep31Activity.class);
					intent.putExtra("Step", (Serializable) list);
					intent.putExtra("total", total);
					intent.putExtra("names", names);
					intent.putExtra("exers", exers);
					intent.putExtra("name", name);
					intent.putExtra("end_time", end_time);
					intent.putExtra("pgns", pgns);
					intent.putExtra("begin_time", begin_time);
					intent.putExtra("hw_id", hw_id);
					intent.putExtra("finish", finish);
					intent.putExtra("status", status);
					intent.putExtra("game_times", game_times);
					intent.putExtra("game_type", game_type);
					startActivity(intent);
				}else if (list.toString().indexOf("3") != -1) {
					Intent intent = new Intent(CreateHomeWork1Activity.this,
							ArrangeHomeWorkStep41Activity.class);
					intent.putExtra("Step", (Serializable) list);
					intent.putExtra("total", total);
					intent.putExtra("names", names);
					intent.putExtra("exers", exers);
					intent.putExtra("name", name);
					intent.putExtra("end_time", end_time);
					intent.putExtra("pgns", pgns);
					intent.putExtra("begin_time", begin_time);
					intent.putExtra("hw_id", hw_id);
					intent.putExtra("finish", finish);
					intent.putExtra("status", status);
					intent.putExtra("game_times", game_times);
					intent.putExtra("game_type", game_type);
					startActivity(intent);
				}

			} else {
				// With no type selected, only the toast is shown and no step is started.
				showToastL("请选择布置作业内容");
			}
			break;
		}
	}

}
