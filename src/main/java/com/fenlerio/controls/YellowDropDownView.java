package com.fenlerio.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * DropDownView with a yellow arrow, for the dark game dialogs.
 */
public class YellowDropDownView extends DropDownView {

    public YellowDropDownView(Context context) {
        this(context, null);
    }

    public YellowDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setArrowColor(Color.rgb(252, 246, 120));
    }
}
