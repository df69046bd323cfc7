/*
 * Shows a screen that inflates R.layout.activity_add_exercises and sets a fixed title. Its only
 * interaction is the title bar's back icon, which calls quit(). onCreate has to call setView
 * before initView, because findViewById finds nothing until the layout is inflated, and the
 * setText and listener calls would then fail.
 */
package com.fenlerio.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.zysj.R;

public class AddExercisesActivity extends BaseActivity implements View.OnClickListener {

    private String titleContext = "添加习题";
    private ImageView ImageView_playing_back;
    private TextView gameTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_add_exercises, false);
        initView();
    }

    private void initView() {
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back://返回键
                quit();
                break;
        }
    }
}
