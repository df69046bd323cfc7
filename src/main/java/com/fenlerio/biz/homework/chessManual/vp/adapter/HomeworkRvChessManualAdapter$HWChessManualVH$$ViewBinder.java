/*
 * Wires the three TextViews of a chess manual row to the holder's fields and releases them again.
 * bind looks up each id in the source with findRequiredView, casts the view to TextView and stores
 * it; unbind sets the same fields to null so the holder no longer references the views.
 */
package com.fenlerio.biz.homework.chessManual.vp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

// ButterKnife locates this binder by its class name
public class HomeworkRvChessManualAdapter$HWChessManualVH$$ViewBinder<T extends com.fenlerio.biz.homework.chessManual.vp.adapter.HomeworkRvChessManualAdapter.HWChessManualVH> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string names the field in the error raised when the id is absent or the
        // view is not a TextView.
        target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ihwcm_title, "field 'mTvTitle'"), R.id.tv_ihwcm_title, "field 'mTvTitle'");
        target.mTvProgress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ihwcm_progress, "field 'mTvProgress'"), R.id.tv_ihwcm_progress, "field 'mTvProgress'");
        target.mTvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ihwcm_content, "field 'mTvContent'"), R.id.tv_ihwcm_content, "field 'mTvContent'");
    }

    @Override
    public void unbind(T target) {
        target.mTvTitle = null;
        target.mTvProgress = null;
        target.mTvContent = null;
    }
}
