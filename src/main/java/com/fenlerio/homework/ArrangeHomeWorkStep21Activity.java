/*
 * Screen where the user chooses a game type and a game count while arranging a homework. It reads
 * the step list and the homework's other fields from the launching Intent and prefills the
 * game-type dropdown and count field from them. On Next it opens the step 3, 4 or 6 screen,
 * depending on the step numbers in the list. The game type is held as a string key from "0" to "3"
 * and mapped both ways to a dropdown label. Every received extra is forwarded as it was read, plus
 * the typed count as "gameTimes" and the chosen key as "game_type".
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

public class ArrangeHomeWorkStep21Activity extends BaseActivity implements View.OnClickListener {
    private String titleContext = "选择布置内容";
    private ImageView ImageView_playing_back;
    private TextView gameTitle;
    private TextView tv_next;
    /**
     * Step numbers taken from the "Step" extra; the digits in their string form decide which
     * screen Next opens.
     */
    private List<Integer> list;
    /**
     * Game-type key forwarded as "game_type". Each Next press recomputes it from the dropdown
     * label, and it keeps its previous value if the label is not recognised.
     */
    private String type="0";
    private CustomOriginDropDownView id_ddv;
    private EditText et_num;
    private String total;
    private String names;
    private String exers;
    private String name;
    private String end_time;
    private String begin_time;
    private String hw_id;
    private String finish;
    private String status;
    /**
     * Defaults to "" so that, when no "pgns" extra arrives, an empty string rather than null is
     * forwarded.
     */
    private String pgns="";
    private String game_times;//对弈场次
    /**
     * Defaults to "0", so init selects "不限" when the Intent carries no "game_type".
     */
    private String game_type="0";//对弈类型

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_creathomework_step2, false);
        // initView must run first, because init writes into id_ddv and et_num, which only initView
        // looks up.
        initView();
        init();
    }

    private void initView() {
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);

        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);

        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        id_ddv = (CustomOriginDropDownView) findViewById(R.id.id_ddv);
        // Entries come from initData. "不限" is only a starting label, which init may replace with
        // the received type.
        id_ddv.setupDataList(initData());
        id_ddv.setText("不限");

        et_num = (EditText) findViewById(R.id.et_num);
    }

    /**
     * Copies each extra only when it is present, so an absent extra leaves its field at its
     * default: null, or "" for pgns and "0" for game_type.
     */
    private void init() {
        if (getIntent().hasExtra("Step")) {
            list = getIntent().getIntegerArrayListExtra("Step");
        }

        if (getIntent().hasExtra("total")) {
            total = getIntent().getStringExtra("total");
        }

        if (getIntent().hasExtra("names")) {
            names = getIntent().getStringExtra("names");
        }

        if (getIntent().hasExtra("exers")) {
            exers = getIntent().getStringExtra("exers");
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
        //下面是对弈类型
        if (getIntent().hasExtra("game_times")) {
            game_times = getIntent().getStringExtra("game_times");
        }
        if (getIntent().hasExtra("game_type")) {
            game_type = getIntent().getStringExtra("game_type");
        }
        // Maps the received key to its label and key. For example, "2" shows "天梯对弈" and sets type
        // "2". A key outside 0–3 leaves the dropdown at "不限" and type at its default "0".
        if (game_type.equals("0")){
            id_ddv.setText("不限");
            type = "0";
        }else if (game_type.equals("1")){
            id_ddv.setText("排位赛对弈");
            type = "1";
        }else if (game_type.equals("2")){
            id_ddv.setText("天梯对弈");
            type = "2";
        }else if (game_type.equals("3")){
            id_ddv.setText("人机对弈");
            type = "3";
        }
        // Prefills the count received as "game_times" so it can be edited before Next.
        et_num.setText(game_times);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back://返回键
                quit();
                break;
            case R.id.tv_next:

                // The label is read again here because the user may have picked another entry
                // since init. These strings must match the names in initData exactly.
                if (id_ddv.getText().toString().equals("不限")) {
                    type = "0";
                } else if (id_ddv.getText().toString().equals("排位赛对弈")) {
                    type = "1";
                } else if (id_ddv.getText().toString().equals("天梯对弈")) {
                    type = "2";
                } else if (id_ddv.getText().toString().equals("人机对弈")) {
                    type = "3";
                }
                // An empty count stops with a toast. A list with no elements passes this check but
                // opens no screen.
                if(!StringUtils.isNullOrEmpty(et_num.getText().toString())){
                    if (list.size() > 0) {
                        // Tests the list's string form for the character. [1, 2, 3] gives "[1, 2,
                        // 3]", which goes to Step31; [1, 3] goes to Step41; [1] goes to Step61. A
                        // "2" takes precedence over a "3".
                        if (list.toString().indexOf("2") != -1) {
                            Intent intent = new Intent(this, ArrangeHomeWorkStep31Activity.class);
                            intent.putExtra("Step", (Serializable) list);
                            // The count is sent under the key "gameTimes", although this screen
                            // received it as "game_times".
                            intent.putExtra("gameTimes", et_num.getText().toString());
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
                            intent.putExtra("game_type", type);
                            startActivity(intent);
                        } else if (list.toString().indexOf("3") != -1) {
                            Intent intent = new Intent(this, ArrangeHomeWorkStep41Activity.class);
                            intent.putExtra("Step", (Serializable) list);
                            intent.putExtra("gameTimes", et_num.getText().toString());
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
                            intent.putExtra("game_type", type);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, ArrangeHomeWorkStep61Activity.class);
                            intent.putExtra("Step", (Serializable) list);
                            intent.putExtra("gameTimes", et_num.getText().toString());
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
                            intent.putExtra("game_type", type);
                            startActivity(intent);
                        }
                    }
                }else{
                    showToastS("请填写对弈场次");
                }


                break;

        }
    }

    /**
     * Builds the dropdown entries in display order. Each map holds a "name" label and a "key" code
     * from "0" to "3", and the labels must equal the strings compared in init and onClick.
     */
    private List<Map<String, Object>> initData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> m;
        m = new HashMap<String, Object>();
        m.put("name", "不限");
        m.put("key", "0");
        list.add(m);
        m = new HashMap<String, Object>();
        m.put("name", "排位赛对弈");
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
