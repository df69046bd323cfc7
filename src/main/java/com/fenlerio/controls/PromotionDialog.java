/*
 * Wraps a plain Dialog that holds a PromotionView and a confirm button. show(color) redraws the
 * view for the given colour and opens the dialog. The button reads the view's selected choice
 * (0–3), passes it to the optional callback and closes the dialog. The static getPromotion turns a
 * choice and a colour into a numeric code.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fenlerio.zysj.R;

public class PromotionDialog {
    private Dialog dialog;
    private PromotionDialog.PromotionDialogCallBack callback;
    private PromotionView view;
    public PromotionDialog(Context con){
        dialog = new Dialog(con, R.style.dialog);
        dialog.setContentView(R.layout.dialog_game_promotion);
        // Neither an outside tap nor the back key can close the dialog, so the confirm button is
        // the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        view=(PromotionView)dialog.findViewById(R.id.promotionView);
        Button bt=(Button) dialog.findViewById(R.id.buttonPromotion);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If nothing was touched, getSelectedChoice returns 0, so confirming straight away
                // reports choice 0.
                int piecetype=view.getSelectedChoice();
                if (callback!=null)
                    callback.CallBackListener(piecetype);
                // The dialog closes whether or not a callback is registered.
                dialog.dismiss();
            }
        });
    }
    /**
     * The colour is pushed into the view before showing so the first frame draws the correct piece
     * set.
     */
    public void show(int color){
        view.drawAgain(color);
        dialog.show();
    }
    public void setOnDialogCallBackListener(PromotionDialog.PromotionDialogCallBack listener){
        callback=listener;
    }
    public interface PromotionDialogCallBack{
        void CallBackListener(int piecetype);
    }

    /**
     * For colour 0, choices 0–3 map to 5, 4, 3, 2; for any other colour they map to 11, 10, 9, 8.
     * A choice outside 0–3 returns 0. Example: type 1 with colour 0 gives 4.
     */
    public static int getPromotion(int type,int color){
        int result=0;
        if (color==0){
            switch (type){
                case 0:
                    result=5;
                    break;
                case 1:
                    result=4;
                    break;
                case 2:
                    result=3;
                    break;
                case 3:
                    result=2;
                    break;
            }
        }else{
            switch (type){
                case 0:
                    result=11;
                    break;
                case 1:
                    result=10;
                    break;
                case 2:
                    result=9;
                    break;
                case 3:
                    result=8;
                    break;
            }
        }
        return result;
    }

}
