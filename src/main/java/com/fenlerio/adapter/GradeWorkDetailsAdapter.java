/*
 * Shows a ranking list from a JSONArray set by setData. Each row gets a rank badge, a real name, a
 * title and an avatar loaded through Picasso. getView reuses recycled rows through a ViewHolder
 * tag. The top three ranks map to medal drawables, and any other rank shows its number on a dot
 * background.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenlerio.controls.RoundImageView;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeWorkDetailsAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray dataArray;
    private BaseApplication baseApp = BaseApplication.getInstance();
    private String cachePath;

    /**
     * Prefix joined in front of image paths. It is read from the resource_url string in the
     * constructor.
     */
    private String resourceUrl;

    public GradeWorkDetailsAdapter(Context context) {
        mContext = context;
        resourceUrl = mContext.getResources().getString(R.string.resource_url);
    }

    @Override
    public int getCount() {
        return dataArray == null ? 0 : dataArray.length();
    }

    // 获取当前行的数据
    @Override
    public Object getItem(int position) {
        // Returns null when no array is set or the position has no object. The JSONException is
        // only logged.
        JSONObject jo = null;
        try {
            if (dataArray != null) {
                jo = dataArray.getJSONObject(position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    // 设置所有数据
    public void setData(JSONArray jsonArray) {
        this.dataArray = jsonArray;
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions in the array, not user ids.
        return position;
    }

    public final class ViewHolder {
        public TextView tv_ranking;
        public RoundImageView iv_pic;
        public TextView tv_name;
        public TextView tv_context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            // Only a new row is inflated and looked up. The holder then lives on the row's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_workdetails_listview, parent, false);
                // 排名
                holder.tv_ranking = convertView.findViewById(R.id.tv_ranking);
                // 头像
                holder.iv_pic = convertView.findViewById(R.id.iv_pic);
                // 用户名
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                // 称号
                holder.tv_context = convertView.findViewById(R.id.tv_context);

                convertView.setTag(holder);
            } else {
                // 数据是重用的，不需要重新获取控件的引用
                holder = (ViewHolder) convertView.getTag();
            }

            // 取对应的数据
            JSONObject jsonObj = dataArray.getJSONObject(position);
            // 排名
            String ranking = jsonObj.isNull("ranking") ? "" : jsonObj.getString("ranking");
            // 用户名
            String real_name = jsonObj.isNull("real_name") ? "" : jsonObj.getString("real_name");
            // 昵称
            String nice_name = jsonObj.isNull("nice_name") ? "" : jsonObj.getString("nice_name");
            // 称号
            String user_title = jsonObj.isNull("user_title") ? "" : jsonObj.getString("user_title");
            // 分数
            String score = jsonObj.isNull("score") ? "" : jsonObj.getString("score");
            // 用户等级2
            String user_level2 = jsonObj.isNull("user_level2") ? "" : jsonObj.getString("user_level2");

            // 绑定数据
            if ("1".equals(ranking)) {
                // The text is cleared because a recycled row may still show a number from a lower
                // rank. Ranks are compared as strings, so a value like "01" falls to the default
                // branch.
                holder.tv_ranking.setText("");
                holder.tv_ranking.setBackgroundResource(R.drawable.rank_1);
            } else if ("2".equals(ranking)) {
                holder.tv_ranking.setText("");
                holder.tv_ranking.setBackgroundResource(R.drawable.rank_2);
            } else if ("3".equals(ranking)) {
                holder.tv_ranking.setText("");
                holder.tv_ranking.setBackgroundResource(R.drawable.rank_3);
            } else {
                // The background is reset to the dot on every bind, so a recycled medal row loses
                // its medal. For example, ranking "7" shows "7" on the dot, and a missing ranking
                // shows an empty dot.
                holder.tv_ranking.setBackgroundResource(R.drawable.iv_dot);
                holder.tv_ranking.setText(ranking);
            }
            // Only real_name and user_title are displayed among the values extracted above.
            holder.tv_name.setText(real_name);
            holder.tv_context.setText(user_title);
            // If user_img is absent, the placeholder is shown instead of a recycled row's avatar.
            String user_img = jsonObj.isNull("user_img") ? "" : jsonObj.getString("user_img");

            // 头像
            if ("".equals(user_img)) {
                // Cancelling any pending Picasso load for this recycled view stops an earlier
                // avatar request from replacing the placeholder later.
                Picasso.with(mContext).cancelRequest(holder.iv_pic);
                holder.iv_pic.setImageResource(R.drawable.navigation_drawer_icon);
            } else {
                // The URL prefix comes from the same resource_url string that the resourceUrl
                // field holds.
                Picasso.with(mContext).load(mContext.getString(R.string.resource_url) + user_img).placeholder(R.drawable.navigation_drawer_icon).into(holder.iv_pic);
            }
        } catch (Exception ex) {
            // Errors are only logged. The row is returned with whatever was bound before the
            // failure.
            ex.printStackTrace();
        }

        return convertView;
    }
}
