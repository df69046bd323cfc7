/*
 * Screen where the user picks a game type and enters a game count, given only the "Step" list from
 * the launching Intent. On Next it opens the step 3, 4 or 6 screen, depending on the digits in the
 * list's string form. It forwards the list, the type key under "type" and the count under
 * "gameTimes". The count field hides its cursor until the user taps it.
 */
package com.fenlerio.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.CustomOriginDropDownView;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArrangeHomeWorkStep2Activity extends BaseActivity implements View.OnClickListener {
    private String titleContext = "选择布置内容";
    private ImageView ImageView_playing_back;
    private TextView gameTitle;
    private TextView tv_next;
    private List<Integer> list;
    private String type="0";
    private CustomOriginDropDownView id_ddv;
    private EditText et_num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_creathomework_step2, false);
        // init only reads the Intent extra and touches no views, so it can run before initView.
        init();
        initView();
    }

    private void initView() {
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);

        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);

        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        id_ddv = (CustomOriginDropDownView) findViewById(R.id.id_ddv);
        // Sets only a right-hand drawable (a down arrow); the zeros leave the left, top and bottom
        // drawables empty.
        id_ddv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_keyboard_arrow_down_blue_grey_400_18dp,0);
        id_ddv.setupDataList(initData());
        id_ddv.setText("不限");

        et_num = (EditText) findViewById(R.id.et_num);
        // The cursor stays hidden until the field is tapped; the et_num case in onClick turns it
        // on.
        et_num.setCursorVisible(false);
        et_num.setOnClickListener(this);
    }

    private void init() {
        if (getIntent().hasExtra("Step")) {
            list = getIntent().getIntegerArrayListExtra("Step");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back://返回键
                quit();
                break;
            case R.id.tv_next:

                // Matches the labels built in initData. This screen uses "排位赛" for key "1", and an
                // unrecognised label keeps the previous type.
                if (id_ddv.getText().toString().equals("不限")) {
                    type = "0";
                } else if (id_ddv.getText().toString().equals("排位赛")) {
                    type = "1";
                } else if (id_ddv.getText().toString().equals("天梯对弈")) {
                    type = "2";
                } else if (id_ddv.getText().toString().equals("人机对弈")) {
                    type = "3";
                }
                // An empty count shows a toast. A list with no elements passes this check but
                // opens no screen.
                if(!StringUtils.isNullOrEmpty(et_num.getText().toString())){
                    if (list.size() > 0) {
                        // Routes on the list's string form. [2, 3] goes to Step3 because "2" is
                        // checked first, [3] goes to Step4, and anything else, such as [1], goes
                        // to Step6.
                        if (list.toString().indexOf("2") != -1) {
                            Intent intent = new Intent(this, ArrangeHomeWorkStep3Activity.class);
                            intent.putExtra("Step", (Serializable) list);
                            intent.putExtra("type", type);
                            intent.putExtra("gameTimes", et_num.getText().toString());
                            startActivity(intent);
                        } else if (list.toString().indexOf("3") != -1) {
                            Intent intent = new Intent(this, ArrangeHomeWorkStep4Activity.class);
                            intent.putExtra("Step", (Serializable) list);
                            intent.putExtra("type", type);
                            intent.putExtra("gameTimes", et_num.getText().toString());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, ArrangeHomeWorkStep6Activity.class);
                            intent.putExtra("Step", (Serializable) list);
                            intent.putExtra("type", type);
                            intent.putExtra("gameTimes", et_num.getText().toString());
                            startActivity(intent);
                        }
                    }
                }else{
                    showToastS("请填写对弈场次");
                }


                break;
            // Shows the cursor on tap; nothing here hides it again.
            case R.id.et_num:
                et_num.setCursorVisible(true);
                break;
        }
    }


    /**
     * Builds the dropdown entries in display order, each a "name" label with a "key" code from "0"
     * to "3". The labels must equal those compared in onClick.
     */
    private List<Map<String, Object>> initData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> m;
        m = new HashMap<String, Object>();
        m.put("name", "不限");
        m.put("key", "0");
        list.add(m);
        m = new HashMap<String, Object>();
        m.put("name", "排位赛");
        m.put("key", "1");
        list.add(m);
        m = new HashMap<String, Object>();
        m.put("name", "天梯对弈");
        m.put("key", "2");
        list.add(m);
        m = new HashMap<String, Object>();
        m.put("name", "人机对弈");
        m.put("key", "3");
        list.add(m);
        return list;
    }
}
