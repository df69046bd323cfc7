package com.fenlerio.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A text that opens a list below itself when tapped. Each item is a map shown by its "group_name"
 * (or else its "name"). Choosing one shows its text, marks it "checked" (the others unchecked)
 * and tells the listener. The items come from setupDataList or, until then, from the layout's
 * android:entries.
 */
public class DropDownView extends AppCompatTextView {

    public interface OnItemClickListener {
        void onItemClick(Map<String, Object> map, int position, int id);
    }

    private List<Map<String, Object>> dataList = new ArrayList<>();
    private OnItemClickListener listener;
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    PopupWindow popup;
    /** Highest the list may grow, in px; 0 for no limit. */
    int maxListHeight;

    public DropDownView(Context context) {
        this(context, null);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int entries = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
        if (entries != 0) {
            for (CharSequence text : getResources().getTextArray(entries)) {
                Map<String, Object> map = new HashMap<>();
                map.put("name", text.toString());
                dataList.add(map);
            }
        }
        arrowPaint.setColor(getCurrentTextColor());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    void setArrowColor(int color) {
        arrowPaint.setColor(color);
    }

    public void setupDataList(List<Map<String, Object>> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private static String label(Map<String, Object> map) {
        Object text = map.containsKey("group_name") ? map.get("group_name") : map.get("name");
        return text == null ? "" : text.toString();
    }

    private void showList() {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        List<String> labels = new ArrayList<>();
        for (Map<String, Object> map : dataList) {
            labels.add(label(map));
        }
        ListView list = new ListView(getContext());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (maxListHeight > 0) {
            list.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxListHeight + 1, MeasureSpec.AT_MOST));
            if (list.getMeasuredHeight() > maxListHeight) height = maxListHeight;
        }
        popup = new PopupWindow(list, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT, height, true);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(this);
    }

    private void choose(int position) {
        Map<String, Object> chosen = dataList.get(position);
        for (Map<String, Object> map : dataList) {
            if (map.containsKey("checked")) map.put("checked", map == chosen);
        }
        setText(label(chosen));
        if (popup != null) popup.dismiss();
        if (listener != null) listener.onItemClick(chosen, position, getId());
    }

    /** A small down arrow at the right end, unless the text has its own right drawable. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getCompoundDrawables()[2] != null) return;
        float s = getTextSize() / 3, cx = getWidth() - getPaddingRight() / 2f - s, cy = getHeight() / 2f;
        arrow.reset();
        arrow.moveTo(cx - s, cy - s / 2);
        arrow.lineTo(cx + s, cy - s / 2);
        arrow.lineTo(cx, cy + s / 2);
        arrow.close();
        canvas.drawPath(arrow, arrowPaint);
    }
}
