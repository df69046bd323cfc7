package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * DropDownView in the plain look: items usually from the layout's android:entries, shown by
 * "name".
 */
public class OriginDropDownView extends DropDownView {

    public OriginDropDownView(Context context) {
        super(context);
    }

    public OriginDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
