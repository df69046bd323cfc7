/*
 * Fills comment rows in a recycler list from comment items. The base adapter creates a holder for
 * each registered layout, and convert routes each item by its type to one of two fill methods.
 * Both methods write the same four holder views, so each layout must contain all four ids the
 * holder binds.
 */
package com.fenlerio.biz.homework.comment.vp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.biz.homework.comment.model.RvCommentMultiItem;
import com.fenlerio.zysj.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Adapter for the homework comment list. Each item's type picks the row layout: TEACHER_COMMENT
 * uses the teacher layout and USER_COMMENT uses the user layout. Both rows use the same holder
 * class.
 */
public class RvCommentAdapter extends BaseMultiItemQuickAdapter<RvCommentMultiItem, RvCommentAdapter.RvCommentVH> {

    /**
     * Passes null as the starting data, then maps each item type to its row layout as the list
     * constructor does.
     */
    public RvCommentAdapter() {
        this(null);
        addItemType(RvCommentMultiItem.TEACHER_COMMENT, R.layout.item_hw_comment_teacher);
        addItemType(RvCommentMultiItem.USER_COMMENT, R.layout.item_hw_comment_user);
    }

    public RvCommentAdapter(List<RvCommentMultiItem> data) {
        super(data);
        addItemType(RvCommentMultiItem.TEACHER_COMMENT, R.layout.item_hw_comment_teacher);
        addItemType(RvCommentMultiItem.USER_COMMENT, R.layout.item_hw_comment_user);
    }

    @Override
    protected void convert(RvCommentVH holder, RvCommentMultiItem item) {
        // Item types other than TEACHER_COMMENT and USER_COMMENT fall through, so their recycled
        // rows keep whatever they showed before.
        switch (item.getItemType()) {
            case RvCommentMultiItem.TEACHER_COMMENT:
                convertTeacherComment(holder, item);
                break;
            case RvCommentMultiItem.USER_COMMENT:
                convertUserComment(holder, item);
                break;
        }
    }

    private void convertUserComment(RvCommentVH holder, RvCommentMultiItem item) {
        // The avatar address is the resource_url string followed directly by the item's user image
        // path, with no separator added, so the base must end where the path begins.
        Glide.with(mContext).load(mContext.getResources().getString(R.string.resource_url) + item.getDataBean().getUser_img())
                .into(holder.mCivAvatar);
        // User rows always show the fixed label 我 rather than a name from the item.
        holder.mTvNickname.setText("我");
        holder.mTvText.setText(item.getDataBean().getText());
        // The all label is shown only for items whose type is 1; every other type sets it to GONE,
        // so a recycled row never keeps a label left visible by an earlier item.
        if (item.getDataBean().getType() == 1) holder.mTvAll.setVisibility(View.VISIBLE);
        else holder.mTvAll.setVisibility(View.GONE);
    }

    private void convertTeacherComment(RvCommentVH holder, RvCommentMultiItem item) {
        Glide.with(mContext).load(mContext.getResources().getString(R.string.resource_url) + item.getDataBean().getUser_img())
                .into(holder.mCivAvatar);
        // Teacher rows take the nickname from the item's name, which is the only difference from
        // user rows.
        holder.mTvNickname.setText(item.getDataBean().getName());
        holder.mTvText.setText(item.getDataBean().getText());
        if (item.getDataBean().getType() == 1) holder.mTvAll.setVisibility(View.VISIBLE);
        else holder.mTvAll.setVisibility(View.GONE);
    }

    protected class RvCommentVH extends BaseViewHolder {

        @Bind(R.id.civ_ihwc_avatar)
        CircleImageView mCivAvatar;
        @Bind(R.id.tv_ihwc_nickname)
        TextView mTvNickname;
        @Bind(R.id.tv_ihwc_text)
        TextView mTvText;
        @Bind(R.id.tv_ihwc_all)
        TextView mTvAll;

        /**
         * ButterKnife fills the four annotated fields from the row view here, so they are usable
         * as soon as the holder exists.
         */
        public RvCommentVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
