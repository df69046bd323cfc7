/*
 * Binds the chess manual detail screen's views into the activity's package-visible fields for
 * ButterKnife. bind looks up each required view by its resource id in the source and casts it to
 * the type of the target field. unbind sets the same thirteen fields back to null, so the activity
 * holds no view references after unbinding.
 */
package com.fenlerio.biz.homework.chessManualDetail.vp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.zysj.R;

public class HWChessManualDetailActivity$$ViewBinder<T extends com.fenlerio.biz.homework.chessManualDetail.vp.HWChessManualDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Called by ButterKnife.bind(this) in the activity's onCreate. Each field takes a
     * findRequiredView then castView pair, where the quoted field name is the label used in any
     * error for that lookup, so a layout that lacks one of these ids fails during binding. The
     * order of the pairs does not matter because no binding reads another field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused scratch variable that holds each looked-up view before it is cast and stored.
        View view;
        view = finder.findRequiredView(source, R.id.iv_ahwcmd_back, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.iv_ahwcmd_back, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.tv_ahwcmd_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_ahwcmd_title, "field 'mTvTitle'");
        // mCheckerBoard and board are separate views: the activity later draws the checker grid at
        // board's measured size.
        view = finder.findRequiredView(source, R.id.checkerBoard, "field 'mCheckerBoard'");
        target.mCheckerBoard = finder.castView(view, R.id.checkerBoard, "field 'mCheckerBoard'");
        view = finder.findRequiredView(source, R.id.cb_ahwcmd, "field 'board'");
        target.board = finder.castView(view, R.id.cb_ahwcmd, "field 'board'");
        view = finder.findRequiredView(source, R.id.sv_ahwcmd, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.sv_ahwcmd, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.tv_ahwcmd_move_list, "field 'mTvMoveList'");
        target.mTvMoveList = finder.castView(view, R.id.tv_ahwcmd_move_list, "field 'mTvMoveList'");
        view = finder.findRequiredView(source, R.id.iv_ahwcmd_start, "field 'mIvToStart'");
        target.mIvToStart = finder.castView(view, R.id.iv_ahwcmd_start, "field 'mIvToStart'");
        view = finder.findRequiredView(source, R.id.iv_ahwcmd_left, "field 'mIvToLeft'");
        target.mIvToLeft = finder.castView(view, R.id.iv_ahwcmd_left, "field 'mIvToLeft'");
        view = finder.findRequiredView(source, R.id.iv_ahwcmd_right, "field 'mIvToRight'");
        target.mIvToRight = finder.castView(view, R.id.iv_ahwcmd_right, "field 'mIvToRight'");
        view = finder.findRequiredView(source, R.id.iv_ahwcmd_end, "field 'mIvToEnd'");
        target.mIvToEnd = finder.castView(view, R.id.iv_ahwcmd_end, "field 'mIvToEnd'");
        view = finder.findRequiredView(source, R.id.iv_ahwcmd_star, "field 'mIvStar'");
        target.mIvStar = finder.castView(view, R.id.iv_ahwcmd_star, "field 'mIvStar'");
        view = finder.findRequiredView(source, R.id.fl_ahwcmd_adapt, "field 'mFlAdapt'");
        target.mFlAdapt = finder.castView(view, R.id.fl_ahwcmd_adapt, "field 'mFlAdapt'");
        view = finder.findRequiredView(source, R.id.fl_ahwcm_board, "field 'mFlBoard'");
        target.mFlBoard = finder.castView(view, R.id.fl_ahwcm_board, "field 'mFlBoard'");
    }

    @Override
    public void unbind(T target) {
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mCheckerBoard = null;
        target.board = null;
        target.mScrollView = null;
        target.mTvMoveList = null;
        target.mIvToStart = null;
        target.mIvToLeft = null;
        target.mIvToRight = null;
        target.mIvToEnd = null;
        target.mIvStar = null;
        target.mFlAdapt = null;
        target.mFlBoard = null;
    }
}
