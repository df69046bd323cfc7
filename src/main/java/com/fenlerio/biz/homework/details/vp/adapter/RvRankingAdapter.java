/*
 * Renders each ranking entry as one row of the ranking list, using the item_homework_ranking
 * layout by default. convert shows a medal image for places 1 to 3 and the plain number for every
 * other place. It loads the avatar from the resource_url string plus the entry's user_img path,
 * and shows the correct rate as a percentage with one decimal.
 */
package com.fenlerio.biz.homework.details.vp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.homework.HomeworkRankingResponse;

import de.hdodenhof.circleimageview.CircleImageView;

public class RvRankingAdapter extends BaseQuickAdapter<HomeworkRankingResponse.DataBean, RvRankingAdapter.RankingVH> {

    public RvRankingAdapter() {
        this(R.layout.item_homework_ranking);
    }

    public RvRankingAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Rate formatting: rate × 1000 is rounded to a whole number and divided by 10.0. So 0.8567
     * becomes 856.7, then 857, then 85.7, shown as "正确率 85.7%"; a rate of 0.5 shows as 50.0%.
     */
    @Override
    protected void convert(RankingVH helper, HomeworkRankingResponse.DataBean item) {
        // 排名
        if (item.getNo() == 1) {
            helper.mIvRank.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the number's space in the layout while the medal is
            // shown; the number text is still set below for every row.
            helper.mTvRank.setVisibility(View.INVISIBLE);
            Glide.with(mContext).load(R.mipmap.ic_rank_1).into(helper.mIvRank);
        } else if (item.getNo() == 2) {
            helper.mIvRank.setVisibility(View.VISIBLE);
            helper.mTvRank.setVisibility(View.INVISIBLE);
            Glide.with(mContext).load(R.mipmap.ic_rank_2).into(helper.mIvRank);
        } else if (item.getNo() == 3) {
            helper.mIvRank.setVisibility(View.VISIBLE);
            helper.mTvRank.setVisibility(View.INVISIBLE);
            Glide.with(mContext).load(R.mipmap.ic_rank_3).into(helper.mIvRank);
        } else {
            // Both visibilities are set in every branch because holders are reused: a row for
            // place 4 may arrive in a holder that last showed a medal.
            helper.mIvRank.setVisibility(View.INVISIBLE);
            helper.mTvRank.setVisibility(View.VISIBLE);
        }
        // 头像
        Glide.with(mContext).load(mContext.getResources().getString(R.string.resource_url)
                + item.getUser_img()).into(helper.mCivAvatar);
        // 排名
        helper.mTvRank.setText(String.valueOf(item.getNo()));
        // 名字
        helper.mTvName.setText(item.getName());
        // 正确率
        helper.mTvRate.setText("正确率 " + (Math.round(item.getRate() * 1000.0) / 10.0) + "%");
    }

    protected class RankingVH extends BaseViewHolder {

        @Bind(R.id.iv_ihwr_rank)
        ImageView mIvRank;
        @Bind(R.id.tv_ihwr_rank)
        TextView mTvRank;
        @Bind(R.id.civ_ihwr_avatar)
        CircleImageView mCivAvatar;
        @Bind(R.id.tv_ihwr_name)
        TextView mTvName;
        @Bind(R.id.tv_ihwr_rate)
        TextView mTvRate;

        public RankingVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
