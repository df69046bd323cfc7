/*
 * Attaches the result dialog's three text views and two buttons to their fields by layout ID, and
 * clears those fields again on unbind.
 */
package com.fenlerio.biz.scientific_trainning.castle.game.vp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class CastleGameResultDialog$$ViewBinder<T extends CastleGameResultDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if an ID is absent from the layout, and castView converts each
        // view to its field's type.
        View view;
        view = finder.findRequiredView(source, R.id.tv_car_rank, "field 'mTvRank'");
        target.mTvRank = finder.castView(view, R.id.tv_car_rank, "field 'mTvRank'");
        view = finder.findRequiredView(source, R.id.tv_car_score, "field 'mTvScore'");
        target.mTvScore = finder.castView(view, R.id.tv_car_score, "field 'mTvScore'");
        view = finder.findRequiredView(source, R.id.tv_car_best, "field 'mTvBest'");
        target.mTvBest = finder.castView(view, R.id.tv_car_best, "field 'mTvBest'");
        view = finder.findRequiredView(source, R.id.btn_car_cancel, "field 'mBtnCancel'");
        target.mBtnCancel = finder.castView(view, R.id.btn_car_cancel, "field 'mBtnCancel'");
        view = finder.findRequiredView(source, R.id.btn_car_redo, "field 'mBtnRedo'");
        target.mBtnRedo = finder.castView(view, R.id.btn_car_redo, "field 'mBtnRedo'");
    }

    @Override
    public void unbind(T target) {
        // Drops the view references so the fragment keeps none after its view is destroyed.
        target.mTvRank = null;
        target.mTvScore = null;
        target.mTvBest = null;
        target.mBtnCancel = null;
        target.mBtnRedo = null;
    }
}
