/*
 * Binds the logout fragment's register and login buttons into its fields by id on bind, and nulls
 * both fields on unbind.
 */
package com.fenlerio.biz.main_page.vp.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class MainBottomLogoutFragment$$ViewBinder<T extends MainBottomLogoutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This fails with ButterKnife's error naming the field if either id is missing from the layout
    // or is not a Button.
    view = finder.findRequiredView(source, R.id.btn_fmain_register, "field 'mBtnRegister'");
    target.mBtnRegister = finder.castView(view, R.id.btn_fmain_register, "field 'mBtnRegister'");
    view = finder.findRequiredView(source, R.id.btn_fmain_login, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.btn_fmain_login, "field 'mBtnLogin'");
  }

  @Override public void unbind(T target) {
    target.mBtnRegister = null;
    target.mBtnLogin = null;
  }
}
