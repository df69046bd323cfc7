/*
 * Shows chess manual entries from the homework response as list rows through BaseQuickAdapter.
 * Each holder binds its three TextViews when it is constructed, and convert then fills them from
 * one DataBean with its name, progress and pgn text. The no-argument constructor uses the
 * item_hw_chess_manual layout.
 */
package com.fenlerio.biz.homework.chessManual.vp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.homework.HomeworkChessManualResponse;

public class HomeworkRvChessManualAdapter extends BaseQuickAdapter<HomeworkChessManualResponse.DataBean, HomeworkRvChessManualAdapter.HWChessManualVH> {

    public HomeworkRvChessManualAdapter() {
        this(R.layout.item_hw_chess_manual);
    }

    public HomeworkRvChessManualAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(HWChessManualVH hwChessManualVH, HomeworkChessManualResponse.DataBean item) {
        hwChessManualVH.mTvTitle.setText(item.getName());
        // The progress value is joined to a percent sign, so a chess_prog of 75 shows as 75%.
        hwChessManualVH.mTvProgress.setText(item.getChess_prog() + "%");
        hwChessManualVH.mTvContent.setText(item.getPgn());
    }

    protected class HWChessManualVH extends BaseViewHolder {
        @Bind(R.id.tv_ihwcm_title)
        TextView mTvTitle;
        @Bind(R.id.tv_ihwcm_progress)
        TextView mTvProgress;
        @Bind(R.id.tv_ihwcm_content)
        TextView mTvContent;

        public HWChessManualVH(View view) {
            super(view);
            // Binding at construction fills the fields before convert reads them; without it
            // convert would hit null fields.
            ButterKnife.bind(this, view);
        }
    }
}
