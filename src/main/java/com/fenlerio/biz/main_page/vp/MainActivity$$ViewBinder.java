/*
 * Sets the activity's container field to the R.id.container view when binding, and fails if that
 * view is absent. It clears the field again on unbind.
 */
package com.fenlerio.biz.main_page.vp;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.synodor.chess.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (FrameLayout) finder.castView(view, R.id.container, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    target.container = null;
  }
}
