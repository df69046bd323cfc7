/*
 * Turns homework list entries into rows by writing each entry's name, the user's own progress, the
 * deadline and the whole-class completion count into four text views. The row holder gets those
 * views by binding itself with ButterKnife in its constructor, and convert reads them for every
 * row it fills.
 */
package com.fenlerio.biz.homework.list.vp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.homework.HomeworkListResponse;

public class HomeworkListRvAdapter extends BaseQuickAdapter<HomeworkListResponse.DataBean,
        HomeworkListRvAdapter.HomeworkListVH> {
    private static final String TAG = "HomeworkListRvAdapter";

    /**
     * Uses the homework list item layout by default; a layout passed to the other constructor must
     * still contain all four bound ids.
     */
    public HomeworkListRvAdapter() {
        this(R.layout.item_homework_list);
    }

    public HomeworkListRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(HomeworkListVH helper, HomeworkListResponse.DataBean item) {
        helper.mTvTitle.setText(item.getName());
        // Example: my_finish 3 and my_total 10 produce the label 完成进度3/10.
        int myFinished = item.getMy_finish();
        int myTotal = item.getMy_total();
        helper.mTvProgress.setText("完成进度" + myFinished + "/" + myTotal);
        helper.mTvEndDate.setText(item.getEnd_time() + "截止");
        StringBuilder sb = new StringBuilder();
        // These are the whole-class figures, separate from the user's own my_finish/my_total;
        // finish 12 and total 30 give 12/30完成.
        sb.append(item.getFinish()).append("/")
                .append(item.getTotal()).append("完成");
        helper.mTvCompleteCount.setText(sb);
    }


    protected class HomeworkListVH extends BaseViewHolder {

        @Bind(R.id.tv_ihwl_title)
        TextView mTvTitle;
        @Bind(R.id.tv_ihwl_end_date)
        TextView mTvEndDate;
        @Bind(R.id.tv_ihwl_progress)
        TextView mTvProgress;
        @Bind(R.id.tv_ihwl_complete_students)
        TextView mTvCompleteCount;

        public HomeworkListVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
