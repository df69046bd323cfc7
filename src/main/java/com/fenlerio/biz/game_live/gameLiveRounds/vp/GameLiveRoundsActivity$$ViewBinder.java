/*
 * Binds the three views of the rounds screen onto the activity's fields and clears them again.
 * bind looks up each id in source, failing with the quoted field description if a view is missing,
 * and casts it to the field's type. unbind sets every field to null so that the binder keeps no
 * views after the screen goes away.
 */
package com.fenlerio.biz.game_live.gameLiveRounds.vp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class GameLiveRoundsActivity$$ViewBinder<T extends com.fenlerio.biz.game_live.gameLiveRounds.vp.GameLiveRoundsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.mIvBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_aglr_back, "field 'mIvBack'"), R.id.iv_aglr_back, "field 'mIvBack'");
    target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_aglr_header, "field 'mTvTitle'"), R.id.tv_aglr_header, "field 'mTvTitle'");
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_aglr, "field 'mRecyclerView'"), R.id.rv_aglr, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;
  }
}
