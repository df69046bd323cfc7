/*
 * Binds each sign-in row: its 1-based number, sign state text and divider flags at the list ends.
 * It uses the same header-offset positions as the interaction list.
 */
package com.fenlerio.biz.teach_online.course_record.course_detail.vp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.course_record.RecordDetailResponse;

public class CourseRecordSignAdapter extends BaseQuickAdapter<RecordDetailResponse.DataBean.SignDataBean.SignListBean, BaseViewHolder> {

    public CourseRecordSignAdapter() {
        this(R.layout.item_course_record_sign);
    }

    public CourseRecordSignAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordDetailResponse.DataBean.SignDataBean.SignListBean item) {
        // The adapter position is the row number because the header takes position 0.
        helper.setText(R.id.tv_num,""+helper.getAdapterPosition());
        // Unknown states blank the label rather than keep a recycled row's text.
        switch (item.getSignState()){
            case 0:{helper.setText(R.id.tv_sign,"未签到");break;}
            case 1:{helper.setText(R.id.tv_sign,"签到");break;}
            default:{helper.setText(R.id.tv_sign,"");break;}
        }

        // With 4 items, positions run from 1 to 4: position 1 takes the first-row divider setting
        // and position 4 the last-row one.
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
    }
}
