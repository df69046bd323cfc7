/*
 * Binds course objects from a JSONArray into list rows showing title, begin_time and a level
 * label. Each row's start image carries its JSON object as its tag, so the one listener given to
 * setOnStartClickListener can tell which course was tapped. That listener is attached only when a
 * row is first inflated, so it must be set before the list first asks for views.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseListAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray dataJsonArray;
    private View.OnClickListener startClickListener;

    public CourseListAdapter(Context context) {
        mContext = context;
    }

    public void setData(JSONArray dataJsonArray) {
        this.dataJsonArray = dataJsonArray;
    }

    @Override
    public int getCount() {
        return (dataJsonArray == null) ? 0 : dataJsonArray.length();
    }

    /**
     * Returns null when no array is set or the position is not a valid object index.
     */
    @Override
    public JSONObject getItem(int position) {
        JSONObject object = null;
        try {
            object = dataJsonArray.getJSONObject(position);
        } catch (Exception e) {
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater mInflater = LayoutInflater.from(mContext);
                convertView = mInflater.inflate(R.layout.item_course_listview, parent, false);
                holder.vhCourseTitle = ((TextView) convertView.findViewById(R.id.courseTitle));
                holder.vhCourseDate = ((TextView) convertView.findViewById(R.id.courseDate));
                holder.vhCourseLevel = ((TextView) convertView.findViewById(R.id.courseLevel));
                holder.vhStartImg = ((ImageView) convertView.findViewById(R.id.startImageView));
                // Attached only at inflation; a listener set later never reaches rows already
                // created.
                holder.vhStartImg.setOnClickListener(startClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JSONObject jo = dataJsonArray.getJSONObject(position);
            // A missing level, title or begin_time is shown as an empty string.
            String level = jo.optString("level");
            // Level codes "1" to "4" become the four Chinese level labels, from entry level to
            // advanced. Any other value, such as "5", is shown as it stands. A numeric 2 in the
            // JSON reads as "2" through optString and still matches.
            if (level.equals("1")) {
                level = "入门";
            } else if (level.equals("2")) {
                level = "初级";
            } else if (level.equals("3")) {
                level = "中级";
            } else if (level.equals("4")) {
                level = "高级";
            }
            holder.vhCourseTitle.setText(jo.optString("title"));
            holder.vhCourseDate.setText(jo.optString("begin_time"));
            holder.vhCourseLevel.setText(level);
            // The tag is reset on every bind, so a recycled image always hands the listener the
            // course it now shows.
            holder.vhStartImg.setTag(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void setOnStartClickListener(View.OnClickListener startClickListener) {
        this.startClickListener = startClickListener;
    }

    public final class ViewHolder {
        public ImageView vhStartImg;
        public TextView vhCourseDate;
        public TextView vhCourseTitle;
        public TextView vhCourseLevel;
    }
}
