/*
 * Renders each HomeworkDetailStruct as one row of the details list, using the item_homework_detail
 * layout unless another layout id is passed. For each row, convert picks an icon by the row's
 * type, shows or removes the completion mark, and fills the name and action text from the type. It
 * also registers the action button with BaseQuickAdapter's child-click mechanism, so the host
 * handles the tap.
 */
package com.fenlerio.biz.homework.details.vp.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.biz.homework.details.model.HomeworkDetailStruct;
import com.fenlerio.zysj.R;

public class RvDetailsAdapter extends BaseQuickAdapter<HomeworkDetailStruct, RvDetailsAdapter.DetailVH> {

    public RvDetailsAdapter() {
        this(R.layout.item_homework_detail);
    }

    public RvDetailsAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Holders are reused across rows, so every view state is set on each call, not only the ones
     * that differ from a default. Taps on the action button reach the adapter's child-click
     * listener, keyed by R.id.tv_ihwd_action.
     */
    @Override
    protected void convert(DetailVH helper, HomeworkDetailStruct item) {
        // 图标
        switch (item.getHomeworkDetailType()) {
            case QUESTION:
                Glide.with(mContext).load(R.mipmap.ic_hw_question).into(helper.mIvIcon);
                break;
            case CHESS:
                Glide.with(mContext).load(R.mipmap.ic_hw_chess).into(helper.mIvIcon);
                break;
            case CHESS_MANUAL:
                Glide.with(mContext).load(R.mipmap.ic_hw_chess_manual).into(helper.mIvIcon);
                break;
            case TEACHER_COMMENT:
                Glide.with(mContext).load(R.mipmap.ic_hw_comment).into(helper.mIvIcon);
                break;
        }
        // 完成状态
        if (item.isCompleted()) {
            helper.mIvComplete.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the mark takes no space in an incomplete row.
            helper.mIvComplete.setVisibility(View.GONE);
        }
        // 名称
        helper.mTvName.setText(item.getHomeworkDetailType().getName());
        // 动作
        helper.mTvAction.setText(item.getHomeworkDetailType().getAction());
        // 监听
        helper.addOnClickListener(R.id.tv_ihwd_action);
    }

    protected class DetailVH extends BaseViewHolder {

        @Bind(R.id.iv_ihwd_icon)
        ImageView mIvIcon;
        @Bind(R.id.tv_ihwd_name)
        TextView mTvName;
        @Bind(R.id.tv_ihwd_action)
        Button mTvAction;
        @Bind(R.id.iv_ihwd_complete)
        ImageView mIvComplete;

        public DetailVH(View view) {
            super(view);
            // Fills the @Bind fields from this row's view through the matching ViewBinder.
            ButterKnife.bind(this, view);
        }
    }
}
