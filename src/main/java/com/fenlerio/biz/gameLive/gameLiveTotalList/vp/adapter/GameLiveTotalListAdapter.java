/*
 * Fills each row of the ranking list with an entry's rank, name and score. Rows alternate their
 * background color by the parity of the rank value rather than by list position, so the stripes
 * follow the rank numbers in the data.
 */
package com.fenlerio.biz.gameLive.gameLiveTotalList.vp.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveTotalListResponse;

public class GameLiveTotalListAdapter extends BaseQuickAdapter<GameLiveTotalListResponse.DataBean, BaseViewHolder> {

    public GameLiveTotalListAdapter() {
        this(R.layout.item_gl_total_list);
    }

    public GameLiveTotalListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameLiveTotalListResponse.DataBean item) {
        TextView orderTv = helper.getView(R.id.tv_igltl_rank);
        TextView nameTv = helper.getView(R.id.tv_igltl_name);
        TextView scoreTv = helper.getView(R.id.tv_igltl_score);
        RelativeLayout relativeLayout = helper.getView(R.id.rl_igltl);
        // Rank 3 gives 3 % 2 == 1 and takes the first color, while rank 4 takes the second. A
        // negative odd rank gives a remainder of -1 and also falls to the second color.
        if (item.getRanking() % 2 == 1) {
            relativeLayout.setBackgroundColor(Color.parseColor("#8e3b2b"));
        } else {
            relativeLayout.setBackgroundColor(Color.parseColor("#6f1b11"));
        }
        orderTv.setText(String.valueOf(item.getRanking()));
        nameTv.setText(item.getName());
        scoreTv.setText(String.valueOf(item.getScore()));
    }
}
