/*
 * Shows a list of classes held in a JSONArray and opens a class's room when its enter button is
 * tapped. setData or addData fill the shared array, and getCount, getItem and getView read from
 * it. getView copies each object's school_name, name, person and create_time into a recycled row,
 * and wires the row's enter button to start ClassGameActivity with that row's room_id. A separate
 * path, initData, posts a hwId to the server's homework endpoint. Its getHomeWorkHandler parses
 * the JSON reply and, when status_code is "200", forwards the data fields as string extras to
 * CreateHomeWork1Activity.
 */
package com.fenlerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.fenlerio.chess.ClassGameActivity;
import com.fenlerio.homework.CreateHomeWork1Activity;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassAdapter extends BaseAdapter {
    /**
     * Row objects shared by every adapter method; null until setData is called, which getCount
     * reports as zero rows.
     */
    private JSONArray dataArray;
    private String resourceUrl;  //资源
    private String cachePath;
    private Context mContext;
    private BaseApplication baseApp = BaseApplication.getInstance();

    /**
     * The context is kept for inflating rows, reading resources and calling startActivity, which
     * is done with no extra intent flags.
     */
    public ClassAdapter(Context mContext) {
        this.mContext = mContext;
        this.resourceUrl = mContext.getResources().getString(R.string.resource_url);
    }

    public void setData(JSONArray dataJsonArray) {
        this.dataArray = dataJsonArray;
    }

    /**
     * Appends each object of jsonArray to the end of the current array, in order and without
     * checking for duplicates. An object passed twice shows twice. dataArray must already be set
     * by setData. A JSON error is rethrown to the caller, and objects appended before the failing
     * index stay in the list. Nothing here calls notifyDataSetChanged, so the caller must do it
     * for the list to redraw.
     */
    public void addData(JSONArray jsonArray) throws Exception {
        try {
            for (int i = 0; i<jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                dataArray.put(jo);
            }
        }
        catch (Exception e) {
            throw e;
        }
        // Stores the same array object again; nothing is copied.
        setData(dataArray);
    }

    @Override
    public int getCount() {
        return (dataArray == null) ? 0 : dataArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no data is set or getJSONObject throws, such as for an index past the
        // end or an element that is not an object.
        JSONObject obj = null;
        try {
            if (dataArray != null) {
                obj = dataArray.getJSONObject(position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; because addData only appends, ids of rows already shown
        // do not shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {
            // A fresh row is inflated only when no recycled view is offered. Its five TextViews
            // are cached in a holder kept as the view's tag, so recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater mInflater = LayoutInflater.from(mContext);
                convertView = mInflater.inflate(R.layout.item_class_inner_list, parent, false);

                holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);//班级简介
                holder.tv_online = (TextView) convertView.findViewById(R.id.tv_online);//在线人数
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//班级名
                holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);//创建时间
                holder.tv_inBtn = (TextView) convertView.findViewById(R.id.tv_inBtn);//进入按钮

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each field below becomes "" when the key is missing or holds JSON null, since isNull
            // is true in both cases. getString turns numbers into text, so a person value of 12
            // shows as "12".
            JSONObject jsonObject = dataArray.getJSONObject(position);
            // Declared final so the click listener created below can capture room_id.
            final String room_id;
            final String room_name;
            final String school_id;
            final String create_time;
            final String update_time;
            final String user_id;
            final String person;
            final String class_id;
            final String name;
            final String school_name;
            final String id;

            if(jsonObject.isNull("room_id")){
                room_id="";
            }else {
                room_id=jsonObject.getString("room_id");
            }
            if(jsonObject.isNull("room_name")){
                room_name="";
            }else {
                room_name=jsonObject.getString("room_name");
            }
            if(jsonObject.isNull("school_id")){
                school_id="";
            }else {
                school_id=jsonObject.getString("school_id");
            }
            if(jsonObject.isNull("create_time")){
                create_time="";
            }else {
                create_time=jsonObject.getString("create_time");
            }
            if(jsonObject.isNull("update_time")){
                update_time="";
            }else {
                update_time=jsonObject.getString("update_time");
            }
            if(jsonObject.isNull("user_id")){
                user_id="";
            }else {
                user_id=jsonObject.getString("user_id");
            }
            if(jsonObject.isNull("person")){
                person="";
            }else {
                person=jsonObject.getString("person");
            }
            if(jsonObject.isNull("class_id")){
                class_id="";
            }else {
                class_id=jsonObject.getString("class_id");
            }
            if(jsonObject.isNull("name")){
                name="";
            }else {
                name=jsonObject.getString("name");
            }
            if(jsonObject.isNull("school_name")){
                school_name="";
            }else {
                school_name=jsonObject.getString("school_name");
            }
            if(jsonObject.isNull("id")){
                id="";
            }else {
                id=jsonObject.getString("id");
            }

            // The school name goes into tv_context, and the person count goes into the online
            // field.
            holder.tv_context.setText(school_name);
            holder.tv_name.setText(name);
            holder.tv_online.setText(person);
            holder.tv_time.setText(create_time);
            // A new listener is set on every bind. A recycled row's button therefore opens the
            // room of the position it now shows, not the one it was first inflated for.
            holder.tv_inBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The room_id extra is "" when the row had no room_id.
                    Intent intent = new Intent(mContext, ClassGameActivity.class);
                    intent.putExtra("room_id", room_id);
                    mContext.startActivity(intent);
                }
            });
        }
        catch (Exception e) {}
        // The view is returned even if binding threw partway. A recycled row then keeps whatever
        // text was already set on it.
        return convertView;
    }

    /**
     * Holds the row's looked-up views so each bind avoids searching the view tree again.
     */
    public final class ViewHolder {
        public TextView tv_context ;
        public TextView tv_online;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_inBtn;
    }
    /**
     * Sends hwId as the single post parameter to server_url plus the getHomeWork path. The reply
     * is handled asynchronously by getHomeWorkHandler, which starts the next screen itself.
     */
    private void initData(String hwId) {
        ArrayMap<String, String> paramsMap = new ArrayMap<String, String>();
        paramsMap.put("hwId", hwId);
        HttpPostTask httpTask = new HttpPostTask();
        httpTask.setTaskHandler(new getHomeWorkHandler());
        String serverUrl = mContext.getResources().getString(R.string.server_url);
        httpTask.post(serverUrl+"/homework/getHomeWork.do", paramsMap, null);
    }
    /**
     * Turns the homework reply into an Intent for CreateHomeWork1Activity. It assumes the body is
     * a JSON object whose data field holds another JSON object.
     */
    class getHomeWorkHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            // Logs the raw reply at error level, whatever its content.
            Log.e("--chess-->", "布置作业："+result);
            try {
                if(!TextUtils.isEmpty(result.toString())){
                    JSONObject jsonObject = new JSONObject(result);
                    String data;
                    if(jsonObject.isNull("data")){
                        data="";
                    }else {
                        data=jsonObject.getString("data");
                    }
                    String status_code;
                    if(jsonObject.isNull("status_code")){
                        status_code="";
                    }else {
                        status_code=jsonObject.getString("status_code");
                    }
                    String errorMsg;
                    if(jsonObject.isNull("error_msg")){
                        errorMsg="";
                    }else {
                        errorMsg=jsonObject.getString("error_msg");
                    }

                    // Only a status_code of exactly "200" leads on to navigation; any other code,
                    // or a missing one read as "", does nothing.
                    if (status_code.equals("200")){
                        // The data field arrives as a string and is parsed a second time. If it is
                        // not a JSON object, the JSONException lands in the catch below and no
                        // screen opens.
                        JSONObject dataObj=new JSONObject(data);
                        String total;
                        if(dataObj.isNull("total")){
                            total="";
                        }else {
                            total=dataObj.getString("total");
                        }
                        String names;
                        if(dataObj.isNull("names")){
                            names="";
                        }else {
                            names=dataObj.getString("names");
                        }
                        String exers;
                        if(dataObj.isNull("exers")){
                            exers="";
                        }else {
                            exers=dataObj.getString("exers");
                        }
                        String name;
                        if(dataObj.isNull("name")){
                            name="";
                        }else {
                            name=dataObj.getString("name");
                        }
                        String end_time;
                        if(dataObj.isNull("end_time")){
                            end_time="";
                        }else {
                            end_time=dataObj.getString("end_time");
                        }
                        String pgns;
                        if(dataObj.isNull("pgns")){
                            pgns="";
                        }else {
                            pgns=dataObj.getString("pgns");
                        }
                        String begin_time;
                        if(dataObj.isNull("begin_time")){
                            begin_time="";
                        }else {
                            begin_time=dataObj.getString("begin_time");
                        }
                        String hw_id;
                        if(dataObj.isNull("hw_id")){
                            hw_id="";
                        }else {
                            hw_id=dataObj.getString("hw_id");
                        }
                        String finish;
                        if(dataObj.isNull("finish")){
                            finish="";
                        }else {
                            finish=dataObj.getString("finish");
                        }
                        String status;
                        if(dataObj.isNull("status")){
                            status="";
                        }else {
                            status=dataObj.getString("status");
                        }
                        String game_times;
                        if(dataObj.isNull("game_times")){
                            game_times="";
                        }else {
                            game_times=dataObj.getString("game_times");
                        }
                        String game_type;
                        if(dataObj.isNull("game_type")){
                            game_type="";
                        }else {
                            game_type=dataObj.getString("game_type");
                        }
                        // Every extra is a String, "" for absent fields, so the receiving activity
                        // must read each one as a string; numeric fields such as total arrive as
                        // text.
                        Intent intent = new Intent(mContext, CreateHomeWork1Activity.class);
                        intent.putExtra("total",total);
                        intent.putExtra("names", names);
                        intent.putExtra("exers", exers);
                        intent.putExtra("name", name);
                        intent.putExtra("end_time",end_time);
                        intent.putExtra("pgns", pgns);
                        intent.putExtra("begin_time",begin_time);
                        intent.putExtra("hw_id", hw_id);
                        intent.putExtra("finish",finish);
                        intent.putExtra("status", status);
                        intent.putExtra("game_times",game_times);
                        intent.putExtra("game_type", game_type);
                        mContext.startActivity(intent);
                    }
                }
            }catch (Exception e){
                String  msg = "成功" + result + e.getMessage();
            }
        }

        /**
         * A failed request gives no feedback, and no screen is opened.
         */
        @Override
        public void taskFailed(int errorCode, String errorMsg) {

        }

        /**
         * Upload and download progress is ignored.
         */
        @Override
        public void progressUpdate(long progress, long sumValue) {

        }

        /**
         * Cancelling the request has no effect beyond no screen opening.
         */
        @Override
        public void taskCancel() {

        }
    }
}
