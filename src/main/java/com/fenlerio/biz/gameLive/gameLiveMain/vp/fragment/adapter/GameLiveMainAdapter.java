/*
 * Renders one round of a live game as a list row, styled from the round's status code. Rounds that
 * have not started show a grey background and the begin date, while live and finished rounds show
 * a fixed hex background, a white title and a coloured status label. Any other status code throws.
 * The round name is set last for every accepted status.
 */
package com.fenlerio.biz.gameLive.gameLiveMain.vp.fragment.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveRoundResponse;

public class GameLiveMainAdapter extends BaseQuickAdapter<GameLiveRoundResponse.DataBean.DatasBean , BaseViewHolder> {
    public GameLiveMainAdapter() {
        this(R.layout.item_gl_main);
    }

    public GameLiveMainAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameLiveRoundResponse.DataBean.DatasBean item) {
        RelativeLayout rl = (RelativeLayout) helper.getView( R.id.rl_iglm_container );
        TextView mProgressTv = (TextView) helper.getView( R.id.tv_iglm_round );
        TextView mTimeTV = (TextView) helper.getView( R.id.tv_iglm_time );
        TextView mStatusTv = (TextView) helper.getView(R.id.tv_iglm_status);

        /**  1  进行中 0  未开始 2 已完结  */

        int status = item.getStatus();
        // Each branch sets the visibility of both the status and time views explicitly, because
        // rows are recycled and would otherwise keep a previous row's state. For example, a
        // status-0 row hides the status label and shows the begin date, while a status-2 row does
        // the reverse.
        switch ( status ){
            case 0 :
                rl.setBackgroundColor(mContext.getResources().getColor(R.color.darkgrey));
                mStatusTv.setVisibility(View.INVISIBLE);
                mTimeTV.setVisibility(View.VISIBLE);
                mTimeTV.setText( item.getBeginDate() );
                mProgressTv.setTextColor(ColorUtils.getColor(R.color.shallowblack));
                break;
            case 1:
                rl.setBackgroundColor(Color.parseColor("#c77a2e"));
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setText("(进行中)");
                mStatusTv.setTextColor(mContext.getResources().getColor(R.color.green));
                mTimeTV.setVisibility(View.INVISIBLE);
                mProgressTv.setTextColor(ColorUtils.getColor(R.color.white));
                break;
            case 2:
                rl.setBackgroundColor(Color.parseColor("#c77a2e"));
                mStatusTv.setVisibility(View.VISIBLE);
                mStatusTv.setText("(已结束)");
                mStatusTv.setTextColor(mContext.getResources().getColor(R.color.darkred));
                mTimeTV.setVisibility(View.INVISIBLE);
                mProgressTv.setTextColor(ColorUtils.getColor(R.color.white));
                break;
            // Status values outside 0, 1 and 2 throw an IllegalStateException from convert rather
            // than leaving the row unstyled.
            default:throw new IllegalStateException( "invalid status" );
        }
        // Set after the switch, so the title appears for every accepted status.
        mProgressTv.setText( item.getName() );
    }
}
