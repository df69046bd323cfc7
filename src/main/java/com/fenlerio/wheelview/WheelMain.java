package com.fenlerio.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.fenlerio.zysj.R;

import java.util.Calendar;

/**
 * Date (and optionally time) wheels placed into a popup's view: year, month and day, then hour and
 * minute when hasSelectTime. The wheels go into the view just before the child that holds the
 * confirm button tv_ensure (or at its end). The day wheel follows the month's length.
 */
public class WheelMain {

	/** Screen height in px, set by the caller; the wheels take a fifth of it at most. */
	public int screenheight;

	private final View view;
	private final boolean hasSelectTime;
	private NumberPicker year, month, day, hour, min;

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	/** month is 0-based, as Calendar gives it. */
	public void initDateTimePicker(int y, int m, int d, int h, int mi) {
		LinearLayout wheels = new LinearLayout(view.getContext());
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		year = wheel(wheels, y - 10, y + 10, y);
		month = wheel(wheels, 1, 12, m + 1);
		day = wheel(wheels, 1, 31, d);
		NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDays();
			}
		};
		year.setOnValueChangedListener(fitDays);
		month.setOnValueChangedListener(fitDays);
		fitDays();
		if (hasSelectTime) {
			hour = wheel(wheels, 0, 23, h);
			min = wheel(wheels, 0, 59, mi);
		}
		if (view instanceof ViewGroup) {
			ViewGroup root = (ViewGroup) view;
			int height = screenheight > 0 ? screenheight / 5 : ViewGroup.LayoutParams.WRAP_CONTENT;
			root.addView(wheels, buttonIndex(root), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
	}

	private static NumberPicker wheel(LinearLayout parent, int from, int to, int value) {
		NumberPicker picker = new NumberPicker(parent.getContext());
		picker.setMinValue(from);
		picker.setMaxValue(to);
		picker.setValue(value);
		parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/** Index of the direct child that holds the confirm button (tv_ensure), else the end. */
	private static int buttonIndex(ViewGroup root) {
		View v = root.findViewById(R.id.tv_ensure);
		while (v != null && v.getParent() != root) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return v == null ? root.getChildCount() : root.indexOfChild(v);
	}

	private void fitDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** "yyyy-MM-dd", with " HH:mm" after it when the time wheels are shown. */
	public String getTime() {
		String date = String.format("%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
		return hasSelectTime ? date + String.format(" %02d:%02d", hour.getValue(), min.getValue()) : date;
	}
}
