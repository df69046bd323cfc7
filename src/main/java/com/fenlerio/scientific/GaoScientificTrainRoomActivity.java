package com.fenlerio.scientific;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.zysj.R;

/**
 * 高科技训练室: lists the training tables. A table opens ScientificTrainCentreActivity with its
 * table_code; 错题 and 重点题 open ExercisesCollListActivity with Type "1" and "2".
 */
public class GaoScientificTrainRoomActivity extends BaseActivity implements View.OnClickListener {

    private final HighTechType[] types = HighTechType.values();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_student_xiti, false);

        ((TextView) findViewById(R.id.tv_title)).setText("高科技训练室");
        ImageView back = (ImageView) findViewById(R.id.iv_title_back);
        back.setOnClickListener(this);

        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].getName();
        }
        ListView list = (ListView) findViewById(R.id.lv_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HighTechType type = types[position];
                Intent intent;
                if (type == HighTechType.MISTAKES || type == HighTechType.KEY_POINT) {
                    intent = new Intent(GaoScientificTrainRoomActivity.this, ExercisesCollListActivity.class);
                    intent.putExtra("Type", type == HighTechType.MISTAKES ? "1" : "2");
                } else {
                    intent = new Intent(GaoScientificTrainRoomActivity.this, ScientificTrainCentreActivity.class);
                    intent.putExtra("table_code", String.valueOf(type.getTableCode()));
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_back) {
            quit();
        }
    }
}
