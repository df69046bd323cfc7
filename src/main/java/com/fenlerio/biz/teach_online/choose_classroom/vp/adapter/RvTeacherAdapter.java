/*
 * Binds TeacherListResponse rows into the item_school_teacher1 layout, showing a round avatar and
 * the coach name for each row.
 */
package com.fenlerio.biz.teach_online.choose_classroom.vp.adapter;

import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.school.TeacherListResponse;

import de.hdodenhof.circleimageview.CircleImageView;

public class RvTeacherAdapter extends BaseQuickAdapter<TeacherListResponse, BaseViewHolder> {
    private static final String TAG = "RvTeacherAdapter";
    public RvTeacherAdapter(@LayoutRes int layoutResId) {
        super(R.layout.item_school_teacher1);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherListResponse item) {
        CircleImageView civ = helper.getView(R.id.civ_ist_avatar);
        TextView tvName = helper.getView(R.id.tv_ist_name);

        // The image URL is the resource_url string resource with the item's user_img value
        // appended. Glide loads it asynchronously into the holder's recycled avatar view.
        Glide.with(mContext)
                .load(mContext.getResources().getString(R.string.resource_url) + item.getUser_img())
                .into(civ);
        tvName.setText(item.getCoach_name());
    }
}
