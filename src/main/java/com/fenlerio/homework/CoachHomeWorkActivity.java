/*
 * Homework menu screen. It shows a title and a back button that quits, and two entries: one opens
 * ArrangeWorkActivity and the other opens StudentHomeWorkActivity, each with a fade transition.
 */
package com.fenlerio.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.zysj.R;

/**
 * 作业
 */
public class CoachHomeWorkActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView gameTitle;

    private ImageView ImageView_playing_back;

	private String titleContext = "作业";

	private TextView iv_homework1,iv_homework2;
	

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setView(R.layout.activity_coach_homework, false);
		  // Must run after setView, because findViewById looks the views up in the layout that
		  // setView sets.
		  initView();
		
	      
	}
	
	private void initView() {
		
        gameTitle = (TextView) findViewById(R.id.tv_title);
       gameTitle.setText(titleContext);  
    
        iv_homework1 = (TextView) findViewById(R.id.iv_ahwm_homework);
        iv_homework2 = (TextView) findViewById(R.id.iv_ahwm_question);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        iv_homework1.setOnClickListener(this);
        iv_homework2.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.iv_title_back://返回按钮
        	quit();
    		break;
        case R.id.iv_ahwm_homework:
        	startActivity(new Intent(CoachHomeWorkActivity.this,ArrangeWorkActivity.class));
	   		// Replaces the default activity animation with a fade in and fade out; the same pair
	   		// is used for both entries.
	   		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);  
        	break;
        case R.id.iv_ahwm_question:
        	startActivity(new Intent(CoachHomeWorkActivity.this,StudentHomeWorkActivity.class));
	   		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);  
        	break;
		}
	}

	


}
