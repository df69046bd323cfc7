package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;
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
        CheckBox all = new CheckBox(getContext());
        all.setText("全部");
        all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                for (CheckBox box : boxes) box.setChecked(checked);
            }
        });
        addView(all, 0);
    }
}
