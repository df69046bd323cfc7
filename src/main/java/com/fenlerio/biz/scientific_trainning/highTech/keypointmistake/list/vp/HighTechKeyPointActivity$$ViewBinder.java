/*
 * Wires the activity's three view fields to their layout views. bind looks each id up as a
 * required view and casts it into the matching field. unbind clears the same fields, so the
 * activity stops referring to those views.
 */
package com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.list.vp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HighTechKeyPointActivity$$ViewBinder<T extends HighTechKeyPointActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the layout lacks this id, and the quoted field name goes into
        // that error. castView then checks the view's type for the field.
        view = (View) finder.findRequiredView(source, R.id.iv_ahtkp_back, "field 'mIvBack'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.iv_ahtkp_back, "field 'mIvBack'");
        view = (View) finder.findRequiredView(source, R.id.tv_ahtkp_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_ahtkp_title, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.rv_ahtkp, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_ahtkp, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mRecyclerView = null;
    }
}
