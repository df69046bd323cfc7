/*
 * Captures an activity window below its status bar and action bar and writes it to a path as a
 * PNG. It then reads that file back as a bitmap scaled toward 256x256 and overwrites the same path
 * with it. Helpers come from the Utils and BaseApplication singletons fetched in the constructor.
 */
package com.fenlerio.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlerio.zyjy.BaseApplication;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
	private Utils utils;
	private BaseApplication baseApp;

	public ScreenShot() {
		utils = Utils.getInstance();
		baseApp = BaseApplication.getInstance();
	}

	public void shoot(Activity mActivity, String path, String QPath) {
		FileOutputStream out = null;

		this.utils.fileCreate(path);
		try {
			out = new FileOutputStream(path);
			Bitmap bitmap = takeScreenShot(mActivity);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// 将截图缩小后覆盖写回同一文件
			Bitmap smallBitmap = this.utils.getSmallBitmap(path, 256, 256);
			// getSmallBitmap is given the path, so the full PNG is written there first. The
			// scaled 256x256 image then overwrites the same file.
			this.utils.fileCreate(path);
			out = new FileOutputStream(path);
			// This second stream is flushed and closed in the finally block.
			smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	private Bitmap takeScreenShot(Activity mActivity) {

		View view = mActivity.getWindow().getDecorView();
		// Enabling and building the drawing cache makes getDrawingCache return a bitmap of the
		// whole decor view. The cache is destroyed after the cropped copy is made.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		Rect frame = new Rect();
		// The activity must be an AppCompatActivity with a support action bar, or this cast or
		// getHeight call fails.
		int actionBarHeight = ((AppCompatActivity) mActivity)
				.getSupportActionBar().getHeight();

		mActivity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);

		// frame.top of the visible display frame is the height taken by the status bar.
		int statusBarHeight = frame.top;
		int width = mActivity.getWindowManager().getDefaultDisplay()
				.getWidth();
		int height = mActivity.getWindowManager().getDefaultDisplay()
				.getHeight();
		// 去掉状态栏和标题栏部分
		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, statusBarHeight + actionBarHeight, width,
				height - statusBarHeight - actionBarHeight);
		view.destroyDrawingCache();
		return bmp;
	}
}
