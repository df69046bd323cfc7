/*
 * Shows a user's progress for one of ten chapters and opens the training screen for the chosen
 * chapter. The ten check boxes act as a single-choice group. Clicking one checks only that box,
 * stores its number in num and calls init, which posts the role id, table code, topic code and
 * chapter to the server. The response handler fills the completed-count, accuracy and time labels
 * and saves the raw time. onActivityCreated must find the views before checking the first box and
 * attaching listeners, onResume repeats the request for num, and the start button passes num with
 * the static codes of ScientificTrainCentreActivity.
 */
package com.fenlerio.scientific;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.zysj.R;

import org.json.JSONObject;

public class ScientificExercisesCenterFragment1 extends Fragment {
    /**
     * The ten chapter boxes; box n stands for chapter_code n, both in progress requests and in the
     * launched activity.
     */
    private CheckBox cb_train1, cb_train2, cb_train3, cb_train4, cb_train5, cb_train6, cb_train7, cb_train8, cb_train9, cb_train10;
    /**
     * Three labels filled from the chapter progress response, plus the text view used as the start
     * button.
     */
    private TextView tv_subject, tv_accuracy, tv_date, tv_btn;
    /**
     * Chapter currently chosen, 1 to 10. It starts at 1 to agree with initData checking the first
     * box, and onResume and the start button read it.
     */
    int num=1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container, since the fragment framework adds the returned
        // view itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_scientificexercises_center, container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run first: initData and initEvent use the fields it assigns from
        // getView(), which exists only once onCreateView has returned.
        initView();
        initData();
        initEvent();
        super.onActivityCreated(savedInstanceState);
        // Posts the open-status query once per activity creation; the chapter progress request
        // comes later, from onResume.
        initOpenLimit();
    }

    private void initOpenLimit() {
        HttpPostTask taskOpenLimit = new HttpPostTask();
        getTechTableOpenStatusHttpTaskHandler taskHandlerOpenLimit = new getTechTableOpenStatusHttpTaskHandler();
        taskOpenLimit.setTaskHandler(taskHandlerOpenLimit);
        // Sends no parameters; the address is the server_url string resource followed by the
        // endpoint path.
        taskOpenLimit.post(getString(R.string.server_url) + "train/getTechTableOpenStatus.do", null, null);
    }

    class getTechTableOpenStatusHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String data) {
        }

        @Override
        public void taskFailed(int i, String e) {
        }

        @Override
        public void taskCancel() {
        }

        @Override
        public void progressUpdate(long total, long current) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the chapter held in num on resume, so the labels match the checked box.
        init(num);
    }

    private void initEvent() {
        // Each listener below follows one pattern for its own box: check it, uncheck the other
        // nine, request that chapter, then store its number in num. Re-checking the clicked box
        // matters because a click on a box that is already checked has just toggled it off.
        cb_train1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_train1.setChecked(true);
                cb_train2.setChecked(false);
                cb_train3.setChecked(false);
                cb_train4.setChecked(false);
                cb_train5.setChecked(false);
                cb_train6.setChecked(false);
                cb_train7.setChecked(false);
                cb_train8.setChecked(false);
                cb_train9.setChecked(false);
                cb_train10.setChecked(false);
                // init receives the number directly, so setting num afterwards does not change the
                // request. For example, a click on box 4 posts chapter_code "4" and leaves num at
                // 4 for onResume and the start button.
                init(1);
                num=1;
            }
        });
        cb_train2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_train1.setChecked(false);
                cb_train2.setChecked(true);
                cb_train3.setChecked(false);
                cb_train4.setChecked(false);
                cb_train5.setChecked(false);
                cb_train6.setChecked(false);
                cb_train7.setChecked(false);
                cb_train8.setChecked(false);
                cb_train9.setChecked(false);
                cb_train10.setChecked(false);
                init(2);
                num=2;
            }
        });
        cb_train3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_train1.setChecked(false);
                cb_train2.setChecked(false);
                cb_train3.setChecked(true);
                cb_train4.setChecked(false);
                cb_train5.setChecked(false);
                cb_train6.setChecked(false);
                cb_train7.setChecked(false);
                cb_train8.setChecked(false);
                cb_train9.setChecked(false);
                cb_train10.setChecked(false);
                init(3);
                num=3;
            }
        });
        cb_train4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_train1.setChecked(false);
                cb_train2.setChecked(false);
                cb_train3.setChecked(false);
                cb_train4.setChecked(true);
                cb_train5.setChecked(false);
                cb_train6.setChecked(false);
                cb_train7.setChecked(false);
                cb_train8.setChecked(false);
                cb_train9.setChecked(false);
                cb_train10.setChecked(false);
                init(4);
                num=4;
            }
        });
        cb_train5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_train1.setChecked(false);
                cb_train2.setChecked(false);
                cb_train3.setChecked(false);
                cb_train4.setChecked(false);
                cb_train5.setChecked(true);
                cb_train6.setChecked(false);
                cb_train7.setChecked(false);
                cb_train8.setChecked(false);
                cb_train9.setChecked(false);
                cb_train10.setChecked(false);
                init(5);
                num=5;
            }
        });
        cb_train6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_train1.setChecked(false);
                cb_train2.setChecked(false);
                cb_train3.setChecked(false);
                cb_train4.setChecked(false);
                cb_train5.setChecked(false);
                cb_train6.setChecked(true);
                cb_train7.setChecked(false);
                cb_train8.setChecked(false);
                cb_train9.setChecked(false);
                cb_train10.setChecked(false);
                init(6);
                num=6;
            }
        });
        cb_train7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_train1.setChecked(false);
                cb_train2.setChecked(false);
                cb_train3.setChecked(false);
                cb_train4.setChecked(false);
                cb_train5.setChecked(false);
                cb_train6.setChecked(false);
                cb_train7.setChecked(true);
                cb_train8.setChecked(false);
                cb_train9.setChecked(false);
                cb_train10.setChecked(false);
                init(7);
                num=7;
            }
        });
        cb_train8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_train1.setChecked(false);
                cb_train2.setChecked(false);
                cb_train3.setChecked(false);
                cb_train4.setChecked(false);
                cb_train5.setChecked(false);
                cb_train6.setChecked(false);
                cb_train7.setChecked(false);
                cb_train8.setChecked(true);
                cb_train9.setChecked(false);
                cb_train10.setChecked(false);
                init(8);
                num=8;
            }
        });
        cb_train9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_train1.setChecked(false);
                cb_train2.setChecked(false);
                cb_train3.setChecked(false);
                cb_train4.setChecked(false);
                cb_train5.setChecked(false);
                cb_train6.setChecked(false);
                cb_train7.setChecked(false);
                cb_train8.setChecked(false);
                cb_train9.setChecked(true);
                cb_train10.setChecked(false);
                init(9);
                num=9;
            }
        });
        cb_train10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_train1.setChecked(false);
                cb_train2.setChecked(false);
                cb_train3.setChecked(false);
                cb_train4.setChecked(false);
                cb_train5.setChecked(false);
                cb_train6.setChecked(false);
                cb_train7.setChecked(false);
                cb_train8.setChecked(false);
                cb_train9.setChecked(false);
                cb_train10.setChecked(true);
                init(10);
                num=10;
            }
        });
    }

    private void initData() {
        // Checked in code, not by a click, so no listener runs and no request is sent here; the
        // first request comes from onResume with num still 1.
        cb_train1.setChecked(true);
    }

    private void initView() {
        // Every id looked up here must exist in fragment_scientificexercises_center, or the field
        // stays null and the later calls on it in initData, initEvent or the response handler
        // throw.
        cb_train1 = (CheckBox) getView().findViewById(R.id.cb_train1);
        cb_train2 = (CheckBox) getView().findViewById(R.id.cb_train2);
        cb_train3 = (CheckBox) getView().findViewById(R.id.cb_train3);
        cb_train4 = (CheckBox) getView().findViewById(R.id.cb_train4);
        cb_train5 = (CheckBox) getView().findViewById(R.id.cb_train5);
        cb_train6 = (CheckBox) getView().findViewById(R.id.cb_train6);
        cb_train7 = (CheckBox) getView().findViewById(R.id.cb_train7);
        cb_train8 = (CheckBox) getView().findViewById(R.id.cb_train8);
        cb_train9 = (CheckBox) getView().findViewById(R.id.cb_train9);
        cb_train10 = (CheckBox) getView().findViewById(R.id.cb_train10);
        tv_subject = (TextView) getView().findViewById(R.id.tv_subject);
        tv_accuracy = (TextView) getView().findViewById(R.id.tv_accuracy);
        tv_date = (TextView) getView().findViewById(R.id.tv_date);
        tv_btn = (TextView) getView().findViewById(R.id.tv_btn);
        // The start button reads num when it is clicked, so it always opens the chapter chosen
        // last.
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GaoKeJiXunLianShiActivity.class);
                intent.putExtra("table_code", ScientificTrainCentreActivity.table_code);
                intent.putExtra("topic_code", ScientificTrainCentreActivity.topic_code);
                // chapter_code is sent as text such as "7", the same form the progress request
                // uses.
                intent.putExtra("chapter_code", "" + num);
                startActivity(intent);
            }
        });
    }
    /**
     * Builds the progress request parameters for the chapter, which is 1 to 10 when called from the
     * boxes. The role id is read from shared storage on every call.
     */
    public void init(int chapter) {
        // A new task and handler are created on each call; neither is kept in a field.
        HttpPostTask taskExerciseExperience = new HttpPostTask();
        getChapterScheduleHttpTaskHandler taskHandlerExerciseExperience = new getChapterScheduleHttpTaskHandler();
        taskExerciseExperience.setTaskHandler(taskHandlerExerciseExperience);
        ArrayMap<String, String> parameter = new ArrayMap<>();
        ShareUtils shareUtils = new ShareUtils(getContext());
        String Role_id = shareUtils.getStringForShare("Role_id", "role_id");
        parameter.put("role_id", Role_id);
        parameter.put("table_code", ScientificTrainCentreActivity.table_code);
        parameter.put("topic_code", ScientificTrainCentreActivity.topic_code);
        // The chapter is turned into text by concatenation, so 3 becomes "3".
        parameter.put("chapter_code", chapter+"");
        taskExerciseExperience.post(getString(R.string.server_url) + "train/getChapterSchedule.do", parameter, null);
    }

    class getChapterScheduleHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String data) {
            // Defaults to empty, so a response without rate shows "正确率：%".
            String rate="";
            try {
                // A null body throws inside the try and is caught below; an empty body skips every
                // update and leaves the labels as they were.
                if (!TextUtils.isEmpty(data.toString())) {
                    JSONObject mJsonObject = new JSONObject(data);
                    if (!mJsonObject.isNull("data")) {
                        String data1 = mJsonObject.getString("data");
                    }
                    if (!mJsonObject.isNull("status_code")) {
                        String status_code = mJsonObject.getString("status_code");
                    }
                    if (!mJsonObject.isNull("rate")) {
                        rate = mJsonObject.getString("rate");
                    }
                    // Defaults to "0", so a missing total_time still parses and the label shows
                    // "用时：00秒".
                    String total_time = "0";
                    if (!mJsonObject.isNull("total_time")) {
                        total_time = mJsonObject.getString("total_time");
                    }
                    // A missing serial_number shows as "完成题数：0".
                    String serial_number = "0";
                    if (!mJsonObject.isNull("serial_number")) {
                        serial_number = mJsonObject.getString("serial_number");
                    }
                    if (!mJsonObject.isNull("id")) {
                        String id = mJsonObject.getString("id");
                    }
                    if (!mJsonObject.isNull("status")) {
                        String status = mJsonObject.getString("status");
                    }
                    if (!mJsonObject.isNull("type")) {
                        String type = mJsonObject.getString("type");
                    }
                    tv_subject.setText("完成题数：" + serial_number);
                    tv_accuracy.setText("正确率：" + rate + "%");
                    // Long.parseLong rejects non-numeric or decimal text such as "12.5". The
                    // exception then jumps to the catch after the subject and accuracy labels are
                    // already set, so the time label and the stored value keep their old content.
                    // For example, "3725" shows "用时：01时02分05秒".
                    tv_date.setText("用时：" + second2TimeSecond(Long.parseLong(total_time)));
                    ShareUtils shareUtils = new ShareUtils(getContext());
                    // Stores the raw seconds text through ShareUtils, not the formatted label.
                    shareUtils.setStringForShare("total_time", "total_time", total_time);
                }
            } catch (Exception e) {
                String error = "成功" + data + e.getMessage();

            }
        }
        @Override
        public void taskFailed(int i, String e) {
        }
        @Override
        public void taskCancel() {
        }
        @Override
        public void progressUpdate(long total, long current) {
        }
    }
    /**
     * totalSeconds is a count of seconds. For example, 3725 is 1 hour, 2 minutes and 5 seconds,
     * giving "01时02分05秒"; 125 gives "02分05秒", 5 gives "05秒" and 0 gives "00秒".
     */
    private String second2TimeSecond(long totalSeconds) {
        // Splits the count into whole hours, minutes under 60 and seconds under 60; (totalSeconds
        // % 3600) % 60 gives the same value as totalSeconds % 60.
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = (totalSeconds % 3600) % 60;
        String hourText = "";
        String minuteText = "";
        String secondText = "";
        // Pads each unit to two digits: 0 gives "00", 7 gives "07" and 12 stays "12". Hours of 100
        // or more keep all their digits, so 360000 seconds gives "100时00分00秒".
        if (hours < 10) {
            if (hours == 0) {
                hourText = "0" + "0";
            } else {
                hourText = "0" + String.valueOf(hours);
            }
        } else {
            hourText = String.valueOf(hours);
        }
        if (minutes < 10) {
            if (minutes == 0) {
                minuteText = "0" + "0";
            } else {
                minuteText = "0" + String.valueOf(minutes);
            }
        } else {
            minuteText = String.valueOf(minutes);
        }
        if (seconds < 10) {
            if (seconds == 0) {
                secondText = "0" + "0";
            } else {
                secondText = "0" + String.valueOf(seconds);
            }
        } else {
            secondText = String.valueOf(seconds);
        }
        String timer = "";
        // Leading zero units are dropped by comparing the padded text with "00", so the largest
        // non-zero unit decides where the text starts. 3600 prints "01时00分00秒" and 60 prints
        // "01分00秒".
        if (!"00".equals(hourText)) {
            timer += hourText + "时" + minuteText + "分" + secondText + "秒";
        } else if (!"00".equals(minuteText)) {
            timer += minuteText + "分" + secondText + "秒";
        } else {
            timer += secondText + "秒";
        }
        return timer;
    }
}
