/*
 * Attaches the four child views of a details row to a DetailVH's fields, and detaches them again.
 * bind looks up each view by id in source and casts it to the field's type; unbind sets every
 * field back to null so the holder no longer keeps the views.
 */
package com.fenlerio.biz.homework.details.vp.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class RvDetailsAdapter$DetailVH$$ViewBinder<T extends RvDetailsAdapter.DetailVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is absent, so any layout
        // used with DetailVH must contain all four ids.
        view = finder.findRequiredView(source, R.id.iv_ihwd_icon, "field 'mIvIcon'");
        target.mIvIcon = finder.castView(view, R.id.iv_ihwd_icon, "field 'mIvIcon'");
        view = finder.findRequiredView(source, R.id.tv_ihwd_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_ihwd_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_ihwd_action, "field 'mTvAction'");
        target.mTvAction = finder.castView(view, R.id.tv_ihwd_action, "field 'mTvAction'");
        view = finder.findRequiredView(source, R.id.iv_ihwd_complete, "field 'mIvComplete'");
        target.mIvComplete = finder.castView(view, R.id.iv_ihwd_complete, "field 'mIvComplete'");
    }

    @Override
    public void unbind(T target) {
        target.mIvIcon = null;
        target.mTvName = null;
        target.mTvAction = null;
        target.mIvComplete = null;
    }
}
