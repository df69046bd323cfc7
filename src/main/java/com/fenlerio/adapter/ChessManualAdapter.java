/*
 * Shows a list of game records and filters it by is_win. Each row has a head image loaded from
 * resourceUrl plus the record's img path, a formatted date, an opponent name and a state icon
 * chosen from is_win. manageObj holds the full list and arrayObj the rows shown. setData points
 * both at one array, addData appends to the full list, and dataFlter rebuilds arrayObj from
 * manageObj for the current flterState. Row clicks go to the listener given to
 * setOnItemClickListener, which finds the row's JSONObject in the clicked view's tag.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.controls.CircleImageView;
import com.fenlerio.utils.AsyncBitmapLoader;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的棋谱Adapter
 */
public class ChessManualAdapter extends BaseAdapter {
    /**
     * The current filter, 0 to 3 as handled in dataFlter. It is stored so that setData and addData
     * reapply the same filter to new data.
     */
    private int flterState = 0;
    private Context mContext;
    /**
     * manageObj is the full list and arrayObj the filtered rows that getCount, getItem and getView
     * read. The two are one array while the filter is 0.
     */
    private JSONArray arrayObj, manageObj;
    private BaseApplication baseApp = BaseApplication.getInstance();
    private View.OnClickListener itemClickListener;
    private AsyncBitmapLoader asyncLoader;
    private Utils util = Utils.getInstance();
    private String resourceUrl, filePath;

    public ChessManualAdapter(Context context) {
        this.mContext = context;
        resourceUrl = context.getResources().getString(R.string.resource_url);
        filePath = context.getResources().getString(R.string.files_path);
    }

    /**
     * When a filter has given arrayObj its own array, each new object is also put there. When both
     * fields share one array, the check keeps an object from being added twice. dataFlter then
     * rebuilds arrayObj, so for states 0 to 3 the rows shown follow manageObj. setData must come
     * first, and the caller must refresh the list.
     */
    public void addData(JSONArray jsonArr) throws Exception {
        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                if (arrayObj != manageObj) {
                    arrayObj.put(jsonObj);
                }
                manageObj.put(jsonObj);
            }
            dataFlter(flterState);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Both fields start as the same array, and the stored filter is applied at once without
     * refreshing the list.
     */
    public void setData(JSONArray jsonArr) {
        arrayObj = jsonArr;
        manageObj = jsonArr;
        dataFlter(flterState);
    }

    /**
     * Returns the filtered rows currently shown, not the full list.
     */
    public JSONArray getData() {
        return arrayObj;
    }

    @Override
    public int getCount() {
        return (arrayObj == null) ? 0 : arrayObj.length();
    }

    @Override
    public JSONObject getItem(int position) {
        JSONObject jsonObj = null;
        try {
            jsonObj = arrayObj.getJSONObject(position);
        } catch (Exception e) {
        }
        return jsonObj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final class ViewHolder {
        public CircleImageView vhHandImg;
        public ImageView vhManualImg, vhManualItem;
        public TextView vhTextViewDate, vhTextViewTitle, vhTextViewState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        try {
            JSONObject jsonObj = arrayObj.getJSONObject(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(this.mContext).inflate(
                        R.layout.item_chess_manual, arg2, false);
                holder.vhHandImg = (CircleImageView) convertView
                        .findViewById(R.id.imageUserHead);
                holder.vhManualImg = (ImageView) convertView
                        .findViewById(R.id.imageViewManualState);
                holder.vhManualItem = (ImageView) convertView
                        .findViewById(R.id.imageViewManualItem);
                holder.vhTextViewDate = (TextView) convertView
                        .findViewById(R.id.textViewManualDate);
                holder.vhTextViewTitle = (TextView) convertView
                        .findViewById(R.id.textViewManualName);
                holder.vhTextViewState = (TextView) convertView
                        .findViewById(R.id.textViewManualState);
                // The click listener is attached only when a row view is inflated.
                // setOnItemClickListener must therefore be called before the list first draws,
                // since rows inflated earlier keep the listener they got then.
                holder.vhManualItem.setOnClickListener(itemClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tag is reset on each bind, so a recycled row's click reports the item it now
            // shows.
            holder.vhManualItem.setTag(jsonObj);
            String startDate = jsonObj.isNull("create_time") ? "" : jsonObj.getString("create_time");
            try {
                if (!TextUtils.isEmpty(startDate)) {
                    // create_time is read as a JSON object string whose "time" member is formatted
                    // by util.getTime with the given pattern. If that parse or the formatting
                    // throws, startDate keeps the raw create_time text.
                    JSONObject jsonObjTime = new JSONObject(startDate);
                    String timeStamp = jsonObjTime.isNull("time") ? "" : jsonObjTime.getString("time");
                    startDate = util.getTime(timeStamp, "yyyy/MM/dd HH:mm:ss");
                } else {
                    startDate = "";
                }
            }catch (Exception e){
            }
            String rivalName = jsonObj.isNull("rival_name") ? "" : jsonObj.getString("rival_name");
            String winState = jsonObj.isNull("is_win") ? "" : jsonObj.getString("is_win");
            String manualInfo = jsonObj.isNull("img") ? "" : jsonObj.getString("img");
            // Only "0", "1" and "2" set an icon. Any other value clears it.
            if (winState.equals("0")) {
                holder.vhManualImg.setImageResource(R.drawable.qp002);
            } else if (winState.equals("1")) {
                holder.vhManualImg.setImageResource(R.drawable.qp001);
            } else if (winState.equals("2")) {
                holder.vhManualImg.setImageResource(R.drawable.qp003);
            } else {
                holder.vhManualImg.setImageDrawable(null);
            }
            holder.vhTextViewTitle.setText(rivalName);
            holder.vhTextViewDate.setText(startDate);
            // With an empty img the default head image is shown. The loader is created on first
            // use with the filePath of that moment.
            if (!TextUtils.isEmpty(manualInfo)) {
                if(asyncLoader==null){
                    asyncLoader = new AsyncBitmapLoader(filePath);
                }
                asyncLoader.loadBitmap(holder.vhHandImg, resourceUrl + manualInfo,
                    new AsyncBitmapLoader.ImageCallBack() {
                        @Override
                        public void imageLoad(ImageView imageView, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
            } else {
                holder.vhHandImg.setImageResource(R.drawable.navigation_drawer_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores and applies the filter, then refreshes the list. It is the only method here that
     * calls notifyDataSetChanged.
     */
    public void dataFlterByState(int state) {
        flterState = state;
        dataFlter(state);
        notifyDataSetChanged();
    }

    /**
     * State 0 shows manageObj itself. States 1, 2 and 3 copy into a new array the entries whose
     * is_win is "1", "0" and "2" respectively. For example, with is_win values "1", "0", "1",
     * state 1 shows two rows, state 2 one and state 3 none. Any other state leaves arrayObj as it
     * was, and states 1 to 3 need manageObj set.
     */
    private void dataFlter(int state) {
        try {
            JSONArray newArrayObj = new JSONArray();
            JSONObject jsonObj = null;
            switch (state) {
                case 0:
                    arrayObj = manageObj;
                    break;
                case 1:
                    for (int i = 0; i < manageObj.length(); i++) {
                        jsonObj = manageObj.getJSONObject(i);
                        String winState = jsonObj.isNull("is_win") ? "" : jsonObj.getString("is_win");
                        if (winState.equals("1")) {
                            newArrayObj.put(jsonObj);
                        }
                    }
                    arrayObj = newArrayObj;
                    break;
                case 2:
                    for (int i = 0; i < manageObj.length(); i++) {
                        jsonObj = manageObj.getJSONObject(i);
                        String winState = jsonObj.isNull("is_win") ? "" : jsonObj.getString("is_win");
                        if (winState.equals("0")) {
                            newArrayObj.put(jsonObj);
                        }
                    }
                    arrayObj = newArrayObj;
                    break;
                case 3:
                    for (int i = 0; i < manageObj.length(); i++) {
                        jsonObj = manageObj.getJSONObject(i);
                        String winState = jsonObj.isNull("is_win") ? "" : jsonObj.getString("is_win");
                        if (winState.equals("2")) {
                            newArrayObj.put(jsonObj);
                        }
                    }
                    arrayObj = newArrayObj;
                    break;
            }
        } catch (JSONException e) {
            // A non-object entry stops the copy here before the assignment, so arrayObj keeps its
            // previous rows.
            e.printStackTrace();
        }
    }
}
