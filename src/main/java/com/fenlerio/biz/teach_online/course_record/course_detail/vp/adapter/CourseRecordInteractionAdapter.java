/*
 * Binds each interaction row of a course record: its 1-based number, reward count and
 * participation state text. It also sets divider flags at the list ends and hooks clicks on the
 * check view, which the activity turns into a dialog.
 */
package com.fenlerio.biz.teach_online.course_record.course_detail.vp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.course_record.RecordDetailResponse;

public class CourseRecordInteractionAdapter extends BaseQuickAdapter<RecordDetailResponse.DataBean.InteractDataBean.InteractListBean,BaseViewHolder> {

    public CourseRecordInteractionAdapter() {
        this(R.layout.item_course_record_interaction);
    }

    public CourseRecordInteractionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordDetailResponse.DataBean.InteractDataBean.InteractListBean item) {
        // With the header at position 0, the adapter position equals the 1-based row number; for
        // example, the third item shows 3.
        helper.setText(R.id.tv_num,""+helper.getAdapterPosition());
        // A null or empty reward is shown as 0.
        if (StringUtils.isNullOrEmpty(item.getRewardNum())){
            helper.setText(R.id.tv_award,"0");
        }else {
            helper.setText(R.id.tv_award,item.getRewardNum());
        }

        // States 0 and 1 map to fixed labels. Any other value blanks the text, so a recycled row
        // keeps no stale label.
        switch (item.getInteractState()){
            case 0:{helper.setText(R.id.tv_participate,"缺勤");break;}
            case 1:{helper.setText(R.id.tv_participate,"出勤");break;}
            default:{helper.setText(R.id.tv_participate,"");break;}
        }

        // Counting after the header, position 1 is the first item and position getData().size() is
        // the last. These end rows get their divider flags set opposite to the middle rows.
        if (helper.getAdapterPosition() == 1){
            helper.setGone(R.id.first_divider,true);
        }else {
            helper.setGone(R.id.first_divider,false);
        }
        if (helper.getAdapterPosition() == getData().size()){
            helper.setGone(R.id.last_divider,false);
        }else {
            helper.setGone(R.id.last_divider,true);
        }

        // Registers tv_check so the item-child listener set in the activity fires for it.
        helper.addOnClickListener(R.id.tv_check);
    }
}
