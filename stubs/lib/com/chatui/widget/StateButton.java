// Stands in for the chat UI library's StateButton (com.chatui.widget): a rounded button that darkens while pressed and greys out when disabled.
package com.chatui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class StateButton extends Button {

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() != null) return; // the layout chose its own background
        float radius = 4 * getResources().getDisplayMetrics().density;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, round(Color.LTGRAY, radius));
        states.addState(new int[]{android.R.attr.state_pressed}, round(Color.parseColor("#1E7E34"), radius));
        states.addState(new int[]{}, round(Color.parseColor("#28A745"), radius));
        setBackground(states);
        setTextColor(Color.WHITE);
    }

    private static GradientDrawable round(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }
}
