package com.ixnono.component_photo_processor.img_select_crop;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks a photo, crops it and compresses it, all through Android's own intents. pickAndCrop opens
 * the image chooser (with the camera when capture is enabled); the screen hands every activity
 * result to onActivityResult. The picked image goes to the system's crop screen; where there is
 * none, it is cut to the ratio here. The result is compressed by the compress config and emitted
 * once, as a one-element list; other results, cancels and unknown codes emit nothing.
 */
public class PhotoProcessor {

    static final int REQUEST_PICK = 0x5101;
    static final int REQUEST_CROP = 0x5102;

    private Activity activity;
    private Fragment fragment;
    private final ImgSelectConfig selectConfig;
    private final ImgCropConfig cropConfig;
    private final ImgCompressConfig compressConfig;
    private File cropFile;

    private PhotoProcessor(Activity activity, Fragment fragment, ImgSelectConfig selectConfig,
                           ImgCropConfig cropConfig, ImgCompressConfig compressConfig) {
        this.activity = activity;
        this.fragment = fragment;
        this.selectConfig = selectConfig;
        this.cropConfig = cropConfig;
        this.compressConfig = compressConfig;
    }

    /** fragment, when given, receives the results instead of the activity. */
    public static PhotoProcessor getInstance(Activity activity, Fragment fragment, ImgSelectConfig selectConfig,
                                             ImgCropConfig cropConfig, ImgCompressConfig compressConfig) {
        return new PhotoProcessor(activity, fragment, selectConfig, cropConfig, compressConfig);
    }

    public void pickAndCrop() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(selectConfig.selectVideo ? "*/*" : "image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(pick, "选择图片");
        if (selectConfig.captureEnable) {
            // Without EXTRA_OUTPUT the camera returns its picture in the result's "data" extra.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        start(chooser, REQUEST_PICK);
    }

    private void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public Observable<List<Uri>> onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || activity == null) {
            return Observable.empty();
        }
        if (requestCode == REQUEST_PICK) {
            Uri picked = picked(data);
            if (picked == null) {
                return Observable.empty();
            }
            if (selectConfig.selectListener != null) {
                selectConfig.selectListener.onSelected(Collections.singletonList(picked),
                        Collections.singletonList(String.valueOf(picked.getPath())));
            }
            if (startCrop(picked)) {
                return Observable.empty();
            }
            return compress(picked, true);
        }
        if (requestCode == REQUEST_CROP && cropFile != null) {
            return compress(Uri.fromFile(cropFile), false);
        }
        return Observable.empty();
    }

    /** The picked image, or the camera's picture saved to a file. */
    private Uri picked(Intent data) {
        if (data == null) return null;
        if (data.getData() != null) return data.getData();
        Object extra = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(extra instanceof Bitmap)) return null;
        File file = newFile("capture");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return null;
        }
        return FileProvider.getUriForFile(activity, selectConfig.authorityPath, file);
    }

    private File newFile(String name) {
        return new File(activity.getCacheDir(), name + "_" + System.currentTimeMillis() + ".jpg");
    }

    /** Opens the system's crop screen; false when the device has none. */
    private boolean startCrop(Uri uri) {
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(uri, "image/*");
        crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (crop.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        cropFile = newFile("crop");
        crop.putExtra("crop", "true");
        crop.putExtra("aspectX", cropConfig.aspectRatio.x);
        crop.putExtra("aspectY", cropConfig.aspectRatio.y);
        crop.putExtra("return-data", false);
        Uri output = FileProvider.getUriForFile(activity, selectConfig.authorityPath, cropFile);
        crop.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grant flags reach the output only through the clip data.
        crop.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        start(crop, REQUEST_CROP);
        return true;
    }

    /**
     * Off the main thread: cuts the image to the crop ratio when cut is set, then re-encodes it
     * with falling JPEG quality until it is within the threshold. A filtered image is passed on as
     * it is.
     */
    private Observable<List<Uri>> compress(final Uri uri, final boolean cut) {
        return Observable.fromCallable(new Callable<List<Uri>>() {
            @Override
            public List<Uri> call() throws Exception {
                if (compressConfig != null && compressConfig.filter != null && compressConfig.filter.keep(filterPath(uri))) {
                    return Collections.singletonList(uri);
                }
                Bitmap bitmap;
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null) {
                    throw new IllegalArgumentException("not an image: " + uri);
                }
                if (cut) {
                    bitmap = centerCrop(bitmap, cropConfig.aspectRatio);
                }
                long limit = (compressConfig == null ? 100 : compressConfig.threshold) * 1024L;
                File out = newFile("compressed");
                for (int quality = 90; ; quality -= 10) {
                    try (OutputStream os = new FileOutputStream(out)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                    }
                    if (out.length() <= limit || quality <= 10) break;
                }
                return Collections.singletonList(Uri.fromFile(out));
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The image's path, with the extension of its type added when the path has none. */
    private String filterPath(Uri uri) {
        String path = uri.getPath();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        if (path != null && ext != null && path.lastIndexOf('.') <= path.lastIndexOf('/')) {
            path = path + "." + ext;
        }
        return path;
    }

    private static Bitmap centerCrop(Bitmap src, ImgCropConfig.AspectRatio ratio) {
        int w = src.getWidth(), h = src.getHeight();
        int cw = Math.min(w, h * ratio.x / ratio.y);
        int ch = Math.min(h, w * ratio.y / ratio.x);
        if (cw == w && ch == h) return src;
        return Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    /** Lets go of the screen and deletes the crop file. */
    public void clear() {
        if (cropFile != null) {
            cropFile.delete();
            cropFile = null;
        }
        activity = null;
        fragment = null;
    }
}
