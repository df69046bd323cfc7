/*
 * Lets the user pick one or more of three homework content kinds by tapping rows, then opens the
 * next step screen. Each row tap flips its checkbox and adds or removes the matching number 1, 2
 * or 3 in a shared list. The next button sorts that list, chooses a step screen by the lowest
 * selected number, and hands the whole list over as the "Step" extra. With nothing picked, it only
 * shows a toast.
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
import com.fenlerio.zysj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreateHomeWorkActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout fl_1, fl_2, fl_3;
    // 返回
    private ImageView ImageView_playing_back;
    // 文本——标题
    private TextView gameTitle, tv_next;
    // 标题文本字符串
    private String titleContext = "选择布置内容";
    private CheckBox cb_box1, cb_box2, cb_box3;
    private String step;
    /**
     * Selected content numbers. Row taps keep this list in step with the checkboxes, so each
     * number appears at most once as long as the checkboxes change only through onClick.
     */
    private List<Integer> list = new ArrayList();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_creathomework_step1, false);
        initView();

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

        // 标题文本控件
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        // 返回
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);

        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.tv_next:
                if (list.size() > 0) {
                    // Sorting fixes the order the next screen receives. The branch below tests for
                    // 1, then 2, then 3, so it picks the lowest selected number either way.
                    Collections.sort(list);
                    // Searches the list's text form for the digit. With selection {3, 2}, the
                    // sorted text is "[2, 3]", which lacks "1" but has "2", so the step 3 screen
                    // opens.
                    if (list.toString().indexOf("1") != -1) {
                        Intent intent = new Intent(CreateHomeWorkActivity.this, ArrangeHomeWorkStep2Activity.class);
                        // ArrayList is Serializable, so the cast lets the whole selection travel
                        // as one extra.
                        intent.putExtra("Step", (Serializable) list);
                        startActivity(intent);
                    } else if (list.toString().indexOf("2") != -1) {
                        Intent intent = new Intent(CreateHomeWorkActivity.this, ArrangeHomeWorkStep3Activity.class);
                        intent.putExtra("Step", (Serializable) list);
                        startActivity(intent);
                    } else if (list.toString().indexOf("3") != -1) {
                        Intent intent = new Intent(CreateHomeWorkActivity.this, ArrangeHomeWorkStep4Activity.class);
                        intent.putExtra("Step", (Serializable) list);
                        startActivity(intent);
                    }
                } else {
                    showToastL("请选择布置作业内容");
                }

                break;
            case R.id.fl_1:
                // The checkbox state decides whether to remove or add. remove is given
                // Integer.valueOf so it drops the value 1 rather than the element at index 1.
                if (cb_box1.isChecked()) {
                    list.remove(Integer.valueOf(1));
                    cb_box1.setChecked(false);
                } else {
                    list.add(1);
                    cb_box1.setChecked(true);
                }

                break;
            case R.id.fl_2:
                if (cb_box2.isChecked()) {
                    list.remove(Integer.valueOf(2));
                    cb_box2.setChecked(false);
                } else {
                    list.add(2);
                    cb_box2.setChecked(true);
                }
                break;
            case R.id.fl_3:
                if (cb_box3.isChecked()) {
                    list.remove(Integer.valueOf(3));
                    cb_box3.setChecked(false);
                } else {
                    list.add(3);
                    cb_box3.setChecked(true);
                }
                break;

        }
    }
}
