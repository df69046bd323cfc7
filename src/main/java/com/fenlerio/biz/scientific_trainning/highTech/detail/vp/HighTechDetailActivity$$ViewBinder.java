/*
 * Connects each view field of HighTechDetailActivity to its view in the layout, and clears those
 * fields again. bind finds every view by resource id through the Finder and casts it to the
 * field's type. Each view is required, and the quoted "field ..." text is the label used in the
 * error if a lookup or cast fails. unbind sets the same fields back to null, so the activity stops
 * holding the views after teardown.
 */
package com.fenlerio.biz.scientific_trainning.highTech.detail.vp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.zysj.R;

/**
 * The type bound lets this binder serve HighTechDetailActivity or any subclass of it.
 */
public class HighTechDetailActivity$$ViewBinder<T extends HighTechDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each statement does two things with one id: findRequiredView looks the view up in source,
     * and castView checks its class. No statement depends on another, so their order does not
     * matter.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mIvBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahtd_back, "field 'mIvBack'"), R.id.iv_ahtd_back, "field 'mIvBack'");
        target.mIvTitleIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahtd_title_icon, "field 'mIvTitleIcon'"), R.id.iv_ahtd_title_icon, "field 'mIvTitleIcon'");
        target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ahtd_title, "field 'mTvTitle'"), R.id.tv_ahtd_title, "field 'mTvTitle'");
        // checkerBoard and board are two separate views. The activity draws checkerBoard using
        // board's measured width and height.
        target.checkerBoard = (CheckerBoard) finder.castView((View) finder.findRequiredView(source, R.id.checkerBoard, "field 'checkerBoard'"), R.id.checkerBoard, "field 'checkerBoard'");
        target.board = (ChessBoardPlay) finder.castView((View) finder.findRequiredView(source, R.id.cb_ahtd, "field 'board'"), R.id.cb_ahtd, "field 'board'");
        target.mTvSubTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ahtd_sub_title, "field 'mTvSubTitle'"), R.id.tv_ahtd_sub_title, "field 'mTvSubTitle'");
        target.mTvProgress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ahtd_progress, "field 'mTvProgress'"), R.id.tv_ahtd_progress, "field 'mTvProgress'");
        target.mTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ahtd_time, "field 'mTvTime'"), R.id.tv_ahtd_time, "field 'mTvTime'");
        target.mTvMoveList = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ahtd_move_list, "field 'mTvMoveList'"), R.id.tv_ahtd_move_list, "field 'mTvMoveList'");
        target.mFlAdapt = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_ahtd_adapt, "field 'mFlAdapt'"), R.id.fl_ahtd_adapt, "field 'mFlAdapt'");
        target.mFlBoard = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_ahtd_board, "field 'mFlBoard'"), R.id.fl_ahtd_board, "field 'mFlBoard'");
        // The ids for previous, next, star and restart are named by position (bottom_left1, left2,
        // right1, right2). Only the field names show what each button does in the activity.
        target.mIvPrevious = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahtd_bottom_left1, "field 'mIvPrevious'"), R.id.iv_ahtd_bottom_left1, "field 'mIvPrevious'");
        target.mIvNext = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahtd_left2, "field 'mIvNext'"), R.id.iv_ahtd_left2, "field 'mIvNext'");
        target.mIvStar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahtd_right1, "field 'mIvStar'"), R.id.iv_ahtd_right1, "field 'mIvStar'");
        target.mIvRestart = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahtd_right2, "field 'mIvRestart'"), R.id.iv_ahtd_right2, "field 'mIvRestart'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields set in bind. The activity calls ButterKnife.unbind as the last
        // step of onDestroy.
        target.mIvBack = null;
        target.mIvTitleIcon = null;
        target.mTvTitle = null;
        target.checkerBoard = null;
        target.board = null;
        target.mTvSubTitle = null;
        target.mTvProgress = null;
        target.mTvTime = null;
        target.mTvMoveList = null;
        target.mFlAdapt = null;
        target.mFlBoard = null;
        target.mIvPrevious = null;
        target.mIvNext = null;
        target.mIvStar = null;
        target.mIvRestart = null;
    }
}
