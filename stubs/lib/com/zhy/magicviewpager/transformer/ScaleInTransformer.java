// Stands in for MagicViewPager (com.zhy.magicviewpager): side pages shrink towards a minimum scale.
package com.zhy.magicviewpager.transformer;

import android.view.View;

public class ScaleInTransformer extends BasePageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    protected void pageTransform(View view, float position) {
        view.setPivotY(view.getHeight() / 2f);
        view.setPivotX(position < 0 ? view.getWidth() : position > 0 ? 0 : view.getWidth() / 2f);
        float scale = position < -1 || position > 1 ? MIN_SCALE : MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
