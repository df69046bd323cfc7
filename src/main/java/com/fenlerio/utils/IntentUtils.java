package com.fenlerio.utils;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class IntentUtils {

	/** Camera shot written into file, which the camera reaches through the app's file provider. */
	public static Intent createShotIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(Utils.getApp(), "com.fenlerio.zysj.utilcode.fileprovider", file));
		return intent;
	}

	/** One image picked from the album. */
	public static Intent createAlbumIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}
}
