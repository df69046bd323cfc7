package com.fenlerio.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children may be sized as a share of it: app:layout_widthPercent and
 * app:layout_heightPercent ("50%"). Children without them lay out as in a RelativeLayout, and a size
 * that code sets on the LayoutParams later wins over the percent.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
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
                applyPercent(this, child.getLayoutParams(), p, widthMeasureSpec, heightMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reads the two percent attributes: {width share, height share, layout width, layout height},
     * a share -1 where absent.
     */
    static float[] readPercent(AttributeSet attrs, ViewGroup.LayoutParams lp) {
        String ns = "http://schemas.android.com/apk/res-auto";
        return new float[]{parse(attrs.getAttributeValue(ns, "layout_widthPercent")),
                parse(attrs.getAttributeValue(ns, "layout_heightPercent")), lp.width, lp.height};
    }

    private static float parse(String value) {
        if (value == null || !value.endsWith("%")) return -1;
        try {
            return Float.parseFloat(value.substring(0, value.length() - 1)) / 100f;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static void applyPercent(ViewGroup parent, ViewGroup.LayoutParams lp, float[] p,
                             int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec) - parent.getPaddingLeft() - parent.getPaddingRight();
        int h = MeasureSpec.getSize(heightMeasureSpec) - parent.getPaddingTop() - parent.getPaddingBottom();
        if (p[0] >= 0 && lp.width == (int) p[2] && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            lp.width = Math.round(w * p[0]);
            p[2] = lp.width;
        }
        if (p[1] >= 0 && lp.height == (int) p[3] && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            lp.height = Math.round(h * p[1]);
            p[3] = lp.height;
        }
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        final float[] percent;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            percent = readPercent(attrs, this);
        }
    }
}
