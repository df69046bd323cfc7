/*
 * Connects the promotion dialog to its layout. bind looks up the four piece images and the confirm
 * button by resource id and stores each in the matching field of the dialog. unbind clears those
 * fields again.
 */
package com.fenlerio.biz.mini_games.missions.moveChess.vp;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class MoveChessPromoteDialog$$ViewBinder<T extends MoveChessPromoteDialog>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the field name in its message if the layout has no view with
        // this id. castView then assigns the view to the field's type.
        view = finder.findRequiredView(source, R.id.iv_dmgec_wq, "field 'mIvWq'");
        target.mIvWq = finder.castView(view, R.id.iv_dmgec_wq, "field 'mIvWq'");
        view = finder.findRequiredView(source, R.id.iv_dmgec_wr, "field 'mIvWr'");
        target.mIvWr = finder.castView(view, R.id.iv_dmgec_wr, "field 'mIvWr'");
        view = finder.findRequiredView(source, R.id.iv_dmgec_wb, "field 'mIvWb'");
        target.mIvWb = finder.castView(view, R.id.iv_dmgec_wb, "field 'mIvWb'");
        view = finder.findRequiredView(source, R.id.iv_dmgec_wn, "field 'mIvWn'");
        target.mIvWn = finder.castView(view, R.id.iv_dmgec_wn, "field 'mIvWn'");
        view = finder.findRequiredView(source, R.id.ib_dmgec_confirm, "field 'mIbConfirm'");
        target.mIbConfirm = finder.castView(view, R.id.ib_dmgec_confirm, "field 'mIbConfirm'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null releases the dialog's references to views from the layout
        // after unbinding.
        target.mIvWq = null;
        target.mIvWr = null;
        target.mIvWb = null;
        target.mIvWn = null;
        target.mIbConfirm = null;
    }
}
