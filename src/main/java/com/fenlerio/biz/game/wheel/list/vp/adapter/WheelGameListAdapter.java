/*
 * Binds each wheel-match entry from the student wheel list response to one list row, writing its
 * match name, begin time and participant count into three text views with fixed English label
 * prefixes.
 */
package com.fenlerio.biz.game.wheel.list.vp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.gameWheel.StudentWheelListResponse;

public class WheelGameListAdapter extends BaseQuickAdapter<StudentWheelListResponse.DataBean , BaseViewHolder> {
    private static final String TAG = "WheelGameListAdapter";

    /**
     * Defaults to the homework list item layout, so the match data is written into that layout's
     * title, progress and end-date text views.
     */
    public WheelGameListAdapter( ) {
        this( R.layout.item_homework_list);
    }

    public WheelGameListAdapter(int layoutResId  ) {
        super(layoutResId  );
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentWheelListResponse.DataBean item) {
        //比赛名称
        helper.setText( R.id.tv_ihwl_title , "match_name: " + item.getMatchName());
        //比赛开始时间
        helper.setText( R.id.tv_ihwl_progress , "begin_time:　" + item.getBeginTime());
        //参赛人数
        helper.setText( R.id.tv_ihwl_end_date , "person num: " + item.getPersonNum());
    }
}
