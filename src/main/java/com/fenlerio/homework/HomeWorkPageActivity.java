/*
 * Serves as the homework menu: a back control and three text entries, each opening its own screen
 * with a fade transition. One onClick serves all four views by switching on the view id.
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

public class HomeWorkPageActivity extends BaseActivity implements View.OnClickListener {
    // 返回
    private ImageView ImageView_playing_back;
    // 文本——标题
    private TextView gameTitle,iv_homework1,iv_homework2,iv_homework3;
    // 标题文本字符串
    private String titleContext = "作业";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_homework_page, false);
        initView();

    }

    private void initView() {
        // 标题文本控件
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        iv_homework1 = (TextView) findViewById(R.id.iv_ahwm_homework);
        iv_homework2 = (TextView) findViewById(R.id.iv_ahwm_question);
        iv_homework3 = (TextView) findViewById(R.id.iv_ahwm_chess_manual);
        // 返回
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);

        // All three entries share this activity's onClick, which ignores any id missing from its
        // switch.
        iv_homework1.setOnClickListener(this);
        iv_homework2.setOnClickListener(this);
        iv_homework3.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.iv_ahwm_homework:
                // The homework entry opens the paged list screen, and none of the three targets
                // receives extras.
                Intent intent_homework = new Intent(this,HomeWorkActivity.class);
                startActivity(intent_homework);
                // Swaps the default window animation for a fade; it must follow startActivity to
                // apply to this transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_ahwm_question:
                // The question entry opens ChessManualActivity, and the chess manual entry below
                // opens ChessLiulanchessActivity. The ids decide the target, not the field names.
                Intent intent_question = new Intent(this,ChessManualActivity.class);
                startActivity(intent_question);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_ahwm_chess_manual:
                Intent intent_chess_manual = new Intent(this,ChessLiulanchessActivity.class);
                startActivity(intent_chess_manual);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }

    }
}
