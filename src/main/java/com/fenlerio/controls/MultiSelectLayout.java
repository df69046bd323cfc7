package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One check box per map, labelled by its "group_name" (or "name", "real_name", "user_name").
 * Ticking a box sets the map's "checked"; getSelectedMapList returns the ticked maps in order.
 */
public class MultiSelectLayout extends LinearLayout {

    List<Map<String, Object>> mapList = new ArrayList<>();
    final List<CheckBox> boxes = new ArrayList<>();

    public MultiSelectLayout(Context context) {
        this(context, null);
    }

    public MultiSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    static String label(Map<String, Object> map) {
        for (String key : new String[]{"group_name", "name", "real_name", "user_name"}) {
            if (map.get(key) != null) return map.get(key).toString();
        }
        return "";
    }

    public void setupMultiSelectMapList(List<Map<String, Object>> list) {
        removeAllViews();
        boxes.clear();
        mapList = list;
        for (final Map<String, Object> map : list) {
            CheckBox box = new CheckBox(getContext());
            box.setText(label(map));
            box.setChecked(Boolean.TRUE.equals(map.get("checked")));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    map.put("checked", checked);
                }
            });
            boxes.add(box);
            addView(box);
        }
    }

    public List<Map<String, Object>> getSelectedMapList() {
        List<Map<String, Object>> selected = new ArrayList<>();
        for (Map<String, Object> map : mapList) {
            if (Boolean.TRUE.equals(map.get("checked"))) selected.add(map);
        }
        return selected;
    }
}
