// Stands in for the chat UI library's chat screen (com.chatui.ui.activity.MainActivity): a homework comment conversation built in code, over the server's homework comment paths.
package com.chatui.ui.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chatui.widget.StateButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Extras: hw_id, stu_id, liaotian ("1" a message to the whole class, else a private comment to
 * stu_id) and title. Loads the comments of the homework and sends new ones as the stored user.
 */
public class MainActivity extends Activity {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String hwId, stuId, type, serverUrl;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hwId = getIntent().getStringExtra("hw_id");
        stuId = getIntent().getStringExtra("stu_id");
        type = "1".equals(getIntent().getStringExtra("liaotian")) ? "1" : "0";
        String title = getIntent().getStringExtra("title");
        int urlId = getResources().getIdentifier("server_url", "string", getPackageName());
        serverUrl = urlId != 0 ? getString(urlId) : "";

        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        TextView titleView = new TextView(this);
        titleView.setText(TextUtils.isEmpty(title) ? "点评" : title);
        titleView.setGravity(Gravity.CENTER);
        bar.addView(back);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setPadding(pad, pad, pad, pad);
        input = new EditText(this);
        StateButton send = new StateButton(this);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        bottom.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(send);
        root.addView(bottom);
        setContentView(root);

        loadComments();
    }

    private void loadComments() {
        post("homework/getCommentByPage.do", new FormBody.Builder().add("hwId", nonNull(hwId))
                .add("stuId", nonNull(stuId)).add("start", "0").add("limit", "100").build(), json -> {
            JSONArray data = json.optJSONArray("data");
            lines.clear();
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject c = data.getJSONObject(i);
                lines.add(c.optString("name") + (c.optInt("type") == 1 ? "（全体）" : "") + "：" + c.optString("text"));
            }
            adapter.notifyDataSetChanged();
        });
    }

    private void send() {
        final String text = input.getText().toString().trim();
        if (text.isEmpty()) return;
        String userId = "", iden = "";
        try (Cursor c = LitePal.findBySQL("select userId, iden from UserEntity order by id desc limit 1")) {
            if (c.moveToFirst()) {
                userId = c.getString(0);
                iden = c.getString(1);
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        post("homework/addComment.do", new FormBody.Builder().add("hwId", nonNull(hwId))
                .add("stuId", nonNull(stuId)).add("type", type).add("text", text)
                .add("userId", nonNull(userId)).add("iden", nonNull(iden)).build(), json -> {
            if (!"200".equals(json.optString("status_code"))) {
                Toast.makeText(this, json.optString("error_msg", "发送失败"), Toast.LENGTH_SHORT).show();
                return;
            }
            input.setText("");
            loadComments();
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private interface OnJson {
        void accept(JSONObject json) throws Exception;
    }

    private void post(String path, FormBody body, final OnJson onJson) {
        Request request;
        try {
            request = new Request.Builder().url(serverUrl + path).post(body).build();
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, "网络地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(MainActivity.this, "网络错误", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body().string();
                runOnUiThread(() -> {
                    if (isFinishing()) return;
                    try {
                        onJson.accept(new JSONObject(text));
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
