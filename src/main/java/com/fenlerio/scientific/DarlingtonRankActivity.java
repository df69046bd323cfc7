/*
 * Shows a ranking screen: a header row for the current user and a list of ranked entries. Both are
 * filled from one POST to train/getRankingList.do made in onCreate. The loading dialog is shown
 * before the request and dismissed in the failure, success and cancel callbacks. On success the
 * handler fills the header views from the "own" object. Only when status_code is "200" does it
 * replace the adapter's JSONArray with the parsed "rankingList" and refresh the list. The inner
 * adapter reads each row straight from that JSONArray; tapping the start text opens
 * DarlingtonTrainActivity.
 */
package com.fenlerio.scientific;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.squareup.picasso.Picasso;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.RoundImageView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DarlingtonRankActivity extends BaseActivity implements View.OnClickListener{

    private ImageView gameHallBack;
    private TextView tv_title;
    private TextView tv_ranking;
    private ImageView iv_pic;
    private TextView tv_name;
    private TextView tv_danwei;
    private TextView tv_start;

    private ListView lv_list;
    private LoadingDialogControl loadingDialog;
    /**
     * Taken from the "RoleId" extra when present; sent as role_id only when non-empty.
     */
    private String role_id;

    private DarlingtonRankAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_darlington_rank,false);
        initView();

        // The dialog is created and shown before the request, so the handler's null checks find it
        // when a callback arrives.
        showDialog();
        // role_id must be read before darlingtonRank builds the request params.
        if (getIntent().hasExtra("RoleId")) {
            role_id = getIntent().getStringExtra("RoleId");
        }
        // The ranking is requested once per creation; nothing in this screen requests it again.
        darlingtonRank();

        // Runs after initView, because tv_start must already have been found.
        initEvent();
    }

    private void initEvent() {
        tv_start.setOnClickListener(this);
    }

    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }


    /**
     * Makes a new task per call; when role_id is null or empty the posted map is empty.
     */
    private void darlingtonRank(){
        HttpPostTask httpPostTask = new HttpPostTask();

        ArrayMap<String,String> map = new ArrayMap<>();

        if (!StringUtils.isNullOrEmpty(role_id)){
            map.put("role_id",role_id);

        }

        httpPostTask.setTaskHandler(new WeeklyListHttpTaskHandler());
        httpPostTask.post(serverUrl + "train/getRankingList.do", map, null);

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("勇闯古堡");
        gameHallBack = (ImageView) findViewById(R.id.gameHallBack);
        // gameHallBack is wired here and tv_start in initEvent; both route to this activity's
        // onClick.
        gameHallBack.setOnClickListener(this);
        tv_ranking = (TextView) findViewById(R.id.tv_ranking);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_danwei = (TextView) findViewById(R.id.tv_danwei);
        tv_start = (TextView) findViewById(R.id.tv_start);

        lv_list = (ListView) findViewById(R.id.lv_list);
        // The adapter starts with no data, so getCount returns 0 until the handler calls setData.
        adapter = new DarlingtonRankAdapter(this);
        lv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gameHallBack:
                quit();
                break;
            case R.id.tv_start:
                Intent intent = new Intent(this,DarlingtonTrainActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps its rows as a JSONArray: setData replaces the reference, while addData appends to the
     * current array in place.
     */
    public class DarlingtonRankAdapter extends BaseAdapter {

        private Context mContext;
        private JSONArray dataJsonArray;
        private BaseApplication baseApp;
        private String resourceUrl;

        /**
         * Appends each object to the existing dataJsonArray, so setData must have been called
         * first; any exception is rethrown to the caller.
         */
        public void addData(JSONArray preToAddData) throws Exception {

            try {
                for (int i = 0; i < preToAddData.length(); i++) {
                    JSONObject jsonObj = preToAddData.getJSONObject(i);
                    dataJsonArray.put(jsonObj);
                }
            } catch (Exception e) {
                throw e;
            }

            this.setData(dataJsonArray);

        }

        /**
         * Stores the given array itself, so later changes to it appear in the list after a notify
         * call.
         */
        public void setData(JSONArray preJsonArray) {
            dataJsonArray = preJsonArray;
        }

        public DarlingtonRankAdapter(Context context) {
            mContext = context;
            baseApp = BaseApplication.getInstance();
            resourceUrl = mContext.getResources().getString(R.string.resource_url);
        }

        public int getCount() {

            // A null array counts as zero rows, so the list can be shown before any data arrives.
            return (dataJsonArray == null) ? 0 : dataJsonArray.length();

        }

        /**
         * Returns null when the position is outside the array, because the JSONException is
         * caught.
         */
        public Object getItem(int position) {
            try {
                return dataJsonArray.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given and caches its child views in the
         * tag, so recycled rows skip the findViewById lookups.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder imglistitemHolder = null;
            try {
                if (convertView == null) {
                    imglistitemHolder = new ViewHolder();

                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_darlington_rank_listview, parent, false);
                    imglistitemHolder.iv_pic = (RoundImageView) convertView.findViewById(R.id.iv_pic);
                    imglistitemHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    imglistitemHolder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
                    imglistitemHolder.tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
                    convertView.setTag(imglistitemHolder);
                } else {
                    imglistitemHolder = (ViewHolder) convertView.getTag();
                }

                JSONObject dataJsonObj = dataJsonArray.getJSONObject(position);

                // The rank is derived from the position: positions 0 to 2 get medal drawables, and
                // later ones get a dot with position + 1, so position 3 shows "4". The top three
                // clear their text because a recycled row may still carry a number from a lower
                // row.
                if (position==0){
                    imglistitemHolder.tv_ranking.setText("");
                    imglistitemHolder.tv_ranking.setBackgroundResource(R.drawable.rank_1);
                }else if (position==1){
                    imglistitemHolder.tv_ranking.setText("");
                    imglistitemHolder.tv_ranking.setBackgroundResource(R.drawable.rank_2);
                }else if (position==2){
                    imglistitemHolder.tv_ranking.setText("");
                    imglistitemHolder.tv_ranking.setBackgroundResource(R.drawable.rank_3);
                }else {
                    imglistitemHolder.tv_ranking.setBackgroundResource(R.drawable.iv_dot);
                    imglistitemHolder.tv_ranking.setText(""+(position+1));
                }

                // The image URL is resourceUrl followed by user_img. getString throws when
                // user_img is absent, and the catch below then skips setting the name and
                // checkpoint for that row.
                Picasso.with(mContext).load( resourceUrl + dataJsonObj.getString("user_img")).placeholder(R.drawable.navigation_drawer_icon).into(imglistitemHolder.iv_pic);
                // isNull is true for both a missing key and a JSON null, so either case gives
                // empty text.
                imglistitemHolder.tv_name.setText(dataJsonObj.isNull("name") ? "": dataJsonObj.getString("name"));
                imglistitemHolder.tv_danwei.setText(dataJsonObj.isNull("checkpoint") ? "": dataJsonObj.getString("checkpoint"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        public final class ViewHolder {
            public RoundImageView iv_pic;
            public TextView tv_name;
            public TextView tv_ranking;
            public TextView tv_danwei;
        }
    }
    class WeeklyListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long progress, long max) {

        }

        @Override
        public void taskFailed(int status, String result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void taskSuccessful(String result) {
            String msg = "成功";
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            try {

                // rankingList and own are read as strings holding JSON text and parsed again
                // further on.
                if (!TextUtils.isEmpty(result.toString())) {
                    JSONObject jsonObject = new JSONObject(result);
                    String rankingList = jsonObject.isNull("rankingList") ? "" : jsonObject.getString("rankingList");
                    // 返回的状态码
                    String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    // 错误信息
                    String error_msg = jsonObject.isNull("error_msg") ? "" : jsonObject.getString("error_msg");
                    String own = jsonObject.isNull("own") ? "" : jsonObject.getString("own");

                    // When own is present, a missing ranking or checkpoint shows "无" and a missing
                    // name shows empty text; when own is absent, name keeps its layout text.
                    if (!StringUtils.isNullOrEmpty(own)) {
                        JSONObject ownObject = new JSONObject(own);

                        tv_ranking.setText(ownObject.isNull("ranking")?"无":ownObject.getString("ranking"));
                        tv_name.setText(ownObject.isNull("name")?"":ownObject.getString("name"));
                        tv_danwei.setText(ownObject.isNull("checkpoint")?"无":ownObject.getString("checkpoint"));
                    }else {
                        tv_ranking.setText("无");
                        tv_danwei.setText("无");
                    }
                    // The header above is updated whatever the status; only "200" replaces the
                    // list, and a missing status_code becomes "", which does not match.
                    if (status_code.equals("200")) {

                        // The whole list is replaced, not appended to.
                        JSONArray dataJsarray = new JSONArray(rankingList);
                        adapter.setData(dataJsarray);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    msg = "Login Error : 服务器没有返回数据!";
                    showToastL("");
                }

            } catch (Exception e) {
                String strMsg = msg + result + e.getMessage();

            }

        }

        @Override
        public void taskCancel() {
            // Cancelling only dismisses the dialog; the list and header stay as they were.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

}
