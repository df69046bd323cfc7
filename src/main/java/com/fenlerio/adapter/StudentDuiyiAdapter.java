/*
 * Binds a JSON array of a student's games to list rows. Each row shows finish time, a match-type
 * label, both players' names, avatars, piece colours and the result. setData supplies the array,
 * addData appends pages in place, and getView fills recycled rows through ViewHolder tags. getView
 * sets no click listener. init posts a chip id as match_id to the homework details path, and
 * getManualDetailHttpTaskHandler turns a successful reply into extras for AnalysisChessActivity2.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.squareup.picasso.Picasso;
import com.fenlerio.chess.AnalysisChessActivity2;
import com.fenlerio.controls.RoundImageView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentDuiyiAdapter extends BaseAdapter {
    private Context mContext;
    private BaseApplication baseApp = BaseApplication.getInstance();
    /**
     * One JSONObject per row. It is null until setData runs, which getCount reports as zero rows,
     * and addData grows it in place.
     */
    private JSONArray dataArray;
    private String cachePath;
    /**
     * Taken from resources once in the constructor and prefixed to each avatar path.
     */
    private String resourceUrl;

    public StudentDuiyiAdapter(Context context) {
        mContext = context;
        resourceUrl = mContext.getResources().getString(R.string.resource_url);
    }

    public void setData(JSONArray array) {
        dataArray = array;
    }

    /**
     * Requires a non-null array from an earlier setData, since elements are put into it directly.
     * A non-object element rethrows its JSONException, and the elements before it remain appended.
     * The caller must still notify the list.
     */
    public void addData(JSONArray array) throws Exception {
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                dataArray.put(object);
            }
        } catch (Exception e) {
            throw e;
        }
        // Assigns the same reference back, because the array was already updated in place.
        setData(dataArray);
    }

    @Override
    public int getCount() {
        // A null array is treated as an empty list.
        return dataArray == null ? 0 : dataArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no array is set or the element at position is missing or not an
        // object. The exception is only logged.
        JSONObject object = null;
        try {
            if (dataArray != null)
                object = dataArray.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    /**
     * Row view lookups cached in the row's tag, so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView tv_time, tv_duiyi, tv_left_name, tv_left_img,
                tv_result, tv_right_img, tv_right_name;
        public RoundImageView left_pic,right_pic;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Any failure while binding is swallowed, and the row is returned as far as it was filled.
        try {
            final ViewHolder holder;
            // Declared per call, so nothing from a previously bound record leaks into a recycled
            // row.
            String ex_id = null, color = null, gameReuslt, gameWinType = null, user_name = null, rival_name = null, end_time = null, begin_time = null, user_img = null, stu_id = null, chip_id = null, rival_img = null, used_time = null, game_type = null, hw_id = null, like = null, id = null, req_type=null;
            // Inflates a new row only when the list has none to recycle. It is not attached to
            // parent here, because the list attaches it.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_studentduiyi_listview, parent,
                        false);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_duiyi = (TextView) convertView.findViewById(R.id.tv_duiyi);
                holder.tv_left_name = (TextView) convertView
                        .findViewById(R.id.tv_left_name);
                holder.tv_left_img = (TextView) convertView
                        .findViewById(R.id.tv_left_img);
                holder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
                holder.tv_right_img = (TextView) convertView
                        .findViewById(R.id.tv_right_img);
                holder.tv_right_name = (TextView) convertView
                        .findViewById(R.id.tv_right_name);
                holder.left_pic= (RoundImageView) convertView
                        .findViewById(R.id.left_pic);
                holder.right_pic= (RoundImageView) convertView
                        .findViewById(R.id.right_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every key that is later shown or compared defaults to an empty string when absent.
            // This keeps labels non-null and keeps color.equals below from failing on a missing
            // colour.
            JSONObject object = dataArray.getJSONObject(position);
            if (!object.isNull("ex_id")) {
                ex_id = object.getString("ex_id");
            }
            if (!object.isNull("color")) {
                color = object.getString("color");
            } else {
                color = "";
            }
            if (!object.isNull("game_result")) {
                gameReuslt = object.getString("game_result");
            }
            if (!object.isNull("game_wintype")) {
                gameWinType = object.getString("game_wintype");
            } else {
                gameWinType = "";
            }
            if (!object.isNull("user_name")) {
                user_name = object.getString("user_name");
            } else {
                user_name = "";
            }
            if (!object.isNull("rival_name")) {
                rival_name = object.getString("rival_name");
            } else {
                rival_name = "";
            }
            if (!object.isNull("end_time")) {
                end_time = object.getString("end_time");
            } else {
                end_time = "";
            }
            if (!object.isNull("begin_time")) {
                begin_time = object.getString("begin_time");
            }
            if (!object.isNull("user_img")) {
                user_img = object.getString("user_img");
            } else {
                user_img = "";
            }
            if (!object.isNull("stu_id")) {
                stu_id = object.getString("stu_id");
            }
            if (!object.isNull("chip_id")) {
                chip_id = object.getString("chip_id");
            } else {
                chip_id = "";
            }
            if (!object.isNull("rival_img")) {
                rival_img = object.getString("rival_img");
            } else {
                rival_img = "";
            }
            if (!object.isNull("used_time")) {
                used_time = object.getString("used_time");
            }
            if (!object.isNull("game_type")) {
                game_type = object.getString("game_type");
            } else {
                game_type = "";
            }
            if (!object.isNull("hw_id")) {
                hw_id = object.getString("hw_id");
            }
            if (!object.isNull("like")) {
                like = object.getString("like");
            }
            if (!object.isNull("id")) {
                id = object.getString("id");
            }
            if (!object.isNull("req_type")) {
                req_type = object.getString("req_type");
            } else {
                req_type = "";
            }
            // end_time is formatted by StringUtils.getStringFormatDate, and an absent value passes
            // an empty string.
            holder.tv_time.setText(StringUtils
                    .getStringFormatDate(end_time)); //设置时间
            // 设置对弈标志
            if ("1".equals(game_type)) {
                holder.tv_duiyi.setText("天梯对弈");
            } else if ("12".equals(game_type)) {
                holder.tv_duiyi.setText("人机对弈");
            } else if ("18".equals(game_type)) {
                holder.tv_duiyi.setText("排位赛");
            } else {
                // Reached when game_type is not 1, 12 or 18. req_type 0 to 3 then picks the label,
                // reusing the same labels as game_type for values 1, 2 and 3. Anything else clears
                // it.
                if ("0".equals(req_type)) {
                    holder.tv_duiyi.setText("不限对弈");
                } else if ("1".equals(req_type)) {
                    holder.tv_duiyi.setText("排位赛");
                } else if ("2".equals(req_type)) {
                    holder.tv_duiyi.setText("天梯对弈");
                } else if ("3".equals(req_type)) {
                    holder.tv_duiyi.setText("人机对弈");
                } else {
                    holder.tv_duiyi.setText("");
                }
            }
            // 设置棋子颜色
            if ("1".equals(color.equals("0") ? "1" : "0")) {// 我的棋子颜色
                // color "0" makes the ternary yield "1", so the user's side on the left gets white
                // and the opponent black. Any other colour, including an empty one, swaps them.
                holder.tv_left_img.setBackgroundResource(R.drawable.white_chess);
                holder.tv_right_img
                        .setBackgroundResource(R.drawable.black_chess);
            } else { // 我的棋子颜色
                holder.tv_left_img.setBackgroundResource(R.drawable.black_chess);
                holder.tv_right_img
                        .setBackgroundResource(R.drawable.white_chess);
            }
            // 结果
            if ("0".equals(gameWinType)) {
                // game_wintype 0, 1 and 2 show loss, draw and win. Other values clear the text.
                holder.tv_result.setText("负");
            } else if ("1".equals(gameWinType)) {
                holder.tv_result.setText("平");
            } else if ("2".equals(gameWinType)) {
                holder.tv_result.setText("胜");
            } else {
                holder.tv_result.setText("");
            }
            // 设置左右昵称
            holder.tv_left_name.setText(user_name);
            // 设置左右图像
            Picasso.with(mContext)
                    .load(resourceUrl + user_img)
                    .placeholder(R.drawable.navigation_drawer_icon)
                    .into(holder.left_pic );
            // The opponent's name and avatar fill the right side. Picasso shows the placeholder
            // until the image arrives and replaces any pending load into the same view.
            holder.tv_right_name.setText(rival_name);
            Picasso.with(mContext)
                    .load(resourceUrl + rival_img)
                    .placeholder(R.drawable.navigation_drawer_icon)
                    .into(holder.right_pic);
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Posts match_id set to chip_id to the homework details path under the server_url resource.
     * The reply goes to getManualDetailHttpTaskHandler.
     */
    private void init(String chip_id) {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("match_id", chip_id);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new StudentDuiyiAdapter.getManualDetailHttpTaskHandler());
        task.post(mContext.getResources().getString(R.string.server_url)
                + "/homework/getStudentDetailsListByHid.do", params, null);

    }

    /**
     * Acts only on a successful, non-empty reply. Failure, cancel and progress callbacks are left
     * empty.
     */
    class getManualDetailHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String jsonString) {
            try {
                if (!TextUtils.isEmpty(jsonString)) {
                    // A reply that is not a JSON object throws here and is only logged, so no
                    // screen opens.
                    JSONObject o_json = new JSONObject(jsonString);
                    String recordsTotal;
                    if (!o_json.isNull("status_code")) {
                        String status_code = o_json.getString("status_code");
                    }
                    if (!o_json.isNull("data")) {
                        String data = o_json.getString("data");
                    }
                    if (!o_json.isNull("recordsTotal")) {
                        recordsTotal = o_json.getString("recordsTotal");
                    }
                    // chip, rival_name and color default to empty strings when absent, so the
                    // extras below are never null.
                    String chip;
                    if (!o_json.isNull("chip")) {
                        chip = o_json.getString("chip");
                    } else {
                        chip = "";
                    }
                    String rivalName;
                    if (!o_json.isNull("rival_name")) {
                        rivalName = o_json.getString("rival_name");
                    } else {
                        rivalName = "";
                    }

                    String color;
                    if (!o_json.isNull("color")) {
                        color = o_json.getString("color");
                    } else {
                        color = "";
                    }

                    // chip goes out under manualContext and rival_name under ravilName, with color
                    // under its own name.
                    Intent intent = new Intent(mContext, AnalysisChessActivity2.class);
                    intent.putExtra("manualContext", chip);
                    intent.putExtra("ravilName",rivalName);
                    intent.putExtra("color", color);
                    mContext.startActivity(intent);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void taskFailed(int responseCode, String reasonPhrase) {

        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void progressUpdate(long num, long sum_num) {

        }
    }
}
