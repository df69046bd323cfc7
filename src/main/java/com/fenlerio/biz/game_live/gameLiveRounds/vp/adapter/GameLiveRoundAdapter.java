/*
 * Two-level list of live game rounds. Each outer row is one pairing of two clubs, with their names
 * and total score in a header and an inner list of its individual boards. The outer convert builds
 * a fresh inner adapter for every bind, feeds it the row's boards and wires clicks to open the
 * live detail screen by room code. The inner adapter fills each board's left and right player text
 * and uses the board status to pick which of the score and live markers is visible.
 */
package com.fenlerio.biz.game_live.gameLiveRounds.vp.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.biz.game_live.gameLiveDetail.live.vp.GameLiveDetailActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveFightListResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

public class GameLiveRoundAdapter
        extends BaseQuickAdapter<GameLiveFightListResponse.DatasBeanX, BaseViewHolder> {

    private static final String TAG = "GameLiveRoundAdapter";

    public GameLiveRoundAdapter() {
        this(R.layout.item_gl_roung_rv);
    }

    public GameLiveRoundAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameLiveFightListResponse.DatasBeanX item) {
        Log.d(TAG, "convert: " + item);
        RecyclerView rv = helper.getView(R.id.rv_iglrrv);
        // Nested scrolling is turned off so that the inner list does not scroll on its own inside
        // the outer list.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // A new inner adapter, listener and header are created on every bind, so a recycled row
        // never keeps the previous item's boards.
        InnterAdapter adapter = new InnterAdapter();
        adapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                GameLiveFightListResponse.DatasBeanX.DatasBean item =
                        (GameLiveFightListResponse.DatasBeanX.DatasBean) adapter.getData().get(position);
                // The clicked board's room code is the only value passed to the detail screen.
                GameLiveDetailActivity.actionStart(mContext, item.getRoomCode());
            }
        });
        rv.setAdapter(adapter);
        adapter.setNewData(item.getDatas());
        //  填充添加header
        View header = LayoutInflater.from(mContext).inflate(R.layout.item_gl_round_header, null);
        TextView teamLeft = header.findViewById(R.id.tv_iglrh_team_left);
        TextView teamRight = header.findViewById(R.id.tv_iglrh_team_right);
        TextView score = header.findViewById(R.id.tv_iglrh_score);
        teamLeft.setText(item.getClubAName());
        teamRight.setText(item.getClubBName());
        // Club scores are joined as "A : B", so 3 and 1 give "3 : 1".
        score.setText(item.getClubAScore() + " : " + item.getClubBScore());
        adapter.setHeaderView(header);
    }

    private static class InnterAdapter
            extends BaseQuickAdapter<GameLiveFightListResponse.DatasBeanX.DatasBean, BaseViewHolder> {

        private static final String TAG = "InnterAdapter";

        public InnterAdapter() {
            this(R.layout.item_gl_round_body);
        }

        public InnterAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameLiveFightListResponse.DatasBeanX.DatasBean item) {
            //  填充left info
            helper.setText(R.id.tv_iglrb_left, generateInfo(item, LEFT));
            helper.setText(R.id.tv_iglrb_right, generateInfo(item, RIGHT));
            //  比分布局
            TextView score = helper.getView(R.id.tv_iglrb_score);
            //  比赛布局
            TextView live = helper.getView(R.id.tv_iglrb_live);
            // Status 0 hides both markers, status 1 shows only the live marker, and any other
            // status shows only the score.
            if (item.getStatus() == 0) {
                score.setVisibility(View.INVISIBLE);
                live.setVisibility(View.INVISIBLE);
            } else if (item.getStatus() == 1) {
                score.setVisibility(View.INVISIBLE);
                live.setVisibility(View.VISIBLE);
            } else {
                score.setVisibility(View.VISIBLE);
                live.setVisibility(View.INVISIBLE);
            }
            // Result 0.0 shows "0:1", 1.0 shows "1:0", and any other value, such as 0.5, shows
            // "0.5:0.5". The text is set even while the status hides the score.
            if (item.getResult() == 0.0) {
                score.setText("0:1");
            } else if (item.getResult() == 1.0) {
                score.setText("1:0");
            } else {
                score.setText("0.5:0.5");
            }
        }

        private static final String LEFT = "left";
        private static final String RIGHT = "right";

        /**
         * side is compared by reference. Pass the LEFT constant itself, since any other value
         * selects player B, whose color is the opposite of color. Example: LEFT, name "P", color 0,
         * score 2 gives "P(白) 2".
         */
        private String generateInfo(GameLiveFightListResponse.DatasBeanX.DatasBean item, String side) {
            return (side == LEFT ? item.getPlayerAName() : item.getPlayerBName()) +
                    generatePlayerColor(side == LEFT ? item.getColor()
                            : item.getColor() == COLOR_WHITE ? COLOR_BLACK
                            : item.getColor() == COLOR_BLACK ? COLOR_WHITE : item.getColor()) +
                    " " +
                    (side == LEFT ? item.getPlayerAScore() : item.getPlayerBScore());
        }

        /**
         * These are the colors as carried in the item. Player B gets the opposite of these, and
         * any other value passes through unchanged, so it prints no color.
         */
        private static final int COLOR_WHITE = 0;
        private static final int COLOR_BLACK = 1;

        private String generatePlayerColor(int color) {
            // Unknown colors yield an empty string, so the info then reads just the name, a space
            // and the score.
            switch (color) {
                case COLOR_WHITE:
                    return "(白)";
                case COLOR_BLACK:
                    return "(黑)";
                default:
                    return "";
            }
        }
    }
}
