/*
 * Builds a game-over dialog with four image buttons and no share option. The constructor inflates
 * its layout and wires all four buttons to one listener. That listener reports the button's index
 * to a registered gameEndDialogCallBack and then closes the dialog. setContext fills the result
 * and score texts, setBackgroundByState picks the background, and setResult only stores a value
 * for getResult.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.zysj.R;

/**
 * 游戏结束时的对话框
 */

public class GameEndDialogControl1 {
    private Dialog dialog;
    private String resultStr;
    private TextView tvResult,tvScore;
    private ImageView backgroundImg;

    private gameEndDialogCallBack callback;

    /**
     * Passing null clears the listener. After that, clicks are ignored and the dialog stays open.
     */
    public void setOnDialogCallBackListener(gameEndDialogCallBack callback) {
        this.callback = callback;
    }

    View.OnClickListener resultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(callback==null)
                return;
            // DialogImageView1 to DialogImageView4 map to indexes 1 to 4. The dismiss after the
            // switch runs for any click once a listener is set.
            switch (v.getId()){
                case R.id.DialogImageView1:
                    callback.CallBackListener(1);
                    break;
                case R.id.DialogImageView2:
                    callback.CallBackListener(2);
                    break;
                case R.id.DialogImageView3:
                    callback.CallBackListener(3);
                    break;
                case R.id.DialogImageView4:
                    callback.CallBackListener(4);
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    };

    /**
     * Only states 0, 1 and 2 change the image; any other value keeps the current one.
     */
    public void setBackgroundByState(int state){
        switch (state){
            case 0:
                backgroundImg.setImageResource(R.drawable.t003);
                break;
            case 1:
                backgroundImg.setImageResource(R.drawable.t004);
                break;
            case 2:
                backgroundImg.setImageResource(R.drawable.t005);
                break;
        }
    }

    public GameEndDialogControl1(Context context) {
        // Setup failures are rethrown as unchecked exceptions so the control is never left half built.
        try{
            dialog = new Dialog(context,R.style.dialog);
            dialog.setContentView(R.layout.dialog_game_end1);
            //设置是否能关闭
            dialog.setCanceledOnTouchOutside(false);

            tvResult = (TextView)dialog.findViewById(R.id.ResultDialogContext);
            tvScore = (TextView) dialog.findViewById(R.id.ScoreDialogContext);
            backgroundImg = (ImageView)dialog.findViewById(R.id.DialogImageView);
            ImageView backImg1 = (ImageView)dialog.findViewById(R.id.DialogImageView1);
            ImageView backImg2 = (ImageView)dialog.findViewById(R.id.DialogImageView2);
            ImageView backImg3 = (ImageView)dialog.findViewById(R.id.DialogImageView3);
            ImageView backImg4 = (ImageView)dialog.findViewById(R.id.DialogImageView4);

            backImg1.setOnClickListener(resultClick);
            backImg2.setOnClickListener(resultClick);
            backImg3.setOnClickListener(resultClick);
            backImg4.setOnClickListener(resultClick);

       }catch (Exception ex){
            throw new IllegalStateException(ex);
       }
    }

    /**
     * Both arguments go straight to the text views. This layout has no share button to hide.
     */
    public void setContext(String result, String score) {
        tvResult.setText(result);
        tvScore.setText(score);
    }

    public String getResult() {
        return resultStr;
    }

    public void show(){
        dialog.show();
    }
    public void hide(){
        dialog.hide();
    }
    public void dismiss(){
        dialog.dismiss();
    }
    /**
     * Unlike setContext, this touches no view, so the stored text is only returned by getResult.
     */
    public void setResult(String result){
        this.resultStr =result;
    }

    public interface gameEndDialogCallBack{
        public abstract void CallBackListener(int index);
    }



}
