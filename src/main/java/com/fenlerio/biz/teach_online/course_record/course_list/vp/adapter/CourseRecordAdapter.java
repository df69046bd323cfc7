/*
 * Fills each course-record row in item_course_record. Room, course, group, coach and date go
 * straight into text views. The reward count falls back to "0" when it is empty. The join flag
 * picks the attendance badge's background and label, or hides the badge.
 */
package com.fenlerio.biz.teach_online.course_record.course_list.vp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.course_record.RecordListResponse;

/**
 * @describe 课程记录列表适配器
 */

public class CourseRecordAdapter extends BaseQuickAdapter<RecordListResponse.DataBean.ListBean, BaseViewHolder> {
    /**
     * Fixes the row layout. The other constructor accepts a different layout, which must still
     * contain every view id that convert writes to.
     */
    public CourseRecordAdapter() {
        this(R.layout.item_course_record);
    }

    public CourseRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordListResponse.DataBean.ListBean item) {
        helper.setText(R.id.tv_class_room, item.getRoomName());//教室
        helper.setText(R.id.tv_course_name, item.getCourseName());//课程名称
        helper.setText(R.id.tv_class, item.getGroupName());//班级
        helper.setText(R.id.tv_teacher, item.getCoachName());//教练
        helper.setText(R.id.tv_date, item.getCourseDate());//日期
        // A null or empty reward count would leave the cell blank, so "0" is shown instead.
        if (StringUtils.isNullOrEmpty(item.getRewardCnt())) {
            helper.setText(R.id.tv_award, "0");//奖励
        } else {
            helper.setText(R.id.tv_award, item.getRewardCnt());//奖励
        }
        // Only 1 and 0 show the badge; any other value, for example 2 or -1, hides it. Rows are
        // recycled, so each branch sets visibility itself; otherwise a reused row would keep the
        // previous item's badge.
        switch (item.getIsJoin()) {
            case 1://出勤
                helper.setGone(R.id.rl_attendance, true);//显示出勤缺勤布局
                helper.setBackgroundRes(R.id.rl_attendance, R.drawable.bg_course_record_attendance);//设置背景
                helper.setText(R.id.tv_attendance, "出勤");//显示为出勤
                break;
            case 0://缺勤
                helper.setGone(R.id.rl_attendance, true);//显示出勤缺勤布局
                helper.setBackgroundRes(R.id.rl_attendance, R.drawable.bg_course_record_absenteeism);//设置背景
                helper.setText(R.id.tv_attendance, "缺勤");//显示为缺勤
                break;
            default:
                helper.setGone(R.id.rl_attendance, false);//隐藏出勤缺勤布局
                break;
        }
    }
}
