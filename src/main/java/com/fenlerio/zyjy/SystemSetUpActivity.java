/*
 * Edits six configuration strings kept in the "userInfo" SharedPreferences. Each field first shows
 * its saved value, or the matching string resource when the key was never saved. The save button
 * opens a confirmation dialog, and its positive button calls writeConfiguration. That method
 * writes all six fields, commits them, closes the activity and ends the process.
 */
package com.fenlerio.zyjy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenlerio.zysj.R;

public class SystemSetUpActivity extends Activity {

    private EditText editTextCachePath;
    private EditText editTextFilesPath;
    private EditText editTextServerUrl;
    private EditText editTextHomeUrl;
    private EditText editTextResourceUrl;
    private EditText editTextNettyPath;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setup);
        // Registers this activity with the application object alongside the app's other
        // activities.
        BaseApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        // The same preference file name must be used by any code that reads these keys back.
        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        editTextCachePath = (EditText) findViewById(R.id.editTextCachePath);      //缓存路径
        editTextFilesPath = (EditText) findViewById(R.id.editTextFilesPath);      //文件路径
        editTextServerUrl = (EditText) findViewById(R.id.editTextServerUrl);      //服务器Url
        editTextHomeUrl = (EditText) findViewById(R.id.editTextHomeUrl);          //主页Url
        editTextResourceUrl = (EditText) findViewById(R.id.editTextResourceUrl);  //资源路径
        editTextNettyPath = (EditText) findViewById(R.id.editTextNettyPath);      //网路路径
        Button buttonSave = (Button) findViewById(R.id.buttonSystemSave);         //保存按钮

        // Example: if "serverUrl" was never saved, the field shows R.string.server_url. The
        // ranking fragments here build their URL from that resource directly, not from this key.
        editTextCachePath.setText(sharedPreferences.getString("cachePath", getResources().getString(R.string.cache_path)));                       //初始化缓存路径
        editTextFilesPath.setText(sharedPreferences.getString("filesPath", getResources().getString(R.string.files_path)));                       //初始化文件路径
        editTextServerUrl.setText(sharedPreferences.getString("serverUrl", getResources().getString(R.string.server_url)));             //初始化服务器Url
        editTextHomeUrl.setText(sharedPreferences.getString("homeUrl", getResources().getString(R.string.home_url)));                              //初始化主页Url
        editTextResourceUrl.setText(sharedPreferences.getString("resourceUrl", getResources().getString(R.string.resource_url)));   //初始化资源Url
        editTextNettyPath.setText(sharedPreferences.getString("nettyPath", getResources().getString(R.string.netty_path)));            //初始化网路Url

        buttonSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The negative button has no listener, so it only dismisses the dialog and nothing
                // is written.
                AlertDialog.Builder builder = new AlertDialog.Builder(SystemSetUpActivity.this);
                builder.setTitle("提示").setMessage("确定保存吗1?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击确定的时候我们将这些数据保存到sp里面
                        writeConfiguration();
                    }
                }).setNegativeButton("取消", null).show();


            }
        });
    }

    private void writeConfiguration() {
        // Any exception while saving is swallowed, so the activity stays open with no message.
        try {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // Appending "" turns the Editable into a String. A cleared field is stored as "", and
            // because the key now exists, the resource default is no longer shown for it next
            // time.
            edit.putString("cachePath",editTextCachePath.getText() + "");           //缓存路径
            edit.putString("filesPath",editTextFilesPath.getText() + "");               //文件路径
            edit.putString("serverUrl", editTextServerUrl.getText() + "");             //数据路径
            edit.putString("homeUrl", editTextHomeUrl.getText() + "");                                //主页路径
            edit.putString("resourceUrl", editTextResourceUrl.getText() + "");       //资源路径
            edit.putString("nettyPath", editTextNettyPath.getText() + "");

            // commit writes synchronously, so the values are on disk before the process is ended
            // below. With apply the pending write could be lost.
            edit.commit();//提交数据
            finish();//结束当前activity
            // The app process ends right after saving, so the stored values apply to the next
            // launch.
            android.os.Process.killProcess(android.os.Process.myPid());    //退出app
            System.exit(0);
        }catch (Exception err){

        }
    }

}
