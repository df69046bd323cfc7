/*
 * Attaches the fragment's eight view fields to their layout views by id, and detaches them again
 * in unbind. Each field is looked up with findRequiredView and then cast to the field's type with
 * castView. Because the fields are written directly from this class, they must stay non-private in
 * the fragment and in the same package.
 */
package com.fenlerio.biz.mini_games.missions.knowChessSquare.vp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.biz.mini_games.minigamesStockfish.CheckerBoard;
import com.fenlerio.biz.mini_games.minigamesStockfish.ChessBoardPlay;
import com.fenlerio.zysj.R;

public class KnowChessSquareFragment$$ViewBinder<T extends KnowChessSquareFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for each lookup. Each lookup is cast before the next one
        // overwrites it.
        View view;
        // findRequiredView throws if the inflated layout lacks the id, so a missing view fails
        // here instead of leaving a null field. The quoted string only names the field in that
        // error.
        view = finder.findRequiredView(source, R.id.iv_fmgkcs_back, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.iv_fmgkcs_back, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.checker_board_mgfkcs, "field 'mCheckerBoard'");
        target.mCheckerBoard = finder.castView(view, R.id.checker_board_mgfkcs, "field 'mCheckerBoard'");
        view = finder.findRequiredView(source, R.id.chess_board_mgfkcs, "field 'mChessBoardPlay'");
        target.mChessBoardPlay = finder.castView(view, R.id.chess_board_mgfkcs, "field 'mChessBoardPlay'");
        view = finder.findRequiredView(source, R.id.tv_fmgkcs_number, "field 'mTvNumber'");
        target.mTvNumber = finder.castView(view, R.id.tv_fmgkcs_number, "field 'mTvNumber'");
        view = finder.findRequiredView(source, R.id.tv_fmgkcs_fun_count, "field 'mTvCount'");
        target.mTvCount = finder.castView(view, R.id.tv_fmgkcs_fun_count, "field 'mTvCount'");
        view = finder.findRequiredView(source, R.id.iv_mg_footer_notice, "field 'mIvNotice'");
        target.mIvNotice = finder.castView(view, R.id.iv_mg_footer_notice, "field 'mIvNotice'");
        view = finder.findRequiredView(source, R.id.iv_mg_footer_restart, "field 'mIvRestart'");
        target.mIvRestart = finder.castView(view, R.id.iv_mg_footer_restart, "field 'mIvRestart'");
        view = finder.findRequiredView(source, R.id.iv_fmgkcs_fun_bg, "field 'ivFmgkcsFunBg'");
        target.ivFmgkcsFunBg = finder.castView(view, R.id.iv_fmgkcs_fun_bg, "field 'ivFmgkcsFunBg'");
    }

    @Override
    public void unbind(T target) {
        target.mIvBack = null;
        target.mCheckerBoard = null;
        target.mChessBoardPlay = null;
        target.mTvNumber = null;
        target.mTvCount = null;
        target.mIvNotice = null;
        target.mIvRestart = null;
        target.ivFmgkcsFunBg = null;
    }
}
