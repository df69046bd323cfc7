/*
 * Builds the end-of-game dialog for one player. The constructor inflates the layout and wires the
 * share text and two image buttons to one listener. The setters fill in the result, score, rank
 * and background. A click reports an index to the registered gameEndDialogCallBack and then closes
 * the dialog. The view fields must be set by the constructor before the setters or show run.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.utils.ResourceUtil;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;

@SuppressWarnings("StringConcatenationMissingWhitespace")
public class GameEndDiaControl {
    private Dialog dialog;
    private String resultStr;
    private TextView tvResult, tvScore, tv_share,tv_duanwei, tv_jifen;
    private TextView iv_duanwei;
    private ImageView backgroundImg;
    private ImageView iv_duanwei_jifen;
    private Context context;
    private GameEndDiaControl.gameEndDialogCallBack callback;

    public void setOnDialogCallBackListener(gameEndDialogCallBack callback) {
        this.callback = callback;
    }

    View.OnClickListener resultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener, a click neither reports an index nor closes the dialog.
            if (callback == null)
                return;
            // DialogImageView3 maps to 3, DialogImageView4 to 4 and tv_share to 5. The dismiss
            // after the switch runs for every case, including default.
            switch (v.getId()) {
                case R.id.DialogImageView3:
                    callback.CallBackListener(3);
                    break;
                case R.id.DialogImageView4:
                    callback.CallBackListener(4);
                    break;
                case R.id.tv_share:
                    callback.CallBackListener(5);
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    };

    /**
     * States 0 to 2 use w001, w003 and w005. Any other state leaves the image unchanged.
     */
    public void setBackgroundByState(int state) {
        switch (state) {
            case 0:
                backgroundImg.setImageResource(R.drawable.w001);
                break;
            case 1:
                backgroundImg.setImageResource(R.drawable.w003);
                break;
            case 2:
                backgroundImg.setImageResource(R.drawable.w005);
                break;
        }
    }

    public GameEndDiaControl(Context context) {
        this.context = context;
        // Exceptions are caught and logged, so fields after the failing lookup stay null.
        try {
            dialog = new Dialog(context,R.style.dialog);
            dialog.setContentView(R.layout.dialog_new_game_finish);
            // Touches outside the window do not close the dialog; only the wired views dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            tvResult = (TextView) dialog.findViewById(R.id.ResultDialogContext);
            tvScore = (TextView) dialog.findViewById(R.id.ScoreDialogContext);
            tv_share = (TextView) dialog.findViewById(R.id.tv_share);
            backgroundImg = (ImageView) dialog.findViewById(R.id.DialogImageView);
            iv_duanwei = (TextView) dialog.findViewById(R.id.iv_duanwei);
            tv_duanwei = (TextView) dialog.findViewById(R.id.tv_duanwei);
            iv_duanwei_jifen = (ImageView) dialog.findViewById(R.id.iv_duanwei_jifen);
            tv_jifen = (TextView) dialog.findViewById(R.id.tv_jifen);
            ImageView backImg3 = (ImageView) dialog.findViewById(R.id.DialogImageView3);
            ImageView backImg4 = (ImageView) dialog.findViewById(R.id.DialogImageView4);
            tv_share.setOnClickListener(resultClick);
            backImg3.setOnClickListener(resultClick);
            backImg4.setOnClickListener(resultClick);
        } catch (Exception ex) {
            Log.e("GameEndDiaControl", "Failed to set up game end dialog", ex);
        }
    }

    /**
     * The two overloads differ by argument count. This one fills the plain result and score texts,
     * and the four-argument one fills the rank block.
     */
    public void setContext(String result, String score) {
        tvResult.setText(result);
        tvScore.setText(score);
    }
    public void setContext(String maxScore,String heroRankName, String heroRankIcon, String challengeCount) {
        // Unlike the two-sided dialog, this hides the score badge. heroRankIcon must be non-null,
        // because startsWith is called on it.
        iv_duanwei_jifen.setVisibility(View.GONE);
        // If StringUtils.isNullOrEmpty reports false for the rank icon, the share button is hidden
        // for the rest of the dialog's life.
        if (!StringUtils.isNullOrEmpty(heroRankIcon)){
            tv_share.setVisibility(View.GONE);
        }
        //一方是国王
        if (heroRankIcon.startsWith("guowang")){
            iv_duanwei.setBackgroundResource(ResourceUtil.getDrawableId(context, "guowang"));
            iv_duanwei.setText("x"+challengeCount);
            tv_duanwei.setText("至尊国王");
        }else {
            tv_duanwei.setText(heroRankName);
            iv_duanwei.setBackgroundResource(ResourceUtil.getDrawableId(context, heroRankIcon));
        }
    }
    public String getResult() {
        return resultStr;
    }

    public void show() {
        dialog.show();
    }

    /**
     * hide keeps the dialog so a later show can bring it back, while dismiss removes it.
     */
    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Stores the value for getResult and also writes it into the result text, overwriting what
     * setContext put there.
     */
    public void setResult(String result) {
        this.resultStr = result;
        tvResult.setText(this.resultStr);
    }

    public interface gameEndDialogCallBack {
        public abstract void CallBackListener(int index);
    }
}
