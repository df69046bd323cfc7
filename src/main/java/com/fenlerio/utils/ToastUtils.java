package com.fenlerio.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast kept on screen for a chosen number of milliseconds.
 */
public class ToastUtils {

	private final Toast toast;

	public ToastUtils(Context context, String msg) {
		toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
	}

	public void show(int duration) {
		toast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}
}
