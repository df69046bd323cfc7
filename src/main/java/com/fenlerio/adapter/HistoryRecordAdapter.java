/*
 * Lists past games from a JSONArray. setData replaces that array, and addData appends another page
 * of objects into the same array. getView inflates item_historyrecord_listview when no row is
 * recycled and keeps its views in a ViewHolder tag. It then binds the formatted time, the game
 * type label, the stone colours, the result, and both players' names and avatars. Any exception
 * while binding is swallowed, and the row is returned as far as it was filled.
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
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryRecordAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray dataArray;
    private BaseApplication baseApp = BaseApplication.getInstance();
    private String cachePath;

    private String resourceUrl;

    public HistoryRecordAdapter(Context context) {
        mContext = context;
        // Prefix read once from resources and joined in front of user_img and rival_img to form
        // the avatar URLs.
        resourceUrl = mContext.getResources().getString(R.string.resource_url);
    }

    @Override
    public int getCount() {
        return dataArray == null ? 0 : dataArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // Returns null when no array is set or the position has no object.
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

    @Override
    public long getItemId(int position) {

        return position;
    }

    private View.OnClickListener onBtnClick;

    public void setChallengeEvent(View.OnClickListener onClickListener) {
        this.onBtnClick = onClickListener;
    }

    public void setData(JSONArray jsonArray) {
        this.dataArray = jsonArray;
    }

    /**
     * Appends into the array stored by setData, so a non-null array must be set first. Elements
     * before a failing one remain appended, and the exception reaches the caller. No
     * notifyDataSetChanged call happens here, so the list refreshes only when the caller triggers
     * it.
     */
    public void addData(JSONArray jsonArray) throws Exception {

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // Adds to the stored JSONArray itself, so every holder of that reference sees the
                // new rows.
                dataArray.put(jsonObj); // 追加数据
            }
        } catch (Exception e) {
            throw e;
        }
        // 设置数据
        setData(dataArray);
    }

    /**
     * tv_left_img and tv_right_img are TextViews used only for their background stone drawable.
     */
    public final class ViewHolder {
        // 对弈时间
        public TextView tv_time;
        // 对弈局
        public TextView tv_duiyi;
        // 执手
        public TextView tv_left_name;
        // 执黑/执白
        public TextView tv_left_img;
        // 对弈结果
        public TextView tv_result;
        // 执黑/执白
        public TextView tv_right_img;
        // 对弈人
        public TextView tv_right_name;
        // 头像
        public RoundImageView left_pic;
        // 头像
        public RoundImageView right_pic;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            // Only a new row is inflated and looked up. A recycled one hands back its holder from
            // the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_historyrecord_listview, parent, false);
                // 对弈时间
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                // 对弈局
                holder.tv_duiyi = convertView.findViewById(R.id.tv_duiyi);
                // 执手
                holder.tv_left_name = convertView.findViewById(R.id.tv_left_name);
                // 执黑/执白
                holder.tv_left_img = convertView.findViewById(R.id.tv_left_img);
                // 对弈结果
                holder.tv_result = convertView.findViewById(R.id.tv_result);
                // 执黑/执白
                holder.tv_right_img = convertView.findViewById(R.id.tv_right_img);
                // 对弈人
                holder.tv_right_name = convertView.findViewById(R.id.tv_right_name);
                // 头像
                holder.left_pic = convertView.findViewById(R.id.left_pic);
                // 头像
                holder.right_pic = convertView.findViewById(R.id.right_pic);

                convertView.setTag(holder);
            } else {
                // 数据是重用的，不需要重新获取控件的引用
                holder = (ViewHolder) convertView.getTag();
            }

            // 取对应的数据
            JSONObject jsonObj = dataArray.getJSONObject(position);
            // 对弈类型
            String chip_type = jsonObj.isNull("chip_type") ? "" : jsonObj.getString("chip_type");
            // 颜色
            String color = jsonObj.isNull("color") ? "" : jsonObj.getString("color");
            // 对弈时间
            String create_time = jsonObj.isNull("create_time") ? "" : jsonObj.getString("create_time");
            // 用户id
            String user_id = jsonObj.isNull("user_id") ? "" : jsonObj.getString("user_id");
            // 用户名
            String user_name = jsonObj.isNull("user_name") ? "" : jsonObj.getString("user_name");
            // 对手名
            String rival_name = jsonObj.isNull("rival_name") ? "" : jsonObj.getString("rival_name");
            // 对手头像
            String rival_img = jsonObj.isNull("rival_img") ? "" : jsonObj.getString("rival_img");
            // 对手id
            String rival_id = jsonObj.isNull("rival_id") ? "" : jsonObj.getString("rival_id");
            // 是否获胜
            String is_win = jsonObj.isNull("is_win") ? "" : jsonObj.getString("is_win");
            String id = jsonObj.isNull("id") ? "" : jsonObj.getString("id");
            // 用户头像
            String user_img = jsonObj.isNull("user_img") ? "" : jsonObj.getString("user_img");

            // 绑定数据

            // 对弈时间
            holder.tv_time.setText(StringUtils.getStringFormatDate(create_time));
            // 天梯对弈 chip_type=1	人机对弈 chip_type=12	排位赛 chip_type=18
            if ("1".equals(chip_type)) {
                holder.tv_duiyi.setText("天梯对弈");
            } else if ("12".equals(chip_type)) {
                holder.tv_duiyi.setText("人机对弈");
            } else if ("18".equals(chip_type)) {
                holder.tv_duiyi.setText("排位赛");
            } else {
                // An unknown or missing chip_type clears the label, so a recycled row does not
                // keep its previous game type.
                holder.tv_duiyi.setText("");
            }
            // 执黑/执白  0：玩家执白   其他：玩家执黑
            String chessColor = "1";
            // For example, color "0" gives chessColor "1", with the white stone on the left and
            // black on the right. color "1" or "" gives "0", with black on the left.
            if (color.equals("0")) {
                chessColor = "1";
            } else {
                chessColor = "0";
            }
            // The left side is always the user (user_name and user_img) and the right side the
            // rival. chessColor "1" puts the white stone on the user's side.
            if ("1".equals(chessColor)) {
                // 左边执白，右边执黑
                holder.tv_left_img.setBackgroundResource(R.drawable.white_chess);
                holder.tv_right_img.setBackgroundResource(R.drawable.black_chess);
            } else {
                holder.tv_left_img.setBackgroundResource(R.drawable.black_chess);
                holder.tv_right_img.setBackgroundResource(R.drawable.white_chess);
            }
            // 对弈结果
            if ("0".equals(is_win)) {
                // is_win "0" is a loss, "1" a draw and "2" a win. Other values clear the text.
                holder.tv_result.setText("负");
            } else if ("1".equals(is_win)) {
                holder.tv_result.setText("平");
            } else if ("2".equals(is_win)) {
                holder.tv_result.setText("胜");
            } else {
                // A missing or unknown is_win clears any result left over from a recycled row.
                holder.tv_result.setText("");
            }
            // 用户名
            holder.tv_left_name.setText(user_name);
            // 头像
            Picasso.with(mContext).load(resourceUrl + user_img).placeholder(R.drawable.navigation_drawer_icon).into(holder.left_pic);
            // 对手名
            holder.tv_right_name.setText(rival_name);
            // 头像
            Picasso.with(mContext).load(resourceUrl + rival_img).placeholder(R.drawable.navigation_drawer_icon).into(holder.right_pic);
        } catch (Exception ex) {

        }

        // Errors are dropped without logging. A row that fails partway keeps the recycled values
        // for the fields not yet bound.
        return convertView;
    }
}
