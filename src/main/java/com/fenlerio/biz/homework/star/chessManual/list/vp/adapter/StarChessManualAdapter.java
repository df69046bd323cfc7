/*
 * Renders each DataBean as a row showing its name as the title and its content text, with the
 * progress label kept hidden. The row holder fills its three text fields through ButterKnife in
 * its constructor.
 */
package com.fenlerio.biz.homework.star.chessManual.list.vp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarChessManualListResponse;

public class StarChessManualAdapter extends BaseQuickAdapter<HomeworkStarChessManualListResponse.DataBean, StarChessManualAdapter.VH> {

    public StarChessManualAdapter() {
        // The no-argument form uses the chess-manual item layout, whose ids VH binds.
        this(R.layout.item_hw_chess_manual);
    }

    public StarChessManualAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(VH helper, HomeworkStarChessManualListResponse.DataBean item) {
        helper.mTvTitle.setText(item.getName());
        // The label is hidden on every bind, so recycled rows never show it either.
        helper.mTvProgress.setVisibility(View.GONE);
        helper.mTvContent.setText(item.getContent());
    }

    protected class VH extends BaseViewHolder {

        @Bind(R.id.tv_ihwcm_title)
        TextView mTvTitle;

        @Bind(R.id.tv_ihwcm_progress)
        TextView mTvProgress;

        @Bind(R.id.tv_ihwcm_content)
        TextView mTvContent;

        public VH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
