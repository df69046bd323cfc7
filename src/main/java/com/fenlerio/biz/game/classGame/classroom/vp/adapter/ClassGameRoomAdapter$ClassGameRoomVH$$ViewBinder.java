/*
 * ButterKnife view binder for the room holder: bind finds each of the five item views by id in the
 * source view, casts it to its field's type and stores it on the holder, and unbind sets all five
 * fields back to null. ButterKnife.bind in the ClassGameRoomVH constructor runs bind.
 */
package com.fenlerio.biz.game.classGame.classroom.vp.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class ClassGameRoomAdapter$ClassGameRoomVH$$ViewBinder<T extends ClassGameRoomAdapter.ClassGameRoomVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and its message carries the
    // quoted field name.
    view = finder.findRequiredView(source, R.id.tv_icgr_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_icgr_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.btn_icgr_enter, "field 'mBtnEnter'");
    target.mBtnEnter = finder.castView(view, R.id.btn_icgr_enter, "field 'mBtnEnter'");
    view = finder.findRequiredView(source, R.id.tv_icgr_person, "field 'mTvPerson'");
    target.mTvPerson = finder.castView(view, R.id.tv_icgr_person, "field 'mTvPerson'");
    view = finder.findRequiredView(source, R.id.tv_icgr_coach, "field 'mTvCoach'");
    target.mTvCoach = finder.castView(view, R.id.tv_icgr_coach, "field 'mTvCoach'");
    view = finder.findRequiredView(source, R.id.tv_icgr_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_icgr_time, "field 'mTvTime'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the item views.
    target.mTvTitle = null;
    target.mBtnEnter = null;
    target.mTvPerson = null;
    target.mTvCoach = null;
    target.mTvTime = null;
  }
}
