/*
 * Binds each HighTechType in the list to a row by choosing that category's icon. The row layout
 * defaults to item_hightech_home, and the adapter keeps no state of its own beyond the base
 * adapter's data list.
 */
package com.fenlerio.biz.scientificTrainning.highTech.home.vp.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.zysj.R;

public class HighTechHomeAdapter extends BaseQuickAdapter<HighTechType, BaseViewHolder> {

    private static final String TAG = HighTechHomeAdapter.class.getSimpleName();

    /**
     * Delegates to the layout constructor with item_hightech_home, whose iv_ihth_icon view convert
     * fills.
     */
    public HighTechHomeAdapter() {
        this(R.layout.item_hightech_home);
    }

    public HighTechHomeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, HighTechType type) {
        // Each of the eight constants gets its own mipmap. A type that matches no branch, such as
        // null, leaves the ImageView untouched, so a reused row would keep the icon of the item it
        // last showed.
        ImageView imageView = holder.getView(R.id.iv_ihth_icon);
        if (type == HighTechType.KILL_THE_KING){
            imageView.setImageResource(R.mipmap.ic_hightech_kill_the_king);
        }
        else if (type == HighTechType.MID_GAME){
            imageView.setImageResource(R.mipmap.ic_hightech_mid_game);
        }
        else if (type == HighTechType.GAIN_PIECE){
            imageView.setImageResource(R.mipmap.ic_hightech_gain_piece);
        }
        else if (type == HighTechType.SPECIAL){
            imageView.setImageResource(R.mipmap.ic_hightech_special);
        }
        else if (type == HighTechType.OPENNING){
            imageView.setImageResource(R.mipmap.ic_hightech_openning);
        }
        else if (type == HighTechType.THE_MESS){
            imageView.setImageResource(R.mipmap.ic_hightech_the_mess);
        }
        else if (type == HighTechType.KEY_POINT){
            imageView.setImageResource(R.mipmap.ic_hightech_key_point);
        }
        else if (type == HighTechType.MISTAKES){
            imageView.setImageResource(R.mipmap.ic_hightech_mistakes);
        }
    }
}
