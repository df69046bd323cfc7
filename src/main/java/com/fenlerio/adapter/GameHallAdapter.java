/*
 * Backs the game hall list with one JSONArray of game entries, which setData replaces as a whole.
 * getView inflates item_gamehall_listview for new rows, keeps their views in a ViewHolder tag, and
 * binds the player names, time control, score range and game state. The listener from
 * setChallengeEvent is attached to a row's button only when that row is first inflated. Each bind
 * puts the row's JSONObject on the button's tag, so that one shared listener can read which game
 * was tapped. Avatars load through two AsyncBitmapLoader instances, created on first need and
 * given the cache path.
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
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//游戏大厅的listview的适配器
public class GameHallAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray dataArray;
    private BaseApplication baseApp = BaseApplication.getInstance();
    private String cachePath;
    /**
     * Created only when the first non-empty img is bound. It is then reused for every later row.
     */
    private AsyncBitmapLoader asyncLoaderForLeft;
    /**
     * Loader for the rival avatars, created only when the first non-empty rival_img is bound.
     */
    private AsyncBitmapLoader asyncLoaderForRight;

    private String resourceUrl;

    public GameHallAdapter(Context context) {
        mContext = context;
        resourceUrl = mContext.getResources().getString(R.string.resource_url);
        // Directory string handed to each AsyncBitmapLoader when it is created.
        cachePath = mContext.getResources().getString(R.string.cache_path);
    }
    //返回listview中总的条目个数
    @Override
    public int getCount() {
        return dataArray == null ? 0 : dataArray.length();
    }
    //根据下标position获取相应的每一条JSONObject
    @Override
    public JSONObject getItem(int position) {
        // Stays null when setData has not been called or the position has no object.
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
    //外部代码通过setData来设置数据
    public void setData(JSONArray jsonArray) {
        this.dataArray = jsonArray;
    }

    public final class ViewHolder {
        public CircleImageView leftUserImg;
        public CircleImageView rightUserImg;
        public TextView vhTextViewLeftUserName;
        public TextView vhTextViewRightUserName;
        public TextView vhTextViewTime;
        public TextView vhTextViewScore;
        public TextView vhTextViewState;
        public ImageView BeginBtn;
        public TextView vhTextViewBtnText;
    }

    private View.OnClickListener onBtnClick;
    /**
     * Call this before the list builds its first rows. Rows inflated earlier keep whatever
     * listener, possibly null, they were given at inflation, because getView never re-attaches it
     * on reuse.
     */
    public void setChallengeEvent(View.OnClickListener onClickListener) {
        this.onBtnClick = onClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gamehall_listview, parent, false);
                holder.leftUserImg = convertView.findViewById(R.id.leftUserImg);
                holder.rightUserImg = convertView.findViewById(R.id.rightUserImg);
                holder.vhTextViewLeftUserName = convertView.findViewById(R.id.leftUserName);
                holder.vhTextViewRightUserName = convertView.findViewById(R.id.rightUserName);
                holder.vhTextViewTime = convertView.findViewById(R.id.timeTextView);
                holder.vhTextViewScore = convertView.findViewById(R.id.scoreTextView);
                holder.vhTextViewState = convertView.findViewById(R.id.stateTextView);
                holder.vhTextViewBtnText = convertView.findViewById(R.id.btn_hamehall_startchess);
                holder.BeginBtn = convertView.findViewById(R.id.buttonImageView);
                // Set only at inflation. The listener tells rows apart by the JSONObject that each
                // bind puts on this button's tag.
                holder.BeginBtn.setOnClickListener(onBtnClick);

                convertView.setTag(holder);
            } else {
                //用当前视图的引用给holder访问
                holder = (ViewHolder) convertView.getTag();
            }
            //取出dataArray中下标为position的JSONObject
            JSONObject jsonObj = dataArray.getJSONObject(position);
            //绑定挑战按钮与对应的数据
            holder.BeginBtn.setTag(jsonObj);

            // The minute value is read from the key "minite" as it stands.
            String minute = jsonObj.isNull("minite") ? "" : jsonObj.getString("minite");
            String second = jsonObj.isNull("second") ? "" : jsonObj.getString("second");
            String user_name = jsonObj.isNull("user_name") ? "" : jsonObj.getString("user_name");
            String rival_name = jsonObj.isNull("rival_name") ? "" : jsonObj.getString("rival_name");
            String Game_Status = jsonObj.isNull("game_status") ? "" : jsonObj.getString("game_status");
            String min_score = jsonObj.isNull("min_score") ? "" : jsonObj.getString("min_score");
            String max_score = jsonObj.isNull("max_score") ? "" : jsonObj.getString("max_score");
            String color = jsonObj.isNull("color") ? "" : jsonObj.getString("color");
            String img = jsonObj.isNull("img") ? "" : jsonObj.getString("img");
            String rival_img = jsonObj.isNull("rival_img") ? "" : jsonObj.getString("rival_img");
            String operation = jsonObj.isNull("operation") ? "" : jsonObj.getString("operation");
            //数据绑定
            holder.vhTextViewLeftUserName.setText(user_name);
            // An empty or missing rival name shows the 未知 placeholder instead of a blank.
            holder.vhTextViewRightUserName.setText(TextUtils.isEmpty(rival_name) ? "未知" : rival_name);
            // For example, minite "10" and second "30" show "10分+30秒". Missing values leave only
            // the units, "分+秒".
            holder.vhTextViewTime.setText(minute + "分+" + second + "秒");
            // For example, min_score "1200" and max_score "1500" show "1200 - 1500".
            holder.vhTextViewScore.setText(min_score + " - " + max_score);
            // Only "0" reads as waiting. Any other value, including "", shows the playing label.
            holder.vhTextViewState.setText(Game_Status.equals("0") ? "等待中" : "对弈中");
            // Only "1" gets the spectate text. Every other value, including "0" and "", gets the
            // challenge text. A status of "" therefore shows the playing label next to a challenge
            // button.
            if (Game_Status.equals("1")) {
                //对战中状况
                holder.vhTextViewBtnText.setVisibility(View.VISIBLE);
                // Both branches set the text and the button to VISIBLE, so a recycled row always
                // shows its button.
                holder.BeginBtn.setVisibility(View.VISIBLE);
                holder.vhTextViewBtnText.setText("旁观");
            } else {
                //等待中的状况
                holder.vhTextViewBtnText.setVisibility(View.VISIBLE);
                holder.BeginBtn.setVisibility(View.VISIBLE);
                holder.vhTextViewBtnText.setText("挑战");
            }

            // 头像
            if (!TextUtils.isEmpty(img)) {
                if (asyncLoaderForLeft == null)
                    asyncLoaderForLeft = new AsyncBitmapLoader(cachePath);
                // The callback receives the ImageView it was asked to fill and sets the loaded
                // bitmap on it.
                asyncLoaderForLeft.loadBitmap(holder.leftUserImg, resourceUrl + img, new AsyncBitmapLoader.ImageCallBack() {
                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                // With no img, the placeholder replaces whatever avatar the recycled row last
                // showed.
                holder.leftUserImg.setImageResource(R.drawable.navigation_drawer_icon);
            }
            // 头像
            if (!TextUtils.isEmpty(rival_img)) {
                if (asyncLoaderForRight == null)
                    asyncLoaderForRight = new AsyncBitmapLoader(cachePath);
                // Same loading path as the left avatar, through the right-side loader.
                asyncLoaderForRight.loadBitmap(holder.rightUserImg, resourceUrl + rival_img, new AsyncBitmapLoader.ImageCallBack() {
                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                // With no rival_img, the placeholder replaces the recycled row's old rival avatar.
                holder.rightUserImg.setImageResource(R.drawable.navigation_drawer_icon);
            }
        } catch (Exception ex) {
            // Errors are only logged. The partly bound row is still returned.
            ex.printStackTrace();
        }

        return convertView;
    }


}
