/*
 * Shows the browse-exercises screen with its title set, and closes through quit() when the title's
 * back icon is tapped.
 */
package com.fenlerio.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.zysj.R;

/**
 * 浏览习题代码
 */
public class BrowseExercisesActivity extends BaseActivity implements View.OnClickListener{
    private String titleContext = "浏览习题";
    private ImageView ImageView_playing_back;
    private TextView gameTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView() so the title views exist when they are looked up.
        setView(R.layout.activity_browse_exercises, false);
        initView();
    }

    private void initView() {
        // InitTitle
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.iv_title_back://返回
                quit();
                break;
        }
    }
}
