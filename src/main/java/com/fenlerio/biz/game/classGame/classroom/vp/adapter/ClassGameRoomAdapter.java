/*
 * Shows class game rooms in a BaseQuickAdapter list. convert fills each row from one
 * ClassGameTableResponse.DataBean through a holder whose view fields ButterKnife fills once, when
 * the holder is built. It also registers the enter button as a child click target, so the
 * adapter's item child click listener learns which room was chosen.
 */
package com.fenlerio.biz.game.classGame.classroom.vp.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.game.ClassGameTableResponse;

public class ClassGameRoomAdapter extends BaseQuickAdapter<ClassGameTableResponse.DataBean, ClassGameRoomAdapter.ClassGameRoomVH> {

    private static final String TAG = "ClassGameRoomAdapter";

    public ClassGameRoomAdapter() {
        // The no-argument constructor always uses item_classgame_room, and the fields in
        // ClassGameRoomVH expect that layout's ids.
        this(R.layout.item_classgame_room);
    }

    public ClassGameRoomAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(ClassGameRoomVH helper, ClassGameTableResponse.DataBean item) {
        helper.addOnClickListener(R.id.btn_icgr_enter);

        helper.mTvTitle.setText(item.getRoom_name());
        // Coach and online count sit behind fixed Chinese labels, while the title and creation
        // time are shown as received.
        helper.mTvCoach.setText("教练: " + item.getName());
        helper.mTvPerson.setText("在线人数: " + item.getPerson());
        helper.mTvTime.setText(item.getCreate_time());
    }

    protected class ClassGameRoomVH extends BaseViewHolder {
        @Bind(R.id.tv_icgr_title)
        TextView mTvTitle;
        @Bind(R.id.btn_icgr_enter)
        Button mBtnEnter;
        @Bind(R.id.tv_icgr_person)
        TextView mTvPerson;
        @Bind(R.id.tv_icgr_coach)
        TextView mTvCoach;
        @Bind(R.id.tv_icgr_time)
        TextView mTvTime;


        public ClassGameRoomVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
