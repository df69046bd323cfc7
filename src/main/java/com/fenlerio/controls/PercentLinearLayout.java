package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children may be sized as a share of it, with the attributes of
 * PercentRelativeLayout.
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                float[] p = ((LayoutParams) child.getLayoutParams()).percent;
                PercentRelativeLayout.applyPercent(this, child.getLayoutParams(), p, widthMeasureSpec, heightMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        final float[] percent;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            percent = PercentRelativeLayout.readPercent(attrs, this);
        }
    }
}
