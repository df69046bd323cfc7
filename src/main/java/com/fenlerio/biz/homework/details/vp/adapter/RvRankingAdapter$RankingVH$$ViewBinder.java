/*
 * Attaches the five child views of a ranking row, including the circular avatar, to a RankingVH's
 * fields by id and casts each one to its field's type. unbind nulls all five fields so the holder
 * drops its view references.
 */
package com.fenlerio.biz.homework.details.vp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RvRankingAdapter$RankingVH$$ViewBinder<T extends RvRankingAdapter.RankingVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id fails with the quoted field name, so any layout
        // used with RankingVH must define all five ids.
        view = finder.findRequiredView(source, R.id.iv_ihwr_rank, "field 'mIvRank'");
        target.mIvRank = finder.castView(view, R.id.iv_ihwr_rank, "field 'mIvRank'");
        view = finder.findRequiredView(source, R.id.tv_ihwr_rank, "field 'mTvRank'");
        target.mTvRank = finder.castView(view, R.id.tv_ihwr_rank, "field 'mTvRank'");
        view = finder.findRequiredView(source, R.id.civ_ihwr_avatar, "field 'mCivAvatar'");
        target.mCivAvatar = finder.castView(view, R.id.civ_ihwr_avatar, "field 'mCivAvatar'");
        view = finder.findRequiredView(source, R.id.tv_ihwr_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_ihwr_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_ihwr_rate, "field 'mTvRate'");
        target.mTvRate = finder.castView(view, R.id.tv_ihwr_rate, "field 'mTvRate'");
    }

    @Override
    public void unbind(T target) {
        target.mIvRank = null;
        target.mTvRank = null;
        target.mCivAvatar = null;
        target.mTvName = null;
        target.mTvRate = null;
    }
}
