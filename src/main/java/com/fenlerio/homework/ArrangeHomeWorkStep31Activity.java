/*
 * Lets the user pick items from a paged server list and passes the chosen ids on to the next
 * screen, together with the extras this screen received. onCreate builds the views and the
 * adapter, reads the intent extras (seeding the selection from "pgns"), and requests the first
 * page. Pull gestures move the start offset by limit and request again. Each request's handler
 * ignores its reply once start has moved on; it replaces the list at offset 0 and appends
 * otherwise. Row check boxes add ids to and remove them from the shared collectid set, which
 * addGames writes into the next intent.
 */
package com.fenlerio.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the header and footer refresh listener, so every gesture
 * and button lands in the methods below.
 */
public class ArrangeHomeWorkStep31Activity extends BaseActivity implements View.OnClickListener, PullUpRefreshView.OnFooterRefreshListener, PullUpRefreshView.OnHeaderRefreshListener{

    private ImageView ImageView_playing_back;
    private TextView gameTitle;
    private ListView lv_list;
    private PullUpRefreshView mRefreshView;
    private ArrangeHomeWorkStep3Adapter adapter;

    private TextView tv_next;
    private List<Integer> list;
    private String gameTimes;
    private String total;
    private String names;
    private String exers;
    private String name;
    private String end_time;
    private String begin_time;
    private String pgns;
    private String hw_id;
    private String finish;
    private String status;
    private String game_type;

    private String titleContext = "选择布置内容";
    /**
     * Gets the id of each row as getView binds it, so ids repeat whenever a row is rebound on
     * scrolling.
     */
    private List<String> boundIds = new ArrayList<String>();
    /**
     * Holds the selected ids across all loaded pages. It is seeded from the "pgns" extra, changed
     * by the row check boxes, and its toString form is what addGames sends on as "pgns".
     */
    private Set<String> collectid = new HashSet<>();
    /**
     * limit is the page size and start is the offset of the page last requested. Both are sent
     * with each request, so the pages run 0, 10, 20 and so on.
     */
    private int limit = 10;
    private int start = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the adapter must exist before a reply can arrive, and collectid must
        // be filled from the extras before rows bind, so that preselected ids show as checked.
        setView(R.layout.activity_creathomework_step31,false);
        initView();
        initData();
        getAllChess();
        initEvent();
    }

    private void initEvent() {
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    /**
     * A new handler is built per request and records the current start, which is how it later
     * recognises a stale reply.
     */
    private void getAllChess(){
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("start",start+"");
        params.put("limit",limit+"");
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getAllChessHttpTaskHandler());
        task.post(serverUrl+"/homework/getAllChess.do", params, null);
    }

    /**
     * Turns a JSON array string into one map per element, with an empty string for each null or
     * missing field and "checked" set to false. A malformed string throws.
     */
    private List<Map<String, Object>> getChess(String str) throws Exception{
        JSONArray array = new JSONArray(str);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < array.length(); i++){
            JSONObject obj = array.getJSONObject(i);
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("create_time",obj.isNull("create_time")?"":obj.getString("create_time"));
            map.put("name",obj.isNull("name")?"":obj.getString("name"));
            map.put("id",obj.isNull("id")?"":obj.getString("id"));
            map.put("fen",obj.isNull("fen")?"":obj.getString("fen"));
            map.put("content",obj.isNull("content")?"":obj.getString("content"));
            map.put("creater_id",obj.isNull("creater_id")?"":obj.getString("creater_id"));
            map.put("desc",obj.isNull("desc")?"":obj.getString("desc"));
            map.put("status",obj.isNull("status")?"":obj.getString("status"));
            map.put("checked",false);
            list.add(map);
        }
        return list;
    }

    @Override
    public void onFooterRefresh(PullUpRefreshView view) {
        // Moves to the next page before asking, for example from 10 to 20. The handler takes the
        // offset back if that page fails or comes back empty.
        start=start+limit;
        getAllChess();
    }

    @Override
    public void onHeaderRefresh(PullUpRefreshView view) {
        // Going back to offset 0 makes the handler replace the whole list instead of appending.
        start=0;
        getAllChess();
    }

    /**
     * Each extra is read only if present, so a missing key leaves its field null. A missing "Step"
     * leaves list null, and addGames reads list.
     */
    private void initData() {
        if(getIntent().hasExtra("Step")){
            list = getIntent().getIntegerArrayListExtra("Step");
        }
        if(getIntent().hasExtra("gameTimes")){
            gameTimes = getIntent().getStringExtra("gameTimes");
        }
        if(getIntent().hasExtra("total")){
            total = getIntent().getStringExtra("total");
        }
        if(getIntent().hasExtra("names")){
            names = getIntent().getStringExtra("names");
        }
        if(getIntent().hasExtra("exers")){
            exers = getIntent().getStringExtra("exers");
        }
        if(getIntent().hasExtra("name")){
            name = getIntent().getStringExtra("name");
        }
        if(getIntent().hasExtra("end_time")){
            end_time = getIntent().getStringExtra("end_time");
        }
        if(getIntent().hasExtra("begin_time")){
            begin_time = getIntent().getStringExtra("begin_time");
        }
        if(getIntent().hasExtra("pgns")){
            pgns = getIntent().getStringExtra("pgns");
            // An empty string or "[]" stands for no selection, so nothing is parsed and collectid
            // stays empty.
            if(!StringUtils.isNullOrEmpty(pgns) && !"[]".equals(pgns)){
                parsePgnIds(pgns);
            }
        }
        if(getIntent().hasExtra("hw_id")){
            hw_id = getIntent().getStringExtra("hw_id");
        }
        if(getIntent().hasExtra("finish")){
            finish = getIntent().getStringExtra("finish");
        }
        if(getIntent().hasExtra("status")){
            status = getIntent().getStringExtra("status");
        }
        if(getIntent().hasExtra("game_type")){
            game_type = getIntent().getStringExtra("game_type");
        }
    }

    /**
     * Expects a bracketed, comma-separated list and drops its first and last characters. For
     * example, "[12, 34]" becomes "12, 34", which splits and trims to the ids "12" and "34". This
     * is the same shape that a Set's toString produces.
     */
    public void parsePgnIds(String pgns){
        StringBuffer buffer = new StringBuffer(pgns);
        buffer.deleteCharAt(0);
        buffer.deleteCharAt(buffer.length()-1);
        String[] ids = buffer.toString().split(",");
        for(int i=0;i<ids.length;i++){
            collectid.add(ids[i].trim());
        }
    }

    private void initView() {
        gameTitle = findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(ArrangeHomeWorkStep31Activity.this);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(ArrangeHomeWorkStep31Activity.this);

        lv_list = findViewById(R.id.lv_list);
        mRefreshView = findViewById(R.id.refreshView);
        adapter=new ArrangeHomeWorkStep3Adapter(ArrangeHomeWorkStep31Activity.this);
        lv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.tv_next:
                addGames();
                break;
        }
    }
    /**
     * Needs at least one selected id. When the text of list contains the character 3, as in [1,
     * 3], it goes on to Step41; otherwise, as in [1, 2], it goes to Step61. Both intents carry the
     * same extras. An empty list starts nothing.
     */
    private void addGames() {
        if(collectid.size()<=0){
            showToastS("请选择棋谱");
            return;
        }
        if(list.size()>0){
            if(list.toString().indexOf("3") != -1){
                Intent intent = new Intent(this,ArrangeHomeWorkStep41Activity.class);
                intent.putExtra("Step",(Serializable)list);
                intent.putExtra("pgns",collectid.toString());
                intent.putExtra("gameTimes",gameTimes);
                intent.putExtra("total",total);
                intent.putExtra("names",names);
                intent.putExtra("exers",exers);
                intent.putExtra("name",name);
                intent.putExtra("end_time",end_time);
                intent.putExtra("begin_time",begin_time);
                intent.putExtra("hw_id",hw_id);
                intent.putExtra("finish",finish);
                intent.putExtra("status",status);
                intent.putExtra("game_type",game_type);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this,ArrangeHomeWorkStep61Activity.class);
                intent.putExtra("Step",(Serializable)list);
                intent.putExtra("pgns",collectid.toString());
                intent.putExtra("gameTimes",gameTimes);
                intent.putExtra("total",total);
                intent.putExtra("names",names);
                intent.putExtra("exers",exers);
                intent.putExtra("name",name);
                intent.putExtra("end_time",end_time);
                intent.putExtra("begin_time",begin_time);
                intent.putExtra("hw_id",hw_id);
                intent.putExtra("finish",finish);
                intent.putExtra("status",status);
                intent.putExtra("game_type",game_type);
                startActivity(intent);
            }
        }
    }

    /**
     * Holds the rows as a JSONArray and reads each field afresh when a row is drawn. Selection
     * state lives in the activity's collectid, not in the rows.
     */
    public class ArrangeHomeWorkStep3Adapter extends BaseAdapter{
        private JSONArray dataArray;
        private String cachePath;
        private String resourceUrl;
        private Context mContext;
        private BaseApplication baseApp = BaseApplication.getInstance();

        public ArrangeHomeWorkStep3Adapter(Context context){
            this.mContext = context;
        }

        public void setData(JSONArray dataArray){
            this.dataArray = dataArray;
        }

        /**
         * Appends to the array already held, so setData must have run first. It then hands the
         * same array back to setData, leaving that reference unchanged.
         */
        public void addData(JSONArray dataArray) throws Exception{
            try{
                for(int i=0;i<dataArray.length();i++){
                    JSONObject dataObj = dataArray.getJSONObject(i);
                    this.dataArray.put(dataObj);
                }
            }catch (Exception ex){
                throw ex;
            }
            setData(this.dataArray);
        }

        public int getCount() {
            return dataArray==null?0:dataArray.length();
        }

        /**
         * Returns null when there is no data yet or the index does not exist, because the
         * JSONException is caught.
         */
        public Object getItem(int i) {
            JSONObject dataDic = null;

            try {
                if (dataArray!=null) {
                    dataDic = dataArray.getJSONObject(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return dataDic;
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled through the ViewHolder stored in the view's tag. Any exception while
         * binding is swallowed, and the view is returned as far as it got.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            try{
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_arrangehomestep3_listview, parent, false);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.cb_jindu = (CheckBox) convertView.findViewById(R.id.cb_jindu);
                    holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                    holder.tv_pgn = (TextView) convertView.findViewById(R.id.tv_pgn);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }
                JSONObject dataDic = dataArray.getJSONObject(position);
                final String name = dataDic.isNull("name")?"":dataDic.getString("name");
                final String id = dataDic.isNull("id")?"":dataDic.getString("id");
                final String fen = dataDic.isNull("fen")?"":dataDic.getString("fen");
                final String content = dataDic.isNull("content")?"":dataDic.getString("content");
                final String creater_id = dataDic.isNull("creater_id")?"":dataDic.getString("creater_id");
                final String desc = dataDic.isNull("desc")?"":dataDic.getString("desc");
                final String status = dataDic.isNull("status")?"":dataDic.getString("status");

                boundIds.add(id);
                holder.tv_name.setText(name);
                holder.tv_desc.setText(desc);
                holder.tv_pgn.setText(content);
                holder.tv_pgn.setMaxLines(2);
                // The listener is replaced before setChecked runs, so when a recycled row changes
                // its checked state, the new listener fires for this row's id rather than the id
                // the view showed before. Setting the box to collectid.contains(id) then leaves
                // the set as it was.
                holder.cb_jindu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked) {
                            collectid.add(id);
                        } else {
                            collectid.remove(id);
                        }
                    }
                });
                holder.cb_jindu.setChecked(collectid.contains(id));
            }catch(Exception e){

            }
            return convertView;
        }

        /**
         * Caches the four child views of one row so that findViewById runs only when a row is
         * first inflated.
         */
        public final class ViewHolder {
            public TextView tv_name;
            public CheckBox cb_jindu;
            public TextView tv_desc;
            public TextView tv_pgn;
        }

    }

    class getAllChessHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        /**
         * Captured when the handler is created in getAllChess, after any change to start. If start
         * has changed by the time the reply arrives, a newer request owns the list and this reply
         * is dropped.
         */
        private final int requestStart = start;

        private void fail(String msg) {
            if (requestStart != start) {
                return;
            }
            // Takes back the offset that the failed page added. For example, a footer pull from 10
            // to 20 that fails returns start to 10, so the next pull asks for 20 again. A first
            // page at 0 is left as it is.
            if (start > 0) {
                start -= limit;
            }
            showToastS(TextUtils.isEmpty(msg) ? "加载失败" : msg);
            // Both indicators are closed because either gesture may have started this request.
            mRefreshView.onFooterRefreshComplete();
            mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
        }

        @Override
        public void progressUpdate(long progress, long max) {

        }

        @Override
        public void taskSuccessful(String result) {
            if (requestStart != start) {
                return;
            }
            try {
                if(!TextUtils.isEmpty(result)) {// 返回成功，开始处理返回的数据
                    JSONObject obj = new JSONObject(result);
                    String status_code = obj.isNull("status_code")?"":obj.getString("status_code");
                    String data = obj.isNull("data")?"":obj.getString("data");
                    if(status_code.equals("200")) { // 请求成功
                        JSONArray dataArray = new JSONArray(data);
                        // Offset 0 comes from onCreate or a header pull and replaces the rows. Any
                        // other offset came from a footer pull and appends.
                        if(start==0){
                            adapter.setData(dataArray);
                            adapter.notifyDataSetInvalidated();
                        }else{
                            if(dataArray.length()>0){
                                adapter.addData(dataArray);
                            }else{
                                // An empty page after the first one means there is nothing further
                                // to load; the offset goes back so the next pull asks again.
                                start -= limit;
                                showToastL("已经是最后一条数据了！");
                            }
                        }
                        // Runs on both the replace and append paths, after the data is in place,
                        // so the list redraws with the new rows.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        mRefreshView.onFooterRefreshComplete();
                        mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
                    }else{
                        // 接口返回的失败信息
                        String errorMsg = obj.isNull("error_msg")?"":obj.getString("error_msg");
                        fail(errorMsg);
                    }
                }
            } catch(Exception ex) {
                // A malformed reply or a failure inside addData comes here. The list is redrawn
                // with whatever was stored, and fail then rolls back the offset and closes the
                // indicators.
                adapter.notifyDataSetChanged();
                fail(ex.getMessage());
            }
        }

        @Override
        public void taskFailed(int errorCode, String msg) {
            // Network failures follow the same path as server errors: the stale check, the offset
            // roll-back, a toast, and closing both indicators.
            fail(msg);
        }

        @Override
        public void taskCancel() {

        }
    }


}
