/*
 * Adapts a list of ClassGameRoomResponse.DataBean rooms for a Spinner, showing each room's short
 * name in item_classgame_spinner for both the closed view and the drop-down rows. The constructor
 * copies the list, so later changes to the caller's list are not seen. Both view methods reuse a
 * recycled view through the ViewHolder kept in its tag.
 */
package com.fenlerio.biz.game.classGame.classroom.vp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.game.ClassGameRoomResponse;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ClassGameRoomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private List<ClassGameRoomResponse.DataBean> items;
    private Context mContext;

    public ClassGameRoomSpinnerAdapter(Context context, List<ClassGameRoomResponse.DataBean> itemArr) {
        this.mContext = context;
        this.items = new ArrayList<>(itemArr);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the room's own id, not its position.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;
        ViewHolder holder;
        // A fresh row gets its ViewHolder here. The holder constructor stores itself in the view's
        // tag, and the getTag read below relies on that for new and recycled rows alike.
        if (convertView == null) {
            root = View.inflate(mContext, R.layout.item_classgame_spinner, null);
            holder = new ViewHolder(root);
        }

        ClassGameRoomResponse.DataBean itemBean = (ClassGameRoomResponse.DataBean) getItem(position);
        holder = (ViewHolder) root.getTag();
        holder.mTvTitle.setText(itemBean.getShortName());
        // The closed spinner shows the row on a transparent background.
        holder.mFlRoot.setBackgroundColor(ActivityCompat.getColor(mContext, R.color.transparent));

        return root;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View root = convertView;
        ViewHolder holder;
        if (convertView == null) {
            root = View.inflate(mContext, R.layout.item_classgame_spinner, null);
            holder = new ViewHolder(root);
        }

        ClassGameRoomResponse.DataBean itemBean = (ClassGameRoomResponse.DataBean) getItem(position);
        holder = (ViewHolder) root.getTag();
        holder.mTvTitle.setText(itemBean.getShortName());

        // The cast needs the title's parent in the layout to be a FrameLayout. setMargins takes
        // pixels, so the margin of 12 is not scaled by screen density.
        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) holder.mTvTitle.getLayoutParams();
        llp.setMargins(12, 12, 12, 12);
        holder.mTvTitle.setLayoutParams(llp);

        return root;
    }


    protected class ViewHolder {
        TextView mTvTitle;
        FrameLayout mFlRoot;

        protected ViewHolder(View convertView) {
            mTvTitle = (TextView) convertView.findViewById(R.id.tv_icgs_title);
            mFlRoot = (FrameLayout) convertView.findViewById(R.id.fl_icgs_root);

            convertView.setTag(this);
        }
    }
}
