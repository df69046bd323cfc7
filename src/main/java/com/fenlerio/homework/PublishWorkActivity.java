/*
 * Publishes one homework, identified by the hwId extra, to chosen classes with a start and an end
 * date. onCreate reads the id, builds the views with today's date as the start, and requests the
 * class list. Its handler turns each group into a map marked unchecked and hands the list to the
 * multi-select layout. Tapping either date field opens a wheel popup that writes a yyyy-MM-dd date
 * back into that field. Tapping tv_1 checks the date order, that both dates are set and that at
 * least one class is chosen, then joins the selected group ids and posts them; a "200" reply
 * closes the screen.
 */
package com.fenlerio.homework;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.MultiSelectLayout;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.wheelview.DateUtils;
import com.fenlerio.wheelview.JudgeDate;
import com.fenlerio.wheelview.ScreenInfo;
import com.fenlerio.wheelview.WheelMain;
import com.fenlerio.zysj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布作业分界面
 */

public class PublishWorkActivity extends BaseActivity implements View.OnClickListener {
    private String titleContext = "发布作业";
    private String pickedTime;
    private LoadingDialogControl loadingDialog;
    private String hwid;
    private TextView tv_startTime;
    private TextView tv_endTime;
    private MultiSelectLayout id_msl;// 多选标签
    /**
     * Rebuilt from each class-list response by initData(JSONArray) and then passed to
     * id_msl.setupMultiSelectMapList.
     */
    List<Map<String, Object>> mMultiSelectMapListOut;
    private TextView tv_1;
    private TextView tv_2;
    /**
     * Holds the comma-joined group ids of the current selection, set in onClick just before submit
     * wraps them in brackets.
     */
    private String groupids = "";
    //主标题
    private TextView gameTitle;
    //返回
    private ImageView ImageView_playing_back;
    private WheelMain wheelMainDate;// 时间滚轮控件

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_publish_work, false);
        initData();
        initView();
        // init posts the class request only after initView has assigned id_msl, which the response
        // handler fills.
        init();
    }

    //进度弹框显示
    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("发布中...");
        loadingDialog.show();
    }

    /**
     * This form overloads initData(JSONArray) and only reads the homework id; hwid stays null
     * without the extra.
     */
    private void initData() {
        if (getIntent().hasExtra("hwId")) {
            hwid = getIntent().getStringExtra("hwId");
        }
    }

    private void init() {
        ArrayMap<String, String> args = new ArrayMap<String, String>();
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getGradeHttpTaskHandler());
        // No parameters are sent; the class list comes back in the data field of the JSON reply.
        task.post(serverUrl + "homework/getGrade.do", args, null);
    }

    /**
     * 布置作业
     */

    private void submit() {
        // showDialog creates a fresh loadingDialog on each call, and SubmitHttpTaskHandler
        // dismisses whichever one the field holds.
        showDialog();
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("hwId", hwid);
        // The dates are sent exactly as displayed, which is the yyyy-MM-dd form written by the
        // picker or by initView.
        params.put("beginTime", tv_startTime.getText().toString());
        params.put("endTime", tv_endTime.getText().toString());
        // Example: groupids "3,7" is sent as "[3,7]".
        params.put("groupIds", "[" + groupids + "]");
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new SubmitHttpTaskHandler());
        task.post(serverUrl + "homework/publishHomeWork.do", params, null);
    }

    private void initView() {
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        id_msl = (MultiSelectLayout) findViewById(R.id.id_msl);
        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        // The start field is prefilled with the current date, so checkOut accepts it until a
        // rejected pick clears it.
        tv_startTime.setText(DateUtils.formateStringH(StringUtils.getStringDate(), "yyyy-MM-dd"));
    }

    /**
     * Returns false, with a toast, only when both strings parse and the begin date is after the
     * end date; equal dates pass. Example: a begin on the 10th and an end on the 1st of the same
     * month make after true, so the result is false.
     */
    private Boolean dateOrder(String beginTime, String endTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = df.parse(beginTime);
            dt2 = df.parse(endTime);
        } catch (Exception exception) {

        }
        // 日期无法解析时交由 checkOut 校验
        if (dt1 == null || dt2 == null) {
            return true;
        }
        if (dt1.after(dt2)) {
            showToastS("截止日期不能早于开始日期");
            return false;//后者早于前者
        } else {

            return true;//前者早于后者
        }
    }

    /**
     * Returns true when the first date is not before the second. It is called with today's date
     * and the picked start, so a start on or before today gives true.
     */
    private Boolean nowDateOrder(String beginTime, String endTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = df.parse(beginTime);
            dt2 = df.parse(endTime);
        } catch (Exception exception) {

        }
        if (dt1.before(dt2)) {
            return false;//当前时间早于开始时间
        } else {
            return true;
        }
    }

    //显示自定义弹窗滚轮
    public void showBottoPopupWindow(int position) {
        // position selects the target: 1 writes the end field and 2 writes the start field. The
        // popup is 80% of the screen width and as tall as its content.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        View view = LayoutInflater.from(this).inflate(R.layout.show_popup_window, null);
        final PopupWindow mPopupWindow = new PopupWindow(view, (int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        final ScreenInfo screenInfo = new ScreenInfo(this);
        // wheelMainDate is a field, so the ensure listener created below reads the wheel of the
        // most recently opened popup.
        wheelMainDate = new WheelMain(view, true);
        wheelMainDate.screenheight = screenInfo.getHeight();
        String time = DateUtils.currentMonth().toString();
        // calendar starts at the current instant and is replaced only when JudgeDate accepts the
        // string and Date parsing succeeds. On a parse error the trace is printed and the current
        // instant is kept.
        Calendar calendar = Calendar.getInstance();
        if (JudgeDate.isDate(time, "yyyy-MM-DD")) {
            try {
                calendar.setTime(new Date(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        // Month is passed as Calendar.MONTH, which is zero-based.
        wheelMainDate.initDateTimePicker(year, month, day, hour, min);
        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (position == 1) {
            mPopupWindow.showAtLocation(tv_endTime, Gravity.CENTER, 0, 0);
        } else if (position == 2) {
            mPopupWindow.showAtLocation(tv_startTime, Gravity.CENTER, 0, 0);
        }

        // Every dismissal restores full opacity through poponDismissListener, so the dimming set
        // below ends with the popup.
        mPopupWindow.setOnDismissListener(new poponDismissListener());
        //弹窗显示时背景变暗
        backgroundAlpha(0.6f);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("选择起始时间");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pickedTime holds the last confirmed wheel value, whichever of the two fields it
                // was picked for.
                pickedTime = wheelMainDate.getTime().toString();
                if (position == 1) {
                    tv_endTime.setText(DateUtils.formateStringH(pickedTime, "yyyy-MM-dd"));
                } else if (position == 2) {
                    tv_startTime.setText(DateUtils.formateStringH(pickedTime, "yyyy-MM-dd"));
                    // The picked start is compared with today's date formatted the same way.
                    // Example: picking today itself makes before false, so nowDateOrder returns
                    // true and the field is cleared; only a start strictly later than today is
                    // kept.
                    if (nowDateOrder(DateUtils.formateStringH(StringUtils.getStringDateL(), "yyyy-MM-dd"), tv_startTime.getText().toString())) {
                        tv_startTime.setText("");
                        showToastS("开始日期不能早于当前时间");
                    }
                }
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.tv_1:
                // The order check runs only once an end date is present, and a failing order
                // returns before checkOut or the class check.
                if (!StringUtils.isNullOrEmpty(tv_endTime.getText().toString())) {
                    if (!dateOrder(tv_startTime.getText().toString(), tv_endTime.getText().toString())) {
                        return;
                    }
                }
                // The date checks run before the class check, so missing dates are reported first.
                List<Map<String, Object>> list = id_msl.getSelectedMapList();
                if (checkOut()) {
                    if (list.size() > 0) {
                        groupids = getGroupIds(list);
                        submit();
                    } else {
                        showToastS("请选择班级");
                    }
                }
                break;
            case R.id.tv_2:
                quit();
                break;
            case R.id.tv_endTime:
                showBottoPopupWindow(1);
                break;
            case R.id.tv_startTime:
                showBottoPopupWindow(2);
                break;
        }
    }

    //校验参数是否正确
    private boolean checkOut() {
        if (StringUtils.isNullOrEmpty(tv_startTime.getText().toString())) {
            showToastS("请填写发布日期！");
            return false;
        }
        if (StringUtils.isNullOrEmpty(tv_endTime.getText().toString())) {
            showToastS("请填写截止日期！");
            return false;
        }
        return true;
    }

    /**
     * 班级list转逗号分隔的id串
     */
    public String getGroupIds(List<Map<String, Object>> list) {
        // Each group_id value is appended with a trailing comma and the last comma is removed; for
        // example, ids 3 and 7 give "3,7," and then "3,7". An empty list leaves nothing to remove
        // and deleteCharAt(-1) throws, so onClick calls this only with at least one selection.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).get("group_id") + ",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


    //弹窗出现屏幕变为半透明
    public void backgroundAlpha(float bgAlpha) {
        // alpha applies to the whole activity window; 0.6 dims it behind the popup and 1 restores
        // it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //popupwindow消失时恢复背景
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 班级JSON数组转为多选列表数据
     *
     * @param array
     * @throws JSONException
     */
    private List<Map<String, Object>> initData(JSONArray array) throws JSONException {
        // Each call replaces mMultiSelectMapListOut, and the returned list is that same field,
        // which the class-list handler reads directly.
        mMultiSelectMapListOut = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            Map<String, Object> map = new HashMap<String, Object>();
            // Missing or null keys become empty strings, count stays a string, and every entry
            // starts unchecked.
            map.put("group_id", jsonObject.isNull("group_id") ? "" : jsonObject.getString("group_id"));
            map.put("group_name", jsonObject.isNull("group_name") ? "" : jsonObject.getString("group_name"));
            map.put("count", jsonObject.isNull("count") ? "" : jsonObject.getString("count"));
            map.put("checked", false);
            mMultiSelectMapListOut.add(map);
        }
        return mMultiSelectMapListOut;
    }

    /**
     * 获取班级列表
     */
    class getGradeHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        // successfull
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {//返回前端数据不为空
                    JSONObject object = new JSONObject(result);
                    String status_code = object.isNull("status_code") ? "" : object.getString("status_code");
                    String data = object.isNull("data") ? "" : object.getString("data");
                    // Only status "200" fills the multi-select; any other status leaves it as it
                    // was and shows no message.
                    if (status_code.equals("200")) {
                        // data holds the array as text and is parsed again here; a parse error
                        // goes to the catch.
                        JSONArray array = new JSONArray(data);
                        initData(array);
                        id_msl.setupMultiSelectMapList(mMultiSelectMapListOut);
                    } else {
                        String error_msg = object.isNull("error_msg") ? "" : object.getString("error_msg");
                    }
                }
            } catch (Exception e) {
                Toast.makeText(PublishWorkActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        // fail
        public void taskFailed(int responseCode, String msg) {
        }

        // cancel
        @Override
        public void taskCancel() {
        }

        // update
        @Override
        public void progressUpdate(long bytesWritten, long totalSize) {
        }
    }


    /**
     * 布置作业
     */
    class SubmitHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        // successfull
        public void taskSuccessful(String result) {
            // The dialog is dismissed before parsing, so it closes even when parsing throws into
            // the catch.
            loadingDialog.dismiss();
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    String status_code = object.isNull("status_code") ? "" : object.getString("status_code");
                    String data = object.isNull("data") ? "" : object.getString("data");
                    // On status "200" the screen closes after the success toast; every other
                    // reply, including an empty one or a parse error, shows a toast and keeps the
                    // screen open for another try.
                    if (status_code.equals("200")) {
                        showToastS("发布成功");
                        quit();
                    } else {
                        String error_msg = object.isNull("error_msg") ? "" : object.getString("error_msg");
                        showToastS("发布失败");
                    }
                } else {
                    showToastS("Login Error : 服务器没有返回数据!");
                }
            } catch (Exception e) {
                showToastS("发布失败");
            }
        }

        // fail
        public void taskFailed(int responseCode, String msg) {
            // A failed request closes the dialog and reports failure, leaving the form filled so
            // it can be submitted again.
            loadingDialog.dismiss();
            showToastS("发布失败");
        }

        // cancel
        @Override
        public void taskCancel() {
        }

        // update
        @Override
        public void progressUpdate(long bytesWritten, long totalSize) {
        }
    }

}
