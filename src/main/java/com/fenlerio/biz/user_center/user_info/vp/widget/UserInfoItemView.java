/*
 * A reusable settings-style row with a left label, a right value text, an arrow and an optional
 * bottom divider, all inflated from one layout. Every constructor runs init, so the child views
 * exist whether the row is built in code or from XML.
 */
package com.fenlerio.biz.user_center.user_info.vp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlerio.zysj.R;

public class UserInfoItemView extends RelativeLayout {
    private static final String TAG = "UserInfoItemView";
    private TextView mTvLeft;
    private TextView mTvRight;
    private ImageView mIvArrow;
    private ImageView mIvBottomLine;

    public UserInfoItemView(Context context) {
        super(context);
        init(context);
    }

    public UserInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This four-argument super constructor exists only from API 21, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserInfoItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot set to true makes the inflated views children of this layout, which is why
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_userinfo_common, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_iuic_left);
        mTvRight = (TextView) findViewById(R.id.tv_iuic_right);
        mIvArrow = (ImageView) findViewById(R.id.iv_iuic_arrow);
        mIvBottomLine = (ImageView) findViewById(R.id.iv_iuic_bottom_line);
    }

    public void setLeftText(String text) {
        mTvLeft.setText(text);
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
    }

    /**
     * Reads back whatever setRightText last set, or the layout's own text if setRightText was
     * never called.
     */
    public String getRightText() {
        return mTvRight.getText().toString();
    }

    public void setBottomLineVisible(boolean visible) {
        if (visible) {
            mIvBottomLine.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space in the layout, so hiding the
            // line does not shift the row's contents.
            mIvBottomLine.setVisibility(View.INVISIBLE);
        }

    }

}
