/*
 * Builds and shows an update prompt dialog with a title, a message and two buttons, and both
 * buttons report to the single click listener given at construction. Each alertDialogShow call
 * creates a new dialog and stores it in a field so that dismiss can close it later; calling
 * dismiss before the first show does nothing.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlerio.zysj.R;

public class UpdateDialogControl {

    private String title;
    private String message;
    private Dialog dialog;
    private Context context;
    private View.OnClickListener clickListener;//事件监听接口

    public UpdateDialogControl(String title, String message, Context context, View.OnClickListener clickListener) {
        this.title = title;
        this.message = message;
        this.context = context;
        this.clickListener = clickListener;

    }

    public void alertDialogShow(String isMust) {

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_system_update);
        // With both of these turned off, neither the back key nor a touch outside the dialog can
        // close it, so only the buttons can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView textViewTitle = dialog.findViewById(R.id.textViewTitle);
        TextView textViewContext = dialog.findViewById(R.id.textViewContext);
        Button buttonNow = dialog.findViewById(R.id.buttonNow);
        Button buttonAnon = dialog.findViewById(R.id.buttonAnon);

        // An isMust value of "1" hides the second button so that only the first remains. isMust
        // must not be null, or equals throws.
        if (isMust.equals("1")){
            buttonAnon.setVisibility(View.GONE);
        }


        textViewTitle.setText(title);
        textViewContext.setText(message);
        buttonNow.setOnClickListener(clickListener);
        buttonAnon.setOnClickListener(clickListener);
        dialog.show();
     }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
