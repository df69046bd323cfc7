package com.fenlerio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for photos taken with the camera or copied from the album.
 */
public class AlbumAndComera {

	private static File dir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "zysj/photo");
		dir.mkdirs();
		return dir;
	}

	/** A new file for a camera shot, or null when no external storage is mounted. */
	public static File getTempPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return new File(dir(), "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	/** True for a media-store image address or a name with an image extension. */
	public static boolean isImage(String uri) {
		if (uri == null) return false;
		String s = uri.toLowerCase();
		return s.contains("image") || s.endsWith(".jpg") || s.endsWith(".jpeg") || s.endsWith(".png")
				|| s.endsWith(".gif") || s.endsWith(".bmp") || s.endsWith(".webp");
	}

	/** Turns the photo at path upright by its EXIF orientation and saves it in place. */
	public static void rotate90(String path) throws IOException {
		int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
				: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
				: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		if (degrees == 0) return;
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) return;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		OutputStream out = new FileOutputStream(path);
		try {
			rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	/** Copies the stream into a new file and returns its path. */
	public static String convertStream2File(InputStream in) throws IOException {
		File file = new File(dir(), "IMG_" + System.currentTimeMillis() + ".jpg");
		OutputStream out;
		try {
			out = new FileOutputStream(file);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		return file.getAbsolutePath();
	}
}
