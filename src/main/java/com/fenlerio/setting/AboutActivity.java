/*
 * Shows a fixed description text and goes to the settings screen when the back image or the back
 * key is pressed. onCreate registers the activity with BaseApplication and onDestroy removes it
 * again.
 */
package com.fenlerio.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.biz.user_center.setting.vp.SettingActivity;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

//关于界面活动
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        //添加到栈
        BaseApplication.getInstance().addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void initView() {
        TextView aboutContext = (TextView) this.findViewById(R.id.textViewAbout);
        ImageView aboutBack = (ImageView) this.findViewById(R.id.imageViewAboutBack);

        // The text is set in code rather than in the layout, so changing it means editing this
        // string; each "\n\n" pair leaves a blank line between its three paragraphs.
        aboutContext.setText("众奕世界, " +
                "是蓝桥示范科技集团开发" +
                ", 是一个以棋类为主的互动与教学平台。" +
                "\n" +
                "\n" +
                "软件向棋校提供了一个国际顶尖的教学平台，" +
                "棋校以及教练员的专业工具。开展网络课程, " +
                "组织班内对弈, 教练员车轮战等核心独家功能的设计, " +
                "帮助棋校上网, 成为真正的规划化棋校。" +
                "\n" +
                "\n" +
                "软件的设计基于大量实战教学经验，" +
                " 本身提供丰富的自我学习与训练内容, " +
                "帮助孩子在线提高, 利用业余非线下学习的时间，补充提高。");

        aboutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Exit();
            }
        });
    }

    //退出
    private void Exit(){
        // Leaving starts a new SettingActivity with a fade instead of going back through the task
        // stack, then finishes this screen; onDestroy also calls removeActivity.
        BaseApplication.getInstance().removeActivity(this);
        Intent intent = new Intent();
        intent.setClass(AboutActivity.this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key takes the same path as the back image, and returning false here means
            // super.onKeyDown is not reached for this key.
            case KeyEvent.KEYCODE_BACK:
                Exit();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
