/*
 * ButterKnife binder for the round fragment. It finds the schedule text, the list and the total
 * button by id and casts them to their field types. unbind clears all three fields.
 */
package com.fenlerio.biz.game_live.gameLiveMain.vp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class GameLiveMainFragment$$ViewBinder<T extends GameLiveMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mTvSchedule = finder.castView((View) finder.findRequiredView(source, R.id.tv_fglm_schedule, "field 'mTvSchedule'"), R.id.tv_fglm_schedule, "field 'mTvSchedule'");
    // findRequiredView raises an error that uses this field description if the inflated layout
    // lacks the id.
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.rv_fglm, "field 'mRecyclerView'"), R.id.rv_fglm, "field 'mRecyclerView'");
    target.mBtnTotal = finder.castView((View) finder.findRequiredView(source, R.id.btn_fglm_total, "field 'mBtnTotal'"), R.id.btn_fglm_total, "field 'mBtnTotal'");
  }

  @Override
  public void unbind(T target) {
    // Releases the view references once the fragment's views are unbound.
    target.mTvSchedule = null;
    target.mRecyclerView = null;
    target.mBtnTotal = null;
  }
}
