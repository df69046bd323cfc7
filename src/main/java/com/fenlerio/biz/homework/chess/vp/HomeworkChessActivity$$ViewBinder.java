/*
 * Wires the four views of the chess homework screen to the activity's fields by resource id, and
 * clears them again on unbind. Each lookup is a required view, so a layout without one of these
 * ids fails at bind time, with the field name in the message.
 */
package com.fenlerio.biz.homework.chess.vp;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HomeworkChessActivity$$ViewBinder<T extends HomeworkChessActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mIvBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ahwch_back, "field 'mIvBack'"),R.id.iv_ahwch_back, "field 'mIvBack'");
        target.mIbNavi=(ImageButton) finder.castView((View) finder.findRequiredView(source,R.id.ib_ahwch_navi,"field 'mIbNavi'"),R.id.ib_ahwch_navi,"field 'mIbNavi'");
        target.mTvProgress=(TextView) finder.castView((View) finder.findRequiredView(source,R.id.tv_ahwch_progress,"field 'mTvProgress'"),R.id.tv_ahwch_progress,"field 'mTvProgress'");
        target.mRecyclerView=(RecyclerView) finder.castView((View)finder.findRequiredView(source,R.id.rv_ahwch,"field 'mRecyclerView'"),R.id.rv_ahwch,"field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's hold on the views once binding ends.
        target.mIvBack=null;
        target.mIbNavi=null;
        target.mTvProgress=null;
        target.mRecyclerView=null;
    }
}
