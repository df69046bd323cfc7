/*
 * Binds TeachersResponseWrapper rows into the item_school_teacher1 layout, showing the avatar,
 * coach name, the data's name and the online count, and keeps one selected position for the
 * caller. The UserEntity given to the second constructor is needed by convert, which reads its
 * school id for every row.
 */
package com.fenlerio.biz.teach_online.choose_classroom.vp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.school.TeachersResponseWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.annotation.Nonnull;

public class RvTeachersAdapter extends BaseQuickAdapter<TeachersResponseWrapper, BaseViewHolder> {
    /**
     * These hold the views of whichever row was bound last; convert reassigns them on every call.
     */
    private CircleImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvDesc;
    private TextView mTvCount;
    /**
     * -1 means no selection yet; getSelectedItem then falls back to the first row.
     */
    private int mSelectedPos = -1;
    private UserEntity mUserEntity;

    public RvTeachersAdapter(@LayoutRes int layoutResId) {
        super(R.layout.item_school_teacher1);
    }

    public RvTeachersAdapter(@Nonnull UserEntity userEntity) {
        this(R.layout.item_school_teacher1);
        mUserEntity = userEntity;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeachersResponseWrapper item) {
        mIvAvatar = helper.getView(R.id.civ_ist_avatar);
        mTvName = helper.getView(R.id.tv_ist_name);
        mTvDesc = helper.getView(R.id.tv_ist_desc);
        mTvCount = helper.getView(R.id.tv_ist_count);

        // The count shows only when the wrapper allows it and the user's school id is not "657".
        // Its text is still set below even when it is hidden.
        if (item.isCountVisibility() && !mUserEntity.getSchoolId().equals("657")) {  // 是否显示在线人数
            mTvCount.setVisibility(View.VISIBLE);
        } else {
            mTvCount.setVisibility(View.GONE);
        }

        Glide.with(mContext)
                .load(mContext.getResources().getString(R.string.resource_url) + item.getData().getImg())
                .dontAnimate()
                .error(R.mipmap.ic_default_avatar)
                .into(mIvAvatar);
        mTvName.setText(item.getData().getCoach_name());
        mTvDesc.setText(item.getData().getName());
        mTvCount.setText(String.valueOf(item.getData().getCount()));
    }

    public void selectPos(int pos) {
        // Positions past the end reset to 0. With three rows, selectPos(2) stores 2 and
        // selectPos(5) stores 0; negative values are stored as given.
        mSelectedPos = pos > getData().size() - 1 ? 0 : pos;
    }
    public int getSelectedPos() {
        return mSelectedPos;
    }

    public TeachersResponseWrapper getSelectedItem() {
        if (mSelectedPos == -1) {
            // With no selection this returns the first row. Like get(mSelectedPos), it throws
            // IndexOutOfBoundsException when the list is empty.
            return getData().get(0);
        }
        return getData().get(mSelectedPos);
    }
}
