/*
 * Shows a modal dialog that downloads one URL to a save path and reports progress in a progress
 * bar and two text views. showDialog builds the views, registers this object as all five listeners
 * on a new DownloadManagerAsync, starts the download and shows the dialog. The start callback
 * stores the total size, which later update and completion texts use. Completion posts the result
 * to the handler in msg.obj; an error posts what -1; both close the dialog.
 */
package com.fenlerio.controls;

import com.fenlerio.utils.DownloadManagerAsync;
import com.fenlerio.zysj.R;

public class DownloadDialogControl implements
		DownloadManagerAsync.OnDownloadConnectListener,
		DownloadManagerAsync.OnDownloadCompleteListener,
		DownloadManagerAsync.OnDownloadErrorListener,
		DownloadManagerAsync.OnDownloadUpdateListener,
		DownloadManagerAsync.OnDownloadStartListener {
	private static final String TAG = "DownloadDialogControl";

	private android.app.Activity mActivity;
	private String savePath;
	private String url;
	private int screenWidth = 0;

	private android.os.Handler handler;
	private android.app.Dialog dialog;
	private android.widget.TextView tvDownloadProgress;
	private android.widget.TextView tvDownloadSize;
	private android.widget.ProgressBar pbDownloadProgressBar;

	/**
	 * Total byte count from onDownloadStart; it stays 0 until then, so earlier size text shows a
	 * total of 0KB.
	 */
	private int fileSize = 0;

	public DownloadDialogControl(android.os.Handler handler, String url,
			String savePath, android.app.Activity mActivity) {
		this.handler = handler;
		this.url = url;
		this.savePath = savePath;
		this.mActivity = mActivity;
		android.view.Display display = mActivity.getWindowManager()
				.getDefaultDisplay();
		android.graphics.Point size = new android.graphics.Point();
		display.getSize(size);
		screenWidth = size.x;
	}

	/**
	 * Must run before any download callback, since every callback uses the dialog and view fields
	 * set here.
	 */
	public void showDialog() {
		this.dialog = new android.app.Dialog(mActivity, R.style.dialog);
		this.dialog.setContentView(R.layout.dialog_download);
		this.dialog.setCanceledOnTouchOutside(false);
		// The user cannot dismiss the dialog; it closes only when onDownloadComplete or onDownloadError runs.
		this.dialog.setCancelable(false);
		this.pbDownloadProgressBar = (android.widget.ProgressBar) dialog
				.findViewById(R.id.pbDownloadProgressBar);
		this.tvDownloadProgress = (android.widget.TextView) dialog
				.findViewById(R.id.tvDownloadProgress);
		this.tvDownloadSize = (android.widget.TextView) dialog
				.findViewById(R.id.tvDownloadSize);
		// The bar works in percent, so the max of 100 matches the progress value passed to
		// onDownloadUpdate.
		this.pbDownloadProgressBar.setMax(100);
		this.pbDownloadProgressBar.setProgress(0);
		DownloadManagerAsync downloadManagerAsync = new DownloadManagerAsync();
		downloadManagerAsync.setOnDownloadConnectListener(this);
		downloadManagerAsync.setOnDownloadUpdateListener(this);
		downloadManagerAsync.setOnDownloadCompleteListener(this);
		downloadManagerAsync.setOnDownloadStartListener(this);
		downloadManagerAsync.setOnDownloadErrorListener(this);
		downloadManagerAsync.download(url, savePath);
		this.dialog.show();
	}

	@Override
	public void onDownloadUpdate(DownloadManagerAsync downloadManagerAsync,
			int progress, int currentSize) {
		pbDownloadProgressBar.setProgress(progress);
		tvDownloadProgress.setText(progress + "%");
		// Integer division truncates to whole kilobytes, e.g. 1536000 bytes gives 1500KB and 1000
		// bytes gives 0KB.
		tvDownloadSize.setText(currentSize / 1024 + "KB/" + fileSize / 1024
				+ "KB");
	}

	@Override
	public void onDownloadError(DownloadManagerAsync downloadManagerAsync,
			Exception e) {
		android.util.Log.d(TAG, "onDownloadError: " + e.getLocalizedMessage());
		// what -1 tells the caller that no file came.
		handler.sendEmptyMessage(-1);
		dialog.dismiss();
	}

	@Override
	public void onDownloadComplete(DownloadManagerAsync downloadManagerAsync,
			Object result) {
		// obtainMessage leaves what at 0, which tells success apart from the -1 sent on error.
		android.os.Message msg = handler.obtainMessage();
		msg.obj = result;
		handler.sendMessage(msg);
		pbDownloadProgressBar.setProgress(100);
		tvDownloadProgress.setText("100%");
		tvDownloadSize.setText(fileSize / 1024 + "KB/" + fileSize / 1024
				+ "KB");
		dialog.dismiss();
	}

	@Override
	public void onDownloadConnect(DownloadManagerAsync downloadManagerAsync) {
		pbDownloadProgressBar.setProgress(0);
		tvDownloadProgress.setText("0%");
		tvDownloadSize.setText("0/0");
	}

	@Override
	public void onDownloadStart(DownloadManagerAsync downloadManagerAsync,
			int fileSize) {
		this.fileSize = fileSize;
		// The current size starts at 0 here; onDownloadUpdate fills in later values against this
		// stored total.
		tvDownloadSize.setText("0KB/" + fileSize / 1024 + "KB");
	}

}
