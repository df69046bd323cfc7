/*
 * ButterKnife binder for CastleListActivity. bind looks up each of the seven views by resource id
 * in the source and assigns it to the matching package-visible activity field. unbind sets those
 * fields back to null.
 */
package com.fenlerio.biz.scientific_trainning.castle.list.vp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CastleListActivity$$ViewBinder<T extends com.fenlerio.biz.scientific_trainning.castle.list.vp.CastleListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout. The quoted field name is only
    // used to make that failure message readable.
    view = finder.findRequiredView(source, R.id.tv_acl_me_rank, "field 'mTvMyRank'");
    // castView casts the found view to the field's declared type, here TextView, and reports a
    // wrong widget type against the same id and field name.
    target.mTvMyRank = finder.<TextView>castView(view, R.id.tv_acl_me_rank, "field 'mTvMyRank'");
    view = finder.findRequiredView(source, R.id.civ_acl_me, "field 'mCivAvatar'");
    target.mCivAvatar = finder.<CircleImageView>castView(view, R.id.civ_acl_me, "field 'mCivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_acl_name, "field 'mTvMyName'");
    target.mTvMyName = finder.<TextView>castView(view, R.id.tv_acl_name, "field 'mTvMyName'");
    view = finder.findRequiredView(source, R.id.tv_acl_missions, "field 'mTvMyMissions'");
    target.mTvMyMissions = finder.<TextView>castView(view, R.id.tv_acl_missions, "field 'mTvMyMissions'");
    view = finder.findRequiredView(source, R.id.rv_acl, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.rv_acl, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_acl_start, "field 'mTvStart'");
    target.mTvStart = finder.<TextView>castView(view, R.id.tv_acl_start, "field 'mTvStart'");
    view = finder.findRequiredView(source, R.id.iv_acl_back, "field 'mIvBack'");
    target.mIvBack = finder.<ImageView>castView(view, R.id.iv_acl_back, "field 'mIvBack'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each field means the activity holds no view references after ButterKnife.unbind.
    // Any later access to these fields sees null.
    target.mTvMyRank = null;
    target.mCivAvatar = null;
    target.mTvMyName = null;
    target.mTvMyMissions = null;
    target.mRecyclerView = null;
    target.mTvStart = null;
    target.mIvBack = null;
  }
}
