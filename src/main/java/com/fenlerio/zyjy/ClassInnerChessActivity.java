/*
 * Lets a student pick one of their class rooms from a drop-down and lists that room's tables.
 * onCreate opens a loading dialog and requests main/getStudentClassRoom.do. The response fills the
 * drop-down with a 请选择 entry followed by one entry per room. Choosing a room posts its teacher and
 * class ids to chessroom/getTable.do, and the result replaces the ClassAdapter rows; choosing 请选择
 * empties the list. teacher_id and class_id keep the last chosen room.
 */
package com.fenlerio.zyjy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.adapter.ClassAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.DropDownView;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassInnerChessActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_list;
    private ClassAdapter adapter;
    private LoadingDialogControl loadingDialog;
    private DropDownView id_ddv; // 下拉列表控件
    private ImageView gameHallBack;
    /**
     * Both ids stay empty until a room is chosen in the drop-down.
     */
    private String teacher_id = "", class_id = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_class_duiyi, false);
        // The dialog is created before the room request is sent, so the response handler normally
        // finds it; the handlers still check it for null.
        showDialog();
        initView();
        initData();
        // initEvent runs after initView because it attaches its listener to the drop-down that
        // initView looks up.
        initEvent();
    }

    private void initEvent(){
        id_ddv.setOnItemClickListener(new DropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(Map<String, Object> chooseItemMap, int position, int id) {
                // The placeholder entry has no user_id key, so it must be handled here; in the
                // else branch, toString would be called on its null user_id.
                if ("请选择".equals(chooseItemMap.get("group_name").toString())) {
                    if (adapter != null) {
                        try {
                            adapter.setData(new JSONArray());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The room's user_id is sent as the teacher and its id as the class.
                    teacher_id = chooseItemMap.get("user_id").toString();
                    class_id = chooseItemMap.get("group_id").toString();
                    getTable(teacher_id, class_id);
                }

            }
        });
    }

    /**
     * Posts class_id, teacher_id and a fixed iden of 1; the tables arrive in
     * getTableHttpTaskHandler.
     */
    private void getTable(String user_id,String group_id){
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("class_id", group_id);
        params.put("teacher_id", user_id);
        params.put("iden", "1");
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new getTableHttpTaskHandler());
        httpPostTask.post(serverUrl + "chessroom/getTable.do", params, null);
    }

    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    /**
     * Sends no parameters; getStudentClassRoomHttpTaskHandler handles the response.
     */
    private void initData(){
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new getStudentClassRoomHttpTaskHandler());
        httpPostTask.post(serverUrl + "main/getStudentClassRoom.do", params, null);
    }

    /**
     * Turns the data array into drop-down entries with 请选择 always first. Each room maps shortName
     * to group_name and id to group_id, and copies user_id and coach_id; missing or null fields
     * become empty strings, and checked is false. For example [{shortName: A, id: 7, user_id: 3}]
     * gives the placeholder plus {group_name A, group_id 7, user_id 3, coach_id empty}. Text that
     * is not a JSON array throws JSONException.
     */
    private List<Map<String, Object>> initRoomData(String data) throws JSONException {
        List<Map<String, Object>> roomResult = new ArrayList<>();
        JSONArray roomJSONArray = new JSONArray(data);
        Map<String, Object> roomMapAll = new HashMap<String, Object>();
        roomMapAll.put("group_name", "请选择");
        roomMapAll.put("group_id", "");
        roomResult.add(roomMapAll);
        for (int i = 0; i < roomJSONArray.length(); i++) {
            Map<String, Object> roomMap = new HashMap<String, Object>();
            JSONObject roomJSONObject = roomJSONArray.getJSONObject(i);
            roomMap.put("group_name", roomJSONObject.isNull("shortName") ? "" : roomJSONObject.getString("shortName"));
            roomMap.put("group_id", roomJSONObject.isNull("id") ? "" : roomJSONObject.getString("id"));
            roomMap.put("user_id", roomJSONObject.isNull("user_id") ? "" : roomJSONObject.getString("user_id"));
            roomMap.put("coach_id", roomJSONObject.isNull("coach_id") ? "" : roomJSONObject.getString("coach_id"));
            roomMap.put("checked", false);
            roomResult.add(roomMap);
        }
        return roomResult;
    }
    private void initView(){
        gameHallBack = (ImageView) this.findViewById(R.id.gameHallBack); // 返回
        gameHallBack.setOnClickListener(this);

        lv_list = (ListView) this.findViewById(R.id.lv_list); // 列表
        adapter = new ClassAdapter(this);
        lv_list.setAdapter(adapter);

        // 下拉列表
        id_ddv = (DropDownView) this.findViewById(R.id.id_ddv);
        // The drop-down shows the placeholder text until the room list is loaded and a room is
        // chosen.
        id_ddv.setText("请选择");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gameHallBack) {
            quit();
        }
    }


    /**
     * The dialog is dismissed on success and on failure; the data field is used without any status
     * code check, and a parse error leaves the drop-down without entries.
     */
    class getStudentClassRoomHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String jsonString) {
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
            try {

                if (!TextUtils.isEmpty(jsonString.toString())) {
                    JSONObject jsonDataObject = new JSONObject(jsonString);
                    // getString returns the array's JSON text, which initRoomData parses again; a
                    // missing data field gives an empty string, and parsing that fails.
                    String data = jsonDataObject.isNull("data")?"":jsonDataObject.getString("data");
                    id_ddv.setupDataList(initRoomData(data));
                }
            } catch (Exception e) {
                String err = "成功" + jsonString + e.getMessage();
            }

        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void taskFailed(int status_code, String statusMessage) {
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }

        }

        @Override
        public void progressUpdate(long progress, long total) {

        }
    }

    /**
     * Replaces the table list with the returned array; if the response cannot be parsed the list
     * is emptied instead, while failed or cancelled requests leave the list as it was.
     */
    class getTableHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String jsonString) {
            try {
                if (!TextUtils.isEmpty(jsonString.toString())) {
                    JSONObject jsonDataObject = new JSONObject(jsonString);
                    String data = jsonDataObject.isNull("data")?"":jsonDataObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    adapter.setData(jsonArray);
                    adapter.notifyDataSetInvalidated();
                    adapter.notifyDataSetChanged();

                }
            } catch (Exception e) {
                String err = "成功" + jsonString + e.getMessage();
                try {
                    adapter.setData(new JSONArray());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                adapter.notifyDataSetChanged();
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
