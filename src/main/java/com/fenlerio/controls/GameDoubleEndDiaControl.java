/*
 * Builds and drives the end-of-game dialog for a two-sided match. The constructor inflates the
 * layout and wires three clickable views to one shared listener. setContext fills in the rank
 * labels, icons and score for both sides, and setBackgroundByState picks one of three background
 * images. A click is reported to the registered gameEndDialogCallBack as an index, and then the
 * dialog closes. The constructor must have filled the view fields before setContext,
 * setBackgroundByState or show run, since those methods read them.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.utils.ResourceUtil;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;

@SuppressWarnings("StringConcatenationMissingWhitespace")
public class GameDoubleEndDiaControl {
    private Dialog dialog;
    private String resultStr;
    /**
     * Fields ending in 1 are filled from the winner arguments of setContext, and those ending in 2
     * from the loser arguments.
     */
    private TextView tv_share,tv_duanwei1, tv_jifen1, tv_duanwei2, tv_jifen2;
    /**
     * These are TextViews despite their names: each carries a rank icon as its background and an
     * "x" count as its text.
     */
    private TextView iv_duanwei1, iv_duanwei2;
    private ImageView backgroundImg;
    private ImageView iv_duanwei_jifen1, iv_duanwei_jifen2;
    private Context context;
    private GameDoubleEndDiaControl.gameEndDialogCallBack callback;

    /**
     * Replaces any earlier listener. Passing null makes clicks do nothing, and the dialog stays
     * open.
     */
    public void setOnDialogCallBackListener(gameEndDialogCallBack callback) {
        this.callback = callback;
    }

    View.OnClickListener resultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener the click is ignored entirely, so the dismiss below is skipped as
            // well.
            if (callback == null)
                return;
            // The two image buttons report 3 and 4, and the share text reports 5. An id without a
            // case reports nothing but still closes the dialog.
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
     * States 0, 1 and 2 each pick one drawable. Any other value leaves the current image in place.
     */
    public void setBackgroundByState(int state) {
        switch (state) {
            case 0:
                backgroundImg.setImageResource(R.drawable.w002);
                break;
            case 1:
                backgroundImg.setImageResource(R.drawable.w004);
                break;
            case 2:
                backgroundImg.setImageResource(R.drawable.w006);
                break;
        }
    }

    public GameDoubleEndDiaControl(Context context) {
        this.context = context;
        // If any lookup, cast or listener call throws, the exception is swallowed, and every field
        // assigned after that point stays null.
        try {
            dialog = new Dialog(context,R.style.dialog);
            dialog.setContentView(R.layout.dialog_new_double_game_finish);
            // Touches outside the window do not close the dialog; the wired views below do.
            dialog.setCanceledOnTouchOutside(false);
            backgroundImg = (ImageView) dialog.findViewById(R.id.DialogImageView);
            iv_duanwei1 = (TextView) dialog.findViewById(R.id.iv_duanwei1);
            iv_duanwei2 = (TextView) dialog.findViewById(R.id.iv_duanwei2);
            iv_duanwei_jifen1 = (ImageView) dialog.findViewById(R.id.iv_duanwei_jifen1);
            iv_duanwei_jifen2 = (ImageView) dialog.findViewById(R.id.iv_duanwei_jifen2);
            tv_duanwei1 = (TextView) dialog.findViewById(R.id.tv_duanwei1);
            tv_jifen1 = (TextView) dialog.findViewById(R.id.tv_jifen1);
            tv_duanwei2 = (TextView) dialog.findViewById(R.id.tv_duanwei2);
            tv_jifen2 = (TextView) dialog.findViewById(R.id.tv_jifen2);
            tv_share = (TextView) dialog.findViewById(R.id.tv_share);
            tv_share.setOnClickListener(resultClick);
            ImageView backImg3 = (ImageView) dialog.findViewById(R.id.DialogImageView3);
            ImageView backImg4 = (ImageView) dialog.findViewById(R.id.DialogImageView4);
            backImg3.setOnClickListener(resultClick);
            backImg4.setOnClickListener(resultClick);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * winnerRankIcon and loserRankIcon must be non-null, because startsWith is called on both.
     * winnerRankName is shown only when the winner icon lacks the "guowang" prefix.
     */
    public void setContext(String winner,String winnerRankName, String winnerRankIcon,String maxScore, String challengeCount,
                           String loserRankName, String loserRankIcon,String loserChallengeCount) {
        // The score badge for the first side is made visible on every call.
        iv_duanwei_jifen1.setVisibility(View.VISIBLE);
        tv_jifen1.setText(maxScore);
        // If StringUtils.isNullOrEmpty reports false for the loser icon, the share button is
        // hidden. Nothing here shows it again.
        if (!StringUtils.isNullOrEmpty(loserRankIcon)){
            tv_share.setVisibility(View.GONE);
        }
        //一方是国王
        if (winnerRankIcon.startsWith("guowang")){
            tv_duanwei1.setText("至尊国王");
            iv_duanwei1.setBackgroundResource(ResourceUtil.getDrawableId(context, "guowang"));
            iv_duanwei1.setText("x"+challengeCount);
            //1国王  2王后
            if (loserRankIcon.startsWith("wanghou")){
                tv_duanwei2.setText(loserRankName);
                iv_duanwei2.setBackgroundResource(ResourceUtil.getDrawableId(context, loserRankIcon));
            }else {
                tv_duanwei2.setText("至尊国王");
                iv_duanwei2.setBackgroundResource(ResourceUtil.getDrawableId(context, "guowang"));
                iv_duanwei2.setText("x"+ loserChallengeCount);
            }
        }else {
            tv_duanwei1.setText(winnerRankName);
            iv_duanwei1.setBackgroundResource(ResourceUtil.getDrawableId(context, winnerRankIcon));
            //2国王
            if (loserRankIcon.startsWith("guowang")){
                tv_duanwei2.setText("至尊国王");
                iv_duanwei2.setBackgroundResource(ResourceUtil.getDrawableId(context, "guowang"));
                iv_duanwei2.setText("x"+loserChallengeCount);
            }else {
                tv_duanwei2.setText(loserRankName);
                iv_duanwei2.setBackgroundResource(ResourceUtil.getDrawableId(context, loserRankIcon));
            }
        }
    }
    /**
     * Returns the value last passed to setResult, or null before that. This class never displays
     * it.
     */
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

    public void setResult(String resultStr){
        this.resultStr = resultStr;
    }

    /**
     * This class sends index 3, 4 or 5, just before the dialog closes.
     */
    public interface gameEndDialogCallBack {
        public abstract void CallBackListener(int index);
    }
}
