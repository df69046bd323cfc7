/*
 * Builds the level-choice rows of the select screen from HighTechSelectStruct items. convert first
 * picks the icon from the item's serial and open flag, then shows the cover view only for a
 * selected item. Both views come from VH, which ButterKnife binds in its constructor. The struct
 * is a plain mutable holder, so changes to it appear on screen only after the row is bound again.
 */
package com.fenlerio.biz.scientificTrainning.highTech.select.fragment.vp.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.zysj.R;

/**选择界面 关卡选项*/
public class HighTechSelectAdapter extends BaseQuickAdapter<HighTechSelectAdapter.HighTechSelectStruct, HighTechSelectAdapter.VH> {
    private static final String TAG = HighTechSelectAdapter.class.getSimpleName();
    private int selectedPosition=-1;

    public HighTechSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public HighTechSelectAdapter() {
        // Defaults to item_hightech_home, the same layout HighTechHomeAdapter uses; VH needs both
        // iv_ihth_icon and iv_ihth_cover in it, or binding throws.
        this(R.layout.item_hightech_home);
    }

    @Override
    protected void convert(VH vh, HighTechSelectStruct item) {
        initItems(vh,item);
        // Visibility ends up decided by isSelect alone, since the branch below sets it either way;
        // a closed item with isSelect true, for example, still shows its cover.
        if (!item.isOpen()){
            vh.mIvCover.setVisibility(View.GONE);
        }
        if (item.isSelect()){
            vh.mIvCover.setVisibility(View.VISIBLE);
        }else {
            vh.mIvCover.setVisibility(View.GONE);
        }
    }

    private void initItems(HighTechSelectAdapter.VH vh, HighTechSelectStruct item) {

        // Serials 1 to 10 each pick the full icon when open and the d-suffixed image when closed,
        // so serial 3 when closed gives ic_hightech_m3d. Any other serial, such as 0 or 11, hits
        // no case, and the ImageView keeps whatever it last displayed.
        switch (item.getSerial()){
            case 1:
                if(item.isOpen()){
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m1);
                }else {
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m1d);
                }
                break;
            case 2:
                if(item.isOpen()){
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m2);
                }else {
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m2d);
                }
                break;
            case 3:
                if(item.isOpen()){
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m3);
                }else {
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m3d);
                }
                break;
            case 4:
                if(item.isOpen()){
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m4);
                }else {
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m4d);
                }
                break;
            case 5:
                if(item.isOpen()){
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m5);
                }else {
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m5d);
                }
                break;
            case 6:
                if(item.isOpen()){
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m6);
                }else {
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m6d);
                }
                break;
            case 7:
                if(item.isOpen()){
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m7);
                }else {
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m7d);
                }
                break;
            case 8:
                if(item.isOpen()){
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m8);
                }else {
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m8d);
                }
                break;
            case 9:
                if(item.isOpen()){
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m9);
                }else {
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m9d);
                }
                break;
            case 10:
                if(item.isOpen()){
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m10);
                }else {
                    vh.mIvIcon.setImageResource(R.mipmap.ic_hightech_m10d);
                }
                break;
        }
    }
    /**
     * The fields stay package-private because the generated HighTechSelectAdapter$VH$$ViewBinder,
     * in this package, assigns them directly.
     */
    protected class VH extends BaseViewHolder{
        @Bind(R.id.iv_ihth_icon)
        ImageView mIvIcon;
        @Bind(R.id.iv_ihth_cover)
        ImageView mIvCover;
        public VH(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Row model: convert reads isOpen, serial and isSelect, while type and topicCode are carried
     * along but not read by this adapter.
     */
    public static class HighTechSelectStruct{
        private boolean isOpen;
        private int serial;
        private HighTechType type;
        private int topicCode;
        private boolean isSelect;

        /**
         * The arguments run open flag, serial, category, topic code and selected flag; the two
         * booleans sit at either end, so swapping them still compiles.
         */
        public HighTechSelectStruct(boolean isOpen, int serial, HighTechType type, int topicCode, boolean isSelect) {
            this.isOpen = isOpen;
            this.serial = serial;
            this.type = type;
            this.topicCode = topicCode;
            this.isSelect = isSelect;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public int getSerial() {
            return serial;
        }

        public void setSerial(int serial) {
            this.serial = serial;
        }

        public HighTechType getType() {
            return type;
        }

        public void setType(HighTechType type) {
            this.type = type;
        }

        public int getTopicCode() {
            return topicCode;
        }

        public void setTopicCode(int topicCode) {
            this.topicCode = topicCode;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * This only changes the field. The cover follows on the next convert for this row, which
         * the adapter must be told to run, for example with notifyItemChanged.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        @Override
        public String toString() {
            return "HighTechSelectStruct{" +
                    "isOpen=" + isOpen +
                    ", serial=" + serial +
                    ", type=" + type +
                    ", topicCode=" + topicCode +
                    ", isSelect=" + isSelect +
                    '}';
        }
    }
}
