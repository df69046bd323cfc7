/*
 * Wraps a Dialog built from the loading layout that the back key cannot close, with a text line
 * that can be set and read. Dismissing it, by any route, calls the registered callback.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenlerio.zysj.R;

public class LoadingDialogControl {
	Context mContext;
	Dialog dialog;
	TextView textView;
	public LoadingDialogControl(Context context)
	{
		mContext = context;
		dialog = new Dialog(mContext,R.style.dialog);
		dialog.setContentView(R.layout.dialog_loading);
		dialog.setCancelable(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The field is read at dismiss time, so the callback can be registered after
				// construction.
				if(callback!=null)callback.CallBackListener();
			}
		});
		textView = (TextView) dialog.findViewById(R.id.loadingDialogContext);
	}
	loadingDialogCallBack callback;
	public void setOnDialogCallBackListener(loadingDialogCallBack call)
	{
		callback = call;
	}
	public void setContext(String text)
	{
		textView.setText(text);
	}
	public boolean isShowing()
	{
		return dialog.isShowing();
	}
	public interface loadingDialogCallBack{
		public void CallBackListener();
	}
	public String getContext()
	{
		// Concatenating with an empty string turns the CharSequence into a String.
		return ""+textView.getText();
	}
	public void setType()
	{
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}
	public void show()
	{
		// Resets outside-touch cancelling on every show, overriding an earlier
		// setOnTouchOutside(true).
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	public void hide()
	{
		// Hiding keeps the dialog and does not fire the dismiss callback.
		dialog.hide();
	}
	public void dismiss()
	{
		try{
			// Any exception thrown by dismiss is caught and ignored, so this call never throws.
			dialog.dismiss();
		}catch(Exception ex){}
	}
	public void setOnTouchOutside(boolean state)
	{
		dialog.setCanceledOnTouchOutside(state);
	}
}
