package com.fenlerio.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DropDownViewTest {

    private static Map<String, Object> item(String key, String name, String id) {
        Map<String, Object> m = new HashMap<>();
        m.put(key, name);
        m.put("group_id", id);
        m.put("checked", false);
        return m;
    }

    @Test
    public void choosingAnItemShowsItMarksItAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DropDownView800 view = new DropDownView800(activity);
        view.setId(42);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root);
        view.setText("全部");
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(item("group_name", "全部", ""));
        data.add(item("group_name", "一班", "7"));
        view.setupDataList(data);
        final Object[] got = new Object[3];
        view.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> map, int position, int id) {
                got[0] = map;
                got[1] = position;
                got[2] = id;
            }
        });

        view.performClick();
        assertTrue(view.popup.isShowing());
        ListView list = (ListView) view.popup.getContentView();
        list.performItemClick(null, 1, 1);

        assertEquals("一班", view.getText().toString());
        assertSame(data.get(1), got[0]);
        assertEquals(1, got[1]);
        assertEquals(42, got[2]);
        assertTrue((Boolean) data.get(1).get("checked"));
        assertFalse((Boolean) data.get(0).get("checked"));
        assertFalse(view.popup.isShowing());
    }

    @Test
    public void itemsByNameAndNoListWithoutItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomOriginDropDownView view = new CustomOriginDropDownView(activity);
        activity.setContentView(view);
        view.performClick();
        assertNull(view.popup);

        List<Map<String, Object>> data = new ArrayList<>();
        data.add(item("name", "不限", "0"));
        data.add(item("name", "天梯对弈", "2"));
        view.setupDataList(data);
        view.performClick();
        ((ListView) view.popup.getContentView()).performItemClick(null, 1, 1);
        assertEquals("天梯对弈", view.getText().toString());
    }
}
