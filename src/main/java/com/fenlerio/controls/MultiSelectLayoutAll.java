package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;
import java.util.Map;

/**
 * MultiSelectLayout with a first "全部" box that ticks or clears every item at once.
 */
public class MultiSelectLayoutAll extends MultiSelectLayout {

    public MultiSelectLayoutAll(Context context) {
        this(context, null);
    }

    public MultiSelectLayoutAll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupMultiSelectMapList(List<Map<String, Object>> list) {
        super.setupMultiSelectMapList(list);
        if (list.isEmpty()) return;
        final CheckBox all = new CheckBox(getContext());
        all.setText("全部");
        all.setChecked(allBoxesChecked());
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CheckBox box : boxes) box.setChecked(all.isChecked());
            }
        });
        for (CheckBox box : boxes) {
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    all.setChecked(allBoxesChecked());
                }
            });
        }
        addView(all, 0);
    }

    private boolean allBoxesChecked() {
        for (CheckBox box : boxes) {
            if (!box.isChecked()) return false;
        }
        return true;
    }
}
