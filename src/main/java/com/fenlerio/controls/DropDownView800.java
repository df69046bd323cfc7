package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * DropDownView whose list grows at most 800 px high and scrolls beyond, for long chapter lists.
 */
public class DropDownView800 extends DropDownView {

    public DropDownView800(Context context) {
        this(context, null);
    }

    public DropDownView800(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxListHeight = 800;
    }
}
