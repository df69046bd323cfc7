/*
 * Collects a free-text opinion and goes to the settings screen from the back image, the back key,
 * or after a non-empty entry is accepted with a thank-you toast. One click listener serves both
 * images and picks its branch by the clicked view's id.
 */
package com.fenlerio.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenlerio.biz.user_center.setting.vp.SettingActivity;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

//意见
public class OpinionActivity extends Activity{
    private EditText editTextOpinion ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);

        BaseApplication.getInstance().addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void initView(){
        ImageView send = (ImageView)this.findViewById(R.id.imageViewSendOpinion);
        ImageView back = (ImageView)this.findViewById(R.id.imageViewOpinionBack);
        editTextOpinion=(EditText)this.findViewById(R.id.editTextOpinion);
        send.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
    }
    /**
     * Both images share this listener, so a new button needs its own id branch here.
     */
    View.OnClickListener clickListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imageViewOpinionBack) {
                Exit();
            } else if (id == R.id.imageViewSendOpinion) {
                // An empty entry sets an error on the field and keeps the user on this screen; any
                // text, even only spaces, passes this check.
                if(TextUtils.isEmpty(editTextOpinion.getText())){
                    editTextOpinion.setError("不能为空");
                    editTextOpinion.requestFocus();
                } else {
                    Toast.makeText(OpinionActivity.this, "提交成功!" +
                            "谢谢您的宝贵的意见", Toast.LENGTH_LONG).show();
                    Exit();
                }
            }
        }
    };

    private void Exit(){
        // Same exit path as the back key: a new SettingActivity with a fade, then finish.
        BaseApplication.getInstance().removeActivity(this);
        Intent intent = new Intent();
        intent.setClass(OpinionActivity.this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.finish();
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning false after the custom exit means super.onKeyDown is not reached for
                // the back key.
                Exit();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
