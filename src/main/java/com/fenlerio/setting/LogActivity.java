/*
 * Lists the file names in the crash log folder on external storage and, when a row is tapped,
 * reads that file as GBK text and shows it in place of the list. The two layouts swap visibility,
 * and isQuit records which one is shown, so the back image first returns from a file to the list
 * and only then leaves for the settings screen. getLog fills fileNames, which is both the
 * adapter's data and the lookup for a tapped row, so row positions and array indexes match.
 */
package com.fenlerio.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.biz.user_center.setting.vp.SettingActivity;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

//错误日志
public class LogActivity extends Activity {

    private ImageView logBackImage;
    private TextView textViewContext;
    private LinearLayout listLayout, contextLayout;
    private ListView logListView;

    private String[] fileNames;
    /**
     * True while a file's text is showing; a row tap sets it and the back image clears it.
     */
    private boolean isQuit;
    private String rootPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        // 添加到栈
        BaseApplication.getInstance().addActivity(this);
        // Ends with a slash, so rootPath + a file name gives the full path, e.g. rootPath +
        // "a.log".
        rootPath = Environment.getExternalStorageDirectory() + "/ZYSJ/crashlog/";
        initView();
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void initView() {
        logBackImage = (ImageView) this.findViewById(R.id.logBack);
        logBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isQuit) {
                    isQuit = false;
                    listLayout.setVisibility(View.VISIBLE);
                    contextLayout.setVisibility(View.GONE);
                } else {
                    Exit();
                }
            }
        });

        textViewContext = (TextView) this.findViewById(R.id.textViewContext);
        listLayout = (LinearLayout) this.findViewById(R.id.listLayout);
        contextLayout = (LinearLayout) this.findViewById(R.id.contextLayout);

        logListView = (ListView) this.findViewById(R.id.logListView);
        // getLog runs only here, so files written later appear only after the activity is created
        // again.
        ArrayAdapter listAdapter = new ArrayAdapter(this,
                android.R.layout.simple_expandable_list_item_1, getLog());
        logListView.setAdapter(listAdapter);
        logListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                isQuit = true;
                listLayout.setVisibility(View.GONE);
                contextLayout.setVisibility(View.VISIBLE);
                // Position indexes the same array the adapter shows: with files a.log and b.log,
                // tapping the second row opens rootPath + "b.log".
                String fileName = fileNames[position];
                File f = new File(rootPath + fileName.trim());
                String textContext = "";
                try {
                    InputStream in=new FileInputStream(f);
                    // Each line is appended with "\n"; a read failure shows a toast and leaves
                    // whatever was read so far in the view, or an empty view if the file could not
                    // be opened.
                    InputStreamReader inr=new InputStreamReader(in, "GBK");
                    BufferedReader bf=new BufferedReader(inr);
                    String str;
                    while ((str = bf.readLine()) != null) {
                        textContext += str + "\n";
                    }
                    in.close();
                } catch(Exception e){
                    Toast.makeText(LogActivity.this, "文件读取错误!" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                textViewContext.setText(textContext);
            }
        });
    }

    //获取本地错误日志文件
    private String[] getLog() {
        File file = new File(rootPath);
        // When storage is not mounted no listing happens and fileNames stays null, which the check
        // below turns into an empty array, so the adapter always gets a non-null array.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File[] files = file.listFiles();
            // 日志目录不存在时按空列表处理
            if (files == null) {
                files = new File[0];
            }
            fileNames = new String[files.length];
            for (int j = 0; j < files.length; j++) {
                fileNames[j] = files[j].getName();
            }
        }
        if (fileNames == null) {
            fileNames = new String[0];
        }
        return fileNames;
    }

    //退出
    private void Exit(){
        BaseApplication.getInstance().removeActivity(this);
        Intent intent = new Intent();
        intent.setClass(LogActivity.this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key leaves for the settings screen even while a file is open,
            // unlike the back image, which first returns to the list.
            case KeyEvent.KEYCODE_BACK:
                Exit();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
