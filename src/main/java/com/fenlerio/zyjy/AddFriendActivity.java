/*
 * Searches users by name a page at a time and lets the user send a friend request from any listed
 * row. Four things call addFriend: the keyword box, the pull-down and pull-up gestures, and a
 * successful friend request. addFriend posts the trimmed keyword with the shared offset start and
 * page size limit. FriendListHttpTaskHandler then replaces the adapter's rows when start is 0 and
 * appends them otherwise. start is the only paging state: gestures and keyword edits move it
 * before the request, and loadFailed steps it back by one page when a load fails.
 */
package com.fenlerio.zyjy;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.squareup.picasso.Picasso;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener, PullUpRefreshView.OnFooterRefreshListener, PullUpRefreshView.OnHeaderRefreshListener{
    private TextView textViewTitle;
    private String titleContext = "添加好友";
    private ListView friendList; // 列表
    private ImageView gameHallBack;

    private LoadingDialogControl loadingDialog;
    private AddFriendListAdapter adapter;
    private PullUpRefreshView mRefreshView; // 下拉刷新
    /**
     * limit is the page size sent to the server and start is the offset of the page being
     * requested; start moves in steps of limit, for example 0, 10, 20, and is reset to 0 for a
     * fresh search.
     */
    private int limit = 10, start = 0; // 每次加载数量
    private EditText et_keyword; // 输入框
    private TextView tv_cancle; // 清空
    /**
     * Binds the search results, kept as a JSONArray of user objects, to rows of
     * item_addfriend_list and sends the friend request for a row; it reads and clears the
     * activity's keyword box and calls its addFriend, so it works only as an inner class of this
     * activity.
     */
    public class AddFriendListAdapter extends BaseAdapter{
        private Context mContext;
        private JSONArray dataJsonArray;
        private BaseApplication baseApp;
        private String resourceUrl;
        public AddFriendListAdapter(Context context) {
            this.mContext = context;
            baseApp = BaseApplication.getInstance();
            resourceUrl = mContext.getResources().getString(R.string.resource_url);
        }
        /**
         * Appends each object of jsonArray to the current array in place, so an earlier setData
         * must have supplied that array; an element that is not a JSON object stops the loop,
         * keeps the rows added so far and passes the exception to the caller.
         */
        public void addData(JSONArray jsonArray) throws Exception {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJSONObject = jsonArray.getJSONObject(i);
                    this.dataJsonArray.put(itemJSONObject);
                }
            } catch (Exception e) {
                throw e;
            }
            setData(this.dataJsonArray);
        }
        public void setData(JSONArray jsonArray) {
            this.dataJsonArray = jsonArray;
        }
        @Override
        public int getCount() {
            // A null array, before the first result arrives, counts as zero rows.
            return dataJsonArray == null ? 0 : dataJsonArray.length();
        }
        @Override
        public Object getItem(int position) {
            // An index outside the array is caught as a JSONException and yields null instead of
            // throwing.
            try {
                return dataJsonArray.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row inflates the layout and caches its views in a
            // ViewHolder tag, while a reused row takes the holder back from the tag and is rebound
            // with the data at position.
            ViewHolder holder = null;
            try {
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_addfriend_list, parent, false);
                    holder.image_friend = (ImageView) convertView.findViewById(R.id.image_friend); // 头像
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name); // 昵称
                    holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level); // 等级
                    holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe); // 简介
                    holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state); // 状态
                    holder.tv_describe_state = (TextView) convertView.findViewById(R.id.tv_describe_state); // 个人简介
                    holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score); // 总积分
                    holder.tv_tianjia = (TextView) convertView.findViewById(R.id.tv_tianjia); // 添加
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Every field below falls back to an empty string when missing or JSON null; any
                // other exception is caught at the end, which leaves the row partly bound but
                // still returned.
                JSONObject itemJSONObject = dataJsonArray.getJSONObject(position);
                String user_name = itemJSONObject.isNull("user_name") ? "" : itemJSONObject.getString("user_name");
                String user_id = itemJSONObject.isNull("user_id") ? "" : itemJSONObject.getString("user_id");
                String friend_limit = itemJSONObject.isNull("friend_limit") ? "" : itemJSONObject.getString("friend_limit");
                //头像
                Picasso.with(mContext).load(resourceUrl + (itemJSONObject.isNull("face_img") ? "" : itemJSONObject.getString("face_img"))).placeholder(R.drawable.navigation_drawer_icon).into(holder.image_friend);
                // 昵称
                holder.tv_name.setText(itemJSONObject.isNull("real_name") ? "" : itemJSONObject.getString("real_name"));
                // 个人简介
                holder.tv_describe.setText(itemJSONObject.isNull("nice_name") ? "" : itemJSONObject.getString("nice_name"));
                // 等级
                if (StringUtils.isNullOrEmpty(itemJSONObject.isNull("level") ? "" : itemJSONObject.getString("level"))){
                    // A missing or empty level shows as LV0; otherwise the raw value is appended,
                    // so level 3 gives LV3.
                    holder.tv_level.setText("LV" + "0");
                } else {
                    holder.tv_level.setText("LV" + (itemJSONObject.isNull("level") ? "" : itemJSONObject.getString("level")));
                }
                // 积分
                holder.tv_score.setText(itemJSONObject.isNull("cur_score") ? "" : itemJSONObject.getString("cur_score"));
                // The listener is replaced on every bind and captures this row's id, name and
                // friend_limit, so a recycled row never sends the request for the user it showed
                // before.
                holder.tv_tianjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        add(user_id, user_name, friend_limit);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Holds the views found once per inflated row, so rebinding skips findViewById.
         */
        public final class ViewHolder { // 优化listview
            public ImageView image_friend;
            public TextView tv_name, tv_level, tv_describe, tv_state, tv_describe_state, tv_score,tv_tianjia;
        }

        /**
         * Posts the chosen user's id, name and friend_limit to friend/addFriend.do; the result
         * arrives in getAddHttpTaskHandler.
         */
        private void add(String user_id, String user_name, String friend_limit) {
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            params.put("friendId", user_id);
            params.put("friendName", user_name);
            params.put("friendLimit", friend_limit);
            HttpPostTask httpPostTask = new HttpPostTask();
            httpPostTask.setTaskHandler(new getAddHttpTaskHandler());
            httpPostTask.post(serverUrl + "friend/addFriend.do", params, null);
        }

        /**
         * Only a status_code of 200 counts as success; an empty response does nothing, a different
         * code or unparsable JSON shows the failure toast, and failed or cancelled transfers are
         * ignored.
         */
        class getAddHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

            @Override
            public void taskSuccessful(String jsonString) {
                try{
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonDataObject = new JSONObject(jsonString);
                        String status_code = jsonDataObject.isNull("status_code")?"":jsonDataObject.getString("status_code");
                        String data = jsonDataObject.isNull("data")?"":jsonDataObject.getString("data");
                        if (status_code.equals("200")){
                            // 添加成功
                            Toast.makeText(mContext, "添加好友成功！", Toast.LENGTH_SHORT).show();
                            // Clearing the keyword also fires the keyword watcher, which resets
                            // start to 0, so the reload below asks for the first page of the
                            // unfiltered list.
                            et_keyword.setText("");
                            addFriend();
                            hideInputMethod();
                        } else {
                            // 添加失败
                            Toast.makeText(mContext, "添加好友失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "添加好友失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void taskCancel() {

            }

            @Override
            public void taskFailed(int status_code, String statusMessage) {

            }

            @Override
            public void progressUpdate(long progress, long total) {

            }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initEvent and addFriend, which use the refresh view and keyword box it assigns.
        setView(R.layout.activity_friend_add,false);
        initView();
        initEvent();
        addFriend();
    }

    private void initEvent() {
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        // Stamps the refresh view with the current time; each completed load stamps it again.
        mRefreshView.setLastUpdated(new Date().toLocaleString());
        // Every change of the keyword re-runs the search from the first page, so start is reset
        // here.
        et_keyword.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                //s 输入结束呈现在输入框中的信息
                start = 0;
                addFriend();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Requests one page of users whose name matches the trimmed keyword, with start and limit sent
     * as strings; for example an empty userName, limit 10 and start 20 asks for the third page of
     * all users.
     */
    private void addFriend() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("userName", et_keyword.getText().toString().trim());
        params.put("limit", "" + limit);
        params.put("start", "" + start);
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new FriendListHttpTaskHandler());
        httpPostTask.post(serverUrl + "friend/findFriendList.do", params, null);
    }

    /**
     * 场景界面初始化
     */
    private void initView() {
        textViewTitle = (TextView) this.findViewById(R.id.textViewTitle); // 控件

        gameHallBack = (ImageView) this.findViewById(R.id.gameHallBack); // 返回
        gameHallBack.setOnClickListener(this);

        tv_cancle = (TextView) this.findViewById(R.id.tv_cancle); // 清空
        tv_cancle.setOnClickListener(this);

        textViewTitle.setText(titleContext);
        et_keyword = (EditText) this.findViewById(R.id.et_keyword); // 输入框

        friendList = (ListView) this.findViewById(R.id.lv_list); // 列表
        mRefreshView = (PullUpRefreshView) this.findViewById(R.id.refreshView); // 刷新
        adapter = new AddFriendListAdapter(AddFriendActivity.this);
        friendList.setAdapter(adapter);

        // The loading dialog shown here is dismissed by the first list response, whether it
        // succeeds or fails.
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gameHallBack) { // 返回
            quit();
        } else if (id == R.id.tv_cancle) { // 清空
            // Setting the empty text triggers the keyword watcher, which reloads the first page.
            et_keyword.setText(""); // 清空
            hideInputMethod();
        }
    }

    /**
     * Receives each page from friend/findFriendList.do; start still holds the offset of the
     * request that produced it, and that offset decides between replacing and appending the rows.
     */
    class FriendListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String jsonString) {
            loadingDialog.dismiss();
            try {

                if (!TextUtils.isEmpty(jsonString.toString())) {
                    JSONObject jsonDataObject = new JSONObject(jsonString);
                    String data = jsonDataObject.isNull("data")?"":jsonDataObject.getString("data");
                    String status_code = jsonDataObject.isNull("status_code")?"":jsonDataObject.getString("status_code");
                    if (status_code.equals("200")) {
                        // getString returns the data array as its JSON text, which is parsed back
                        // into a JSONArray here.
                        JSONArray jsonArray = new JSONArray(data);
                        // Offset 0 means a new search or a pull-down, so the rows are replaced;
                        // any other offset is a further page, which is appended only when it is
                        // not empty.
                        if(start == 0){ // 每次开始加载的角标
                            adapter.setData(jsonArray);
                            adapter.notifyDataSetInvalidated();
                        }else{
                            if(jsonArray.length() > 0){
                                adapter.addData(jsonArray);
                            }else{
                                showToastL("已经是最后一条数据了！");
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // 上下拉刷新
                        mRefreshView.onFooterRefreshComplete();
                        // Both refresh indicators are completed, whichever gesture started the
                        // load.
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    } else {
                        loadFailed();
                        Toast.makeText(AddFriendActivity.this, "失败了！！！", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                // Parse errors show a message, and the list keeps its previous rows.
                String err = "成功" + jsonString + e.getMessage();
                loadFailed();
                Toast.makeText(AddFriendActivity.this, "失败了！！！", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void taskCancel() {

        }

        /**
         * A failed transfer is handled like a failed status code: the dialog closes and the offset
         * steps back one page.
         */
        @Override
        public void taskFailed(int status_code, String statusMessage) {
            loadingDialog.dismiss();
            loadFailed();
            Toast.makeText(AddFriendActivity.this, "失败了！！！", Toast.LENGTH_LONG).show();

        }

        @Override
        public void progressUpdate(long progress, long total) {

        }
    }

    /**
     * Undoes the offset step of a failed page load so the same page can be requested again, for
     * example start 20 goes back to 10; offset 0 is left alone. It also stops both refresh
     * indicators.
     */
    private void loadFailed() {
        if (start > 0) {
            start -= limit;
        }
        mRefreshView.onFooterRefreshComplete();
        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
    }

    // 上拉加载
    @Override
    public void onFooterRefresh(PullUpRefreshView view) {
        // 调用获得下一页的接口
        start += limit;
        // Advances by one page before requesting, for example from 10 to 20.
        addFriend();
    }

    // 下拉刷新
    @Override
    public void onHeaderRefresh(PullUpRefreshView view) {
        // Pull-down restarts from offset 0, so the response replaces all rows.
        start = 0;
        addFriend();
    }
}
