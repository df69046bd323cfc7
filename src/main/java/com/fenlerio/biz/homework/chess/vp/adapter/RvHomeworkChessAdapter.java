/*
 * Fills each row of a chess homework game list from one response item. convert picks a fill path
 * by whether the game result is null. Finished games get both players' avatars through Glide,
 * their names, a score, each side's piece colour and the end time. Unfinished games get
 * placeholder avatars, "未知" for names and time, "--" for the result and a fixed black-left,
 * white-right piece layout. Both paths set the type label from the request type, and the holder's
 * fields are bound by ButterKnife in its constructor.
 */
package com.fenlerio.biz.homework.chess.vp.adapter;

import android.text.TextUtils;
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
import com.jaltavel.component_base.orm.response.homework.HomeworkChessResponse;

import de.hdodenhof.circleimageview.CircleImageView;

public class RvHomeworkChessAdapter extends BaseQuickAdapter <HomeworkChessResponse.DataBean,RvHomeworkChessAdapter.HWChessVH>{
    private static final String TAG = "RvHomeworkChessAdapter";

    /**
     * The item_hw_chess layout must contain every id that HWChessVH binds, or binding fails.
     */
    public RvHomeworkChessAdapter() {
        this(R.layout.item_hw_chess);
    }

    public RvHomeworkChessAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(HWChessVH helper, HomeworkChessResponse.DataBean item) {
        // Only null counts as unfinished; an empty result string goes down the finished path,
        // where parseGameResult turns it into "".
        if (null == item.getGame_result()) {
            handleUnfinishItem(helper,item);
        } else {
            handleFinishedItem(helper,item);
        }
    }

    private void handleFinishedItem(HWChessVH helper, HomeworkChessResponse.DataBean item){

        // The user and rival image paths are appended to this prefix with no separator added
        // between them.
        final String PATH = mContext.getResources().getString(R.string.resource_url);
        // If the load fails, the navigation drawer icon is shown in its place.
        Glide.with(mContext).load(PATH + item.getUser_img()).error(R.drawable.navigation_drawer_icon).into(helper.mCivLeft);
        Glide.with(mContext).load(PATH + item.getRival_img()).error(R.drawable.navigation_drawer_icon).into(helper.mCivRight);

        helper.mTvNameLeft.setText(item.getUser_name());
        helper.mTvNameRight.setText(item.getRival_name());
        helper.mTvResult.setText(parseGameResult(item.getGame_result()));

        // The left side is always the user, so the colour code decides which piece icon goes on
        // which side.
        if(userWhiteChess(item.getColor())){
            helper.mIvChessLeft.setImageResource(R.mipmap.ic_hw_chess_white);
            helper.mIvChessRight.setImageResource(R.mipmap.ic_hw_chess_black);
        } else {
            helper.mIvChessLeft.setImageResource(R.mipmap.ic_hw_chess_black);
            helper.mIvChessRight.setImageResource(R.mipmap.ic_hw_chess_white);
        }

        helper.mTvTime.setText(item.getEnd_time());
        helper.mTvType.setText(parseType(item.getReq_type()));
    }

    private void handleUnfinishItem(HWChessVH helper, HomeworkChessResponse.DataBean item){

        // Rows are recycled, so the placeholder goes through Glide too; this replaces any avatar
        // request still pending from a finished item that this holder showed before.
        Glide.with(mContext).load(R.drawable.navigation_drawer_icon).error(R.drawable.navigation_drawer_icon).into(helper.mCivLeft);
        Glide.with(mContext).load(R.drawable.navigation_drawer_icon).error(R.drawable.navigation_drawer_icon).into(helper.mCivRight);

        helper.mTvNameLeft.setText("未知");
        helper.mTvNameRight.setText("未知");
        helper.mTvResult.setText("--");

        helper.mIvChessLeft.setImageResource(R.mipmap.ic_hw_chess_black);
        helper.mIvChessRight.setImageResource(R.mipmap.ic_hw_chess_white);

        helper.mTvTime.setText("未知");
        helper.mTvType.setText(parseType(item.getReq_type()));
    }

    /**
     * Maps result codes to a score: "2" gives "1-0", "1" gives "1-1", "0" gives "0-1". Any other
     * non-empty code throws out of convert while the row is being bound.
     */
    private String parseGameResult(String gameResult) {
        if (TextUtils.isEmpty(gameResult)) return "";
        else if (gameResult.equals("2")) return "1-0";
        else if (gameResult.equals("1")) return "1-1";
        else if (gameResult.equals("0")) return "0-1";
        else throw new IllegalStateException("should not be reached");
    }

    /**
     * Only "2" means the user plays black; "1" and every other code fall back to white. color must
     * be non-null, because equals is called on it.
     */
    private boolean userWhiteChess(String color) {
        if (color.equals("1")) {
            return true;
        } else if (color.equals("2")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Codes 0 to 5 each have a label; 0 and any code outside that range both show "不限".
     */
    private String parseType(int requestType) {
        switch (requestType) {
            case 0:
                return "不限";
            case 1:
                return "排位赛";
            case 2:
                return "天梯对弈";
            case 3:
                return "人机对弈";
            case 4:
                return "班内对弈";
            case 5:
                return "校内对弈";
            default:
                return "不限";
        }
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the matching ViewBinder, so
     * the fields must stay non-private for it to assign them.
     */
    protected class HWChessVH extends BaseViewHolder {
        @Bind(R.id.tv_ihwch_type)       TextView mTvType;
        @Bind(R.id.tv_ihwch_time)       TextView mTvTime;
        @Bind(R.id.civ_ihwch_avatar_left)       CircleImageView mCivLeft;
        @Bind(R.id.civ_ihwch_avatar_right)      CircleImageView mCivRight;
        @Bind(R.id.tv_ihwch_name_left)          TextView mTvNameLeft;
        @Bind(R.id.tv_ihwch_name_right)         TextView mTvNameRight;
        @Bind(R.id.tv_ihwch_result)             TextView mTvResult;
        @Bind(R.id.iv_ihwch_chess_left)         ImageView mIvChessLeft;
        @Bind(R.id.iv_ihwch_chess_right)        ImageView mIvChessRight;

        public HWChessVH(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
