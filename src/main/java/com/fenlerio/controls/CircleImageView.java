package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar of the older screens. It is de.hdodenhof's CircleImageView, which the newer
 * screens use directly, under the name these layouts and casts use.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
