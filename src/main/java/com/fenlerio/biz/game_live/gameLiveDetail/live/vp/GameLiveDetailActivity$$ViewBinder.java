/*
 * Copies fourteen views from the inflated layout into the matching package-visible fields of a
 * GameLiveDetailActivity, and clears those same fields again on unbind. For each field, bind looks
 * up the id through the Finder as a required view and casts it to the field's declared type. The
 * same id and quoted field description are passed to both the lookup and the cast, so any error
 * names the field. unbind nulls the same fourteen fields that bind assigns.
 */
package com.fenlerio.biz.game_live.gameLiveDetail.live.vp;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class GameLiveDetailActivity$$ViewBinder<T extends GameLiveDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The activity calls this through ButterKnife.bind in onCreate, before any of its code reads
     * these fields.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView reports the quoted field description when source has no view with this
        // id. castView then converts the view to the field's type, so a layout view of the wrong
        // class fails here rather than at its first use.
        target.mIvBack = finder.castView(finder.findRequiredView(source, R.id.iv_agld_back, "field 'mIvBack'"), R.id.iv_agld_back, "field 'mIvBack'");
        target.mTvHeader = finder.castView(finder.findRequiredView(source, R.id.tv_agld_header, "field 'mTvHeader'"), R.id.tv_agld_header, "field 'mTvHeader'");
        target.mFlAdapt = finder.castView(finder.findRequiredView(source, R.id.fl_agld_adapt, "field 'mFlAdapt'"), R.id.fl_agld_adapt, "field 'mFlAdapt'");
        // board and checkerBoard are separate views with their own ids; the activity sizes
        // checkerBoard from board's width and height.
        target.board = finder.castView(finder.findRequiredView(source, R.id.cb_agld, "field 'board'"), R.id.cb_agld, "field 'board'");
        target.checkerBoard = finder.castView(finder.findRequiredView(source, R.id.checkerBoard, "field 'checkerBoard'"), R.id.checkerBoard, "field 'checkerBoard'");
        target.mCivTop = finder.castView(finder.findRequiredView(source, R.id.civ_agld_pt, "field 'mCivTop'"), R.id.civ_agld_pt, "field 'mCivTop'");
        target.mTvTopScore = finder.castView(finder.findRequiredView(source, R.id.tv_agld_pt_score, "field 'mTvTopScore'"), R.id.tv_agld_pt_score, "field 'mTvTopScore'");
        target.mTvTopName = finder.castView(finder.findRequiredView(source, R.id.tv_agld_pt_name, "field 'mTvTopName'"), R.id.tv_agld_pt_name, "field 'mTvTopName'");
        target.mCivBottom = finder.castView(finder.findRequiredView(source, R.id.civ_agld_pb, "field 'mCivBottom'"), R.id.civ_agld_pb, "field 'mCivBottom'");
        target.mTvBottomScore = finder.castView(finder.findRequiredView(source, R.id.tv_agld_pb_score, "field 'mTvBottomScore'"), R.id.tv_agld_pb_score, "field 'mTvBottomScore'");
        target.mTvBottomName = finder.castView(finder.findRequiredView(source, R.id.tv_agld_pb_name, "field 'mTvBottomName'"), R.id.tv_agld_pb_name, "field 'mTvBottomName'");
        // The three navigation buttons use ids with a different prefix from the others, and each
        // id must match the one in the activity's @Bind annotation for that field.
        target.mIvFlip = finder.castView(finder.findRequiredView(source, R.id.iv_ahwsqd_bottom_mid, "field 'mIvFlip'"), R.id.iv_ahwsqd_bottom_mid, "field 'mIvFlip'");
        target.mIvPrevious = finder.castView(finder.findRequiredView(source, R.id.iv_ahwsqd_left, "field 'mIvPrevious'"), R.id.iv_ahwsqd_left, "field 'mIvPrevious'");
        target.mIvNext = finder.castView(finder.findRequiredView(source, R.id.iv_ahwsqd_right, "field 'mIvNext'"), R.id.iv_ahwsqd_right, "field 'mIvNext'");
    }

    /**
     * Runs from ButterKnife.unbind in the activity's onDestroy, dropping every view reference that
     * bind set.
     */
    @Override
    public void unbind(T target) {
        target.mIvBack = null;
        target.mTvHeader = null;
        target.mFlAdapt = null;
        target.board = null;
        target.checkerBoard = null;
        target.mCivTop = null;
        target.mTvTopScore = null;
        target.mTvTopName = null;
        target.mCivBottom = null;
        target.mTvBottomScore = null;
        target.mTvBottomName = null;
        target.mIvFlip = null;
        target.mIvPrevious = null;
        target.mIvNext = null;
    }
}
