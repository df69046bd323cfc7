/*
 * Displays a static rules screen. It loads the maohao_popup layout through BaseActivity.setView,
 * sets the title text, and lets the back image close the screen through quit().
 */
package com.fenlerio.zyjy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.zysj.R;

public class RankRuleActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private ImageView gameHallBack;
    private TextView maohao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.maohao_popup, false);

        initView();
    }

    private void initView() {

        maohao = findViewById(R.id.maohao);
        gameHallBack = findViewById(R.id.gameHallBack);
        gameHallBack.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);

        tv_title.setText("排位赛规则");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // This is the only view wired to this listener, so no other ids reach this switch.
            case R.id.gameHallBack:
                quit();
                break;

        }
    }
}
