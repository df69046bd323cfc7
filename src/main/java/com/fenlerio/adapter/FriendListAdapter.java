/*
 * Feeds a list view with friend rows kept in one JSONArray. setData replaces that array, addData
 * appends another array's objects into it, and getCount and getView read from it by position.
 * getView inflates item_friend_list only when no recycled row is passed in, and keeps that row's
 * views in a ViewHolder stored as the row tag. It then fills in the name, nickname, level, online
 * state and score, and loads the avatar through Picasso. Tapping the avatar opens
 * FriendInfoActivity with the row's friend_id and onlineStatus as extras.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zyjy.FriendInfoActivity;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListAdapter extends BaseAdapter {

    private BaseApplication baseApp;
    private Context mContext;
    private JSONArray dataJsonArray;
    /**
     * Prefix joined in front of each face_img path to form the avatar URL. It is read once in the
     * constructor, so each bind only concatenates.
     */
    private String resourceUrl;

    public FriendListAdapter(Context context) {
        mContext = context;
        this.baseApp = BaseApplication.getInstance();
        resourceUrl = mContext.getResources().getString(R.string.resource_url);
    }

    /**
     * Appends into the array last passed to setData, so setData with a non-null array must come
     * first. On a bad element the exception is rethrown, and the elements before it stay appended.
     * Neither method calls notifyDataSetChanged, so the caller must do it to refresh the list.
     */
    public void addData(JSONArray jsonArray) throws Exception {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // put adds to the same JSONArray object that setData stored, so any other holder
                // of that reference also sees the added rows.
                dataJsonArray.put(jsonObj); // 追加数据
            }
        } catch (Exception e) {
            throw e;
        }
        // 设置数据
        setData(dataJsonArray);
    }

    public void setData(JSONArray jsonArray) {
        this.dataJsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        // A null array, as before the first setData, counts as an empty list.
        return dataJsonArray == null ? 0 : dataJsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            // Returns the raw element, normally a JSONObject. It returns null when get throws, for
            // example for a position past the end.
            return dataJsonArray.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not friend ids.
        return position;
    }

    public final class ViewHolder {
        public ImageView image_friend;
        public TextView tv_name;
        public TextView tv_level;
        public TextView tv_describe;
        public TextView tv_state;
        public TextView tv_describe_state;
        public TextView tv_score;
        public TextView tv_challenge;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            // Inflation and findViewById run only for a new row. A recycled row gets its cached
            // holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_list, parent, false);
                // 头像
                holder.image_friend = convertView.findViewById(R.id.image_friend);
                // 名称
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                // 等级
                holder.tv_level = convertView.findViewById(R.id.tv_level);
                // 昵称
                holder.tv_describe = convertView.findViewById(R.id.tv_describe);
                // 在线状态图标
                holder.tv_state = convertView.findViewById(R.id.tv_state);
                // 在线状态文字
                holder.tv_describe_state = convertView.findViewById(R.id.tv_describe_state);
                // 积分
                holder.tv_score = convertView.findViewById(R.id.tv_score);
                // 挑战按钮
                holder.tv_challenge = convertView.findViewById(R.id.tv_challenge);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 提取数据
            JSONObject jsonObj = dataJsonArray.getJSONObject(position);
            // isNull is true for a missing key as well as for JSON null, so both become "". These
            // two locals are captured by the avatar click lambda. face_img below is read with a
            // plain getString, so a row without it throws into the catch, and the later fields
            // keep the recycled row's old values.
            String friend_id = jsonObj.isNull("friend_id") ? "" : jsonObj.getString("friend_id");
            String onlineStatus = jsonObj.isNull("onlineStatus") ? "" : jsonObj.getString("onlineStatus");

            // 绑定数据
            //加载图片
            Picasso.with(mContext).load(resourceUrl + jsonObj.getString("face_img")).placeholder(R.drawable.navigation_drawer_icon).into(holder.image_friend);
            holder.tv_name.setText(jsonObj.isNull("friend_name") ? "" : jsonObj.getString("friend_name"));
            holder.tv_describe.setText(jsonObj.isNull("nice_name") ? "" : jsonObj.getString("nice_name"));
            //level为空时，显示“LV0”
            if (StringUtils.isNullOrEmpty(jsonObj.isNull("level") ? "" : jsonObj.getString("level"))) {
                holder.tv_level.setText("LV0");
            } else {
                // For example, a level of "7" shows "LV7".
                holder.tv_level.setText("LV" + (jsonObj.isNull("level") ? "" : jsonObj.getString("level")));
            }
            // Only "0" counts as offline and only "1" as online. Any other value, including "",
            // falls to the busy branch. The challenge button is visible only for online friends.
            if ("0".equals(onlineStatus)) {
                holder.tv_state.setBackgroundResource(R.drawable.online3);
                holder.tv_describe_state.setText("离线");
                // INVISIBLE rather than GONE keeps the button's space, so rows line up whatever
                // their state.
                holder.tv_challenge.setVisibility(View.INVISIBLE);
            } else if ("1".equals(onlineStatus)) {
                holder.tv_state.setBackgroundResource(R.drawable.online1);
                holder.tv_describe_state.setText("在线");
                holder.tv_challenge.setVisibility(View.VISIBLE);
            } else {
                holder.tv_state.setBackgroundResource(R.drawable.online2);
                holder.tv_describe_state.setText("忙碌");
                holder.tv_challenge.setVisibility(View.INVISIBLE);

            }
            holder.tv_score.setText(jsonObj.isNull("cur_score") ? "" : jsonObj.getString("cur_score"));

            //头像单击事件
            holder.image_friend.setOnClickListener(v -> {
                // A new listener is set on every bind, so a recycled row opens the friend it now
                // shows, not the one it showed before.
                Intent intent = new Intent(mContext, FriendInfoActivity.class);
                intent.putExtra("friend_id", friend_id);
                intent.putExtra("onlineStatus", onlineStatus);
                mContext.startActivity(intent);
            });

        } catch (Exception ex) {
            // A failure is only logged. The row is still returned, filled up to the failing step.
            ex.printStackTrace();
        }

        return convertView;
    }
}
