/*
 * Binds castle ranking rows, each showing the rank, name, checkpoint count and avatar of one
 * entry. Rows use a custom holder that looks up its child views once, so convert only sets their
 * content.
 */
package com.fenlerio.biz.scientificTrainning.castle.list.vp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleListResponse;

import de.hdodenhof.circleimageview.CircleImageView;

public class RvCastleListAdapter extends BaseQuickAdapter<CastleListResponse.RankingListBean, RvCastleListAdapter.CastleListVH>{
    public RvCastleListAdapter() {
        this(R.layout.item_castle_list);
    }

    public RvCastleListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }



    /**
     * Ranks 1 to 3 replace the number with a medal image. The number view is made INVISIBLE so it
     * still keeps its space, while for other ranks the image is GONE. Every branch sets both
     * visibilities because rows are recycled: a row reused for rank 7 after rank 2 must hide the
     * medal again.
     */
    @Override
    protected void convert(CastleListVH helper, CastleListResponse.RankingListBean item) {

        switch (item.getRanking()){
            case 1:
                helper.mTvRank.setVisibility(View.INVISIBLE);
                helper.mIvRank.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.mipmap.ic_rank_1).into(helper.mIvRank);
                break;
            case 2:
                helper.mTvRank.setVisibility(View.INVISIBLE);
                helper.mIvRank.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.mipmap.ic_rank_2).into(helper.mIvRank);
                break;
            case 3:
                helper.mTvRank.setVisibility(View.INVISIBLE);
                helper.mIvRank.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.mipmap.ic_rank_3).into(helper.mIvRank);
                break;
            default:
                helper.mTvRank.setVisibility(View.VISIBLE);
                helper.mIvRank.setVisibility(View.GONE);

                break;
        }

        // The number text is set for every rank, even when a medal covers its place.
        helper.mTvRank.setText(String.valueOf(item.getRanking()));
        helper.mTvName.setText(item.getName());
        helper.mTvMissions.setText(String.valueOf(item.getCheckpoint()));

        // The avatar URL is resource_url plus the user's image path; if loading fails the default
        // avatar is shown, and dontAnimate turns off Glide's transition.
        Glide.with(mContext)
                .load(mContext.getString(R.string.resource_url) + item.getUser_img())
                .dontAnimate()
                .error(R.mipmap.ic_default_avatar)
                .into(helper.mCivAvatar);

    }

    /**
     * Holds the row's views, which are found once when the holder is created.
     */
    protected static class CastleListVH extends BaseViewHolder{
        TextView mTvRank, mTvName, mTvMissions;
        CircleImageView mCivAvatar;
        ImageView mIvRank;

        /**
         * Instantiates a new castle list view holder.
         *
         * @param view the view
         */
        public CastleListVH(View view) {
            super(view);
            mTvRank = view.findViewById(R.id.tv_icl_rank);
            mCivAvatar = view.findViewById(R.id.civ_icl_avatar);
            mTvName = view.findViewById(R.id.tv_icl_name);
            mTvMissions = view.findViewById(R.id.tv_icl_missions);
            mIvRank = view.findViewById(R.id.iv_icl_rank);
        }
    }


}
