/*
 * Binds the icon and cover ImageViews of HighTechSelectAdapter.VH from a row, requiring both ids
 * in the layout, and nulls them on unbind.
 */
package com.fenlerio.biz.scientificTrainning.highTech.select.fragment.vp.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HighTechSelectAdapter$VH$$ViewBinder<T extends HighTechSelectAdapter.VH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_ihth_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_ihth_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.iv_ihth_cover, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv_ihth_cover, "field 'mIvCover'");
  }

  @Override
  public void unbind(T target) {
    target.mIvIcon = null;
    target.mIvCover = null;
  }
}
