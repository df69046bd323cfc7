package com.ixnono.component_photo_processor.img_select_crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoProcessorTest {

    @Test
    public void pickedPhotoComesBackCroppedAndCompressedAndCancelGivesNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoProcessor processor = PhotoProcessor.getInstance(activity, null,
                new ImgSelectConfig.Builder().maxSelectable(1).captureEnable(true).build(),
                new ImgCropConfig.Builder().aspectRatio(ImgCropConfig.AspectRatio.ONLY_ONE_TO_ONE).build(),
                new ImgCompressConfig.Builder().setFilter(new ImgCompressConfig.GifFilter()).setThreshold(100).build());

        processor.pickAndCrop();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals(PhotoProcessor.REQUEST_PICK, started.requestCode);

        File photo = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No crop screen is installed here, so the image is cut to 1:1 and compressed at once.
        List<Uri> result = processor.onActivityResult(PhotoProcessor.REQUEST_PICK, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo))).blockingFirst();
        assertEquals(1, result.size());
        File compressed = new File(result.get(0).getPath());
        assertTrue(compressed.getName().endsWith(".jpg") && compressed.length() > 0);

        assertTrue(processor.onActivityResult(PhotoProcessor.REQUEST_PICK, Activity.RESULT_CANCELED, null)
                .toList().blockingGet().isEmpty());
        assertTrue(processor.onActivityResult(12345, Activity.RESULT_OK, new Intent())
                .toList().blockingGet().isEmpty());
    }

    @Test
    public void aCameraPhotoGoesToTheCropScreenAsContentItMayWriteBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName cropScreen = new ComponentName("com.android.gallery3d", "com.android.gallery3d.filtershow.crop.CropActivity");
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        Shadows.shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cropScreen);
        Shadows.shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cropScreen, filter);
        PhotoProcessor processor = PhotoProcessor.getInstance(activity, null,
                new ImgSelectConfig.Builder().authorityPath("com.fenlerio.zysj.fileprovider").captureEnable(true).build(),
                new ImgCropConfig.Builder().aspectRatio(ImgCropConfig.AspectRatio.ONLY_ONE_TO_ONE).build(),
                new ImgCompressConfig.Builder().setThreshold(100).build());

        Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        assertTrue(processor.onActivityResult(PhotoProcessor.REQUEST_PICK, Activity.RESULT_OK, camera)
                .toList().blockingGet().isEmpty());
        Intent crop = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("content", crop.getData().getScheme());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(output, crop.getClipData().getItemAt(0).getUri());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }
}
