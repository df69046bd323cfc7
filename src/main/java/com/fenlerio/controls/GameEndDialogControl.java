/*
 * Builds a game-over dialog with four image buttons and a share text. Each reports its own index
 * from 1 to 5 to a registered gameEndDialogCallBack, and the dialog then closes. The constructor
 * inflates the layout and wires all five views to one listener. setContext and setResult fill the
 * result text, setBackgroundByState picks the background, and setButton4 relabels a button. Unlike
 * the other end dialogs here, it keeps no Context and shows no rank.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;

/**
 * 游戏结束时的对话框
 */

public class GameEndDialogControl {
    private Dialog dialog;
    private String resultStr;
    private TextView tvResult,tvScore,tv_share;
    private ImageView backgroundImg;
    private GameEndDialogControl.gameEndDialogCallBack callback;
    /**
     * A null listener turns every click into a no-op, including the dismiss.
     */
    public void setOnDialogCallBackListener(gameEndDialogCallBack callback) {
        this.callback = callback;
    }

    View.OnClickListener resultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(callback==null)
                return;
            // Each case dismisses the dialog itself, so a click with an unmatched id leaves it
            // open.
            switch (v.getId()){
                case R.id.DialogImageView1:
                    callback.CallBackListener(1);
                    dialog.dismiss();
                    break;
                case R.id.DialogImageView2:
                    callback.CallBackListener(2);
                    dialog.dismiss();
                    break;
                case R.id.DialogImageView3:
                    callback.CallBackListener(3);
                    dialog.dismiss();
                    break;
                case R.id.DialogImageView4:
                    callback.CallBackListener(4);
                    dialog.dismiss();
                    break;
                case R.id.tv_share:
                    callback.CallBackListener(5);
                    dialog.dismiss();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * States 0 to 2 map to t003, t004 and t005. Other values leave the background unchanged.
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

    public GameEndDialogControl(Context context) {
        // Any exception is caught and rethrown unchecked, so no half-built controller is returned.
        try{
            dialog = new Dialog(context,R.style.dialog);
            dialog.setContentView(R.layout.dialog_game_end);
            //设置是否能关闭
            dialog.setCanceledOnTouchOutside(false);

            tvResult = (TextView)dialog.findViewById(R.id.ResultDialogContext);
            tvScore = (TextView) dialog.findViewById(R.id.ScoreDialogContext);
            backgroundImg = (ImageView)dialog.findViewById(R.id.DialogImageView);
            ImageView backImg1 = (ImageView)dialog.findViewById(R.id.DialogImageView1);
            ImageView backImg2 = (ImageView)dialog.findViewById(R.id.DialogImageView2);
            ImageView backImg3 = (ImageView)dialog.findViewById(R.id.DialogImageView3);
            ImageView backImg4 = (ImageView)dialog.findViewById(R.id.DialogImageView4);
            tv_share = (TextView) dialog.findViewById(R.id.tv_share);
            tv_share.setOnClickListener(resultClick);
            backImg1.setOnClickListener(resultClick);
            backImg2.setOnClickListener(resultClick);
            backImg3.setOnClickListener(resultClick);
            backImg4.setOnClickListener(resultClick);

       }catch (Exception ex){
            throw new RuntimeException(ex.getMessage(), ex);
       }
    }
    /**
     * Looks up txtBtn4 again on every call instead of keeping a field. If the layout has no view
     * with that id, the lookup returns null and setText throws.
     */
    public void setButton4(String text){
        TextView tv = (TextView) dialog.findViewById(R.id.txtBtn4);
        tv.setText(text);
    }
    /**
     * Both texts are shown. When StringUtils.isNullOrEmpty(result) is false, the share button is
     * hidden, and nothing in this class shows it again.
     */
    public void setContext(String result, String score) {
        tvResult.setText(result);
        tvScore.setText(score);
        if (!StringUtils.isNullOrEmpty(result)){
            tv_share.setVisibility(View.GONE);
        }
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
     * Stores the value for getResult and overwrites the result text with it.
     */
    public void setResult(String result){
        this.resultStr =result;
        tvResult.setText(this.resultStr);
    }

    /**
     * Indexes 1 to 4 come from DialogImageView1 to DialogImageView4, and 5 comes from tv_share.
     */
    public interface gameEndDialogCallBack{
        public abstract void CallBackListener(int index);
    }
}
