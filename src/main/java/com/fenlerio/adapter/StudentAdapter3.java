/*
 * Binds a JSON array of a student's chess records to list rows showing name, progress percentage,
 * description and move text. setData supplies the array, addData appends to it in place, and
 * getView reuses rows through ViewHolder tags. Tapping a row opens BrowseChessActivity with that
 * record's homework, exercise and student ids plus its name, FEN and PGN.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlerio.homework.BrowseChessActivity;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentAdapter3 extends BaseAdapter {
    private Context mContext;
    private BaseApplication baseApp = BaseApplication.getInstance();
    /**
     * One JSONObject per row. It is null until setData runs, and getCount treats that as zero
     * rows.
     */
    private JSONArray dataArray;
    private String cachePath;
    private String resourceUrl;
    public StudentAdapter3(Context context) {
        mContext = context;
        resourceUrl = mContext.getResources().getString(R.string.resource_url);
    }

    public void setData(JSONArray array) {
        dataArray = array;
    }

    /**
     * Appends in place, so setData must already have given a non-null array. A non-object element
     * aborts the loop with the rethrown JSONException, after earlier elements were already added.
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
        setData(dataArray);
    }

    @Override
    public int getCount() {
        return dataArray == null ? 0 : dataArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no array is set or the index does not hold an object. The
        // JSONException is only logged.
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
        return position;
    }

    /**
     * Holds the four text views so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView tv_name,tv_jindu,tv_desc,tv_pgn;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Exceptions during binding are swallowed, and the row is returned as far as it was
        // filled.
        try {
            final ViewHolder holder;
            String stu_id = null, ex_id = null, chess_index = null, pgn = null, like = null, used_time = null, desc = null, end_time = null, name = null, begin_time = null, hw_id = null, chess_prog = null, id = null, fen = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_studentchess_listview, parent, false);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_jindu = (TextView) convertView.findViewById(R.id.tv_jindu);
                holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.tv_pgn = (TextView) convertView.findViewById(R.id.tv_pgn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every key that is shown or passed on defaults to an empty string when absent, so
            // labels and intent extras are never null.
            JSONObject object = dataArray.getJSONObject(position);
            if (!object.isNull("stu_id")) {
                stu_id = object.getString("stu_id");
            } else {
                stu_id = "";
            }
            if (!object.isNull("ex_id")) {
                ex_id = object.getString("ex_id");
            } else {
                ex_id = "";
            }
            if (!object.isNull("chess_index")) {
                chess_index = object.getString("chess_index");
            }
            if (!object.isNull("pgn")) {
                pgn = object.getString("pgn");
            } else {
                pgn = "";
            }
            if (!object.isNull("like")) {
                like = object.getString("like");
            }
            if (!object.isNull("used_time")) {
                used_time = object.getString("used_time");
            }
            if (!object.isNull("desc")) {
                desc = object.getString("desc");
            } else {
                desc = "";
            }
            if (!object.isNull("end_time")) {
                end_time = object.getString("end_time");
            }
            if (!object.isNull("name")) {
                name = object.getString("name");
            } else {
                name = "";
            }
            if (!object.isNull("begin_time")) {
                begin_time = object.getString("begin_time");
            }
            if (!object.isNull("hw_id")) {
                hw_id = object.getString("hw_id");
            } else {
                hw_id = "";
            }
            if (!object.isNull("chess_prog")) {
                chess_prog = object.getString("chess_prog");
            } else {
                chess_prog = "";
            }
            if (!object.isNull("id")) {
                id = object.getString("id");
            }
            if (!object.isNull("fen")) {
                fen = object.getString("fen");
            } else {
                fen = "";
            }
            holder.tv_name.setText(name);
            // The percent sign is appended as-is. For example, chess_prog "40" shows "40%", and a
            // missing value shows only "%".
            holder.tv_jindu.setText(chess_prog + "%");
            holder.tv_desc.setText(desc);
            holder.tv_pgn.setText(pgn);
            // Limits the move text to at most two lines.
            holder.tv_pgn.setMaxLines(2);
            // These final copies exist because the click listener can only capture effectively
            // final locals. A new listener is set on each bind, so a reused row opens its current
            // record.
            final String finalFen = fen;
            final String finalPgn = pgn;
            final String finalName = name;
            final String finalStu_id = stu_id;
            final String finalEx_id = ex_id;
            final String finalHw_id = hw_id;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Record fields go out as extras: hw_id as hwId, ex_id as exId and stu_id as
                    // stu_id, plus name, fen and pgn.
                    Intent intent = new Intent(mContext, BrowseChessActivity.class);
                    intent.putExtra("hwId", finalHw_id);
                    intent.putExtra("exId", finalEx_id);
                    intent.putExtra("name", finalName);
                    intent.putExtra("fen", finalFen);
                    intent.putExtra("pgn", finalPgn);
                    intent.putExtra("name", finalName);
                    intent.putExtra("stu_id", finalStu_id);
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }
}
