/*
 * Shows whether a class is in progress. The current TeachStatus decides the text colour, the
 * background drawable and the notice text. Every constructor applies the initial NOT_TEACHING
 * style through initViews. setStatus replaces the status and applies the style again, so the view
 * always matches the last status set.
 */
package com.fenlerio.biz.teach_online.teaching.teach_main.vp.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenlerio.zysj.R;

public class TeachStatusTextView extends AppCompatTextView {
    private static final String TAG = TeachStatusTextView.class.getSimpleName();
    /**
     * Field initializers run after super() and before initViews, so a new view is always drawn as
     * NOT_TEACHING.
     */
    private TeachStatus status = TeachStatus.NOT_TEACHING;

    public TeachStatusTextView(Context context) {
        super(context);
        initViews();
    }

    public TeachStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TeachStatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // A null status, for example from setStatus(null), throws NullPointerException here.
        switch (status) {
            case TEACHING:
                setTextColor(getResources().getColor(R.color.chessTextColor));
                setBackgroundResource(R.drawable.bg_tv_teach_status);
                break;
            case NOT_TEACHING:
                setTextColor(getResources().getColor(R.color.teach_status_off));
                setBackgroundResource(R.drawable.bg_tv_teach_status_disable);
                break;
        }
        // The text comes from the enum, so changing the status also changes the wording.
        setText(status.getNoticeText());
        invalidate();
    }

    public void setStatus(TeachStatus status) {
        this.status = status;
        initViews();
    }

    public enum TeachStatus {
        NOT_TEACHING("还未开始上课"),
        TEACHING("正在上课");

        private String noticeText;

        TeachStatus(String text) {
            this.noticeText = text;
        }

        public String getNoticeText() {
            return noticeText;
        }
    }
}
