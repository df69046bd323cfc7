/*
 * Displays a locally stored PNG, chosen by the "fileName" intent extra, in an ImageView and
 * recycles the decoded bitmap when the activity is destroyed.
 */
package com.fenlerio.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

@SuppressLint("NewApi")
public class BrowsePictureActivity extends AppCompatActivity {
    private ImageView imageView;

    private Bitmap bitmap;
    private String fileName;
    private String filePath;
    private BaseApplication baseApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_file);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        baseApp = BaseApplication.getInstance();
        filePath = getResources().getString(R.string.files_path);
        imageView = (ImageView) findViewById(R.id.browseImageView);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Starting from an empty string means a missing bundle gives the name ".png", while a
        // bundle without the key appends the text "null".
        fileName = "";
        if (bundle != null) {
            fileName += bundle.get("fileName");
        }
        PictureLoading(fileName);


    }

    private void PictureLoading(String fileName) {
        try {
             // The path is the files_path string resource plus "/img/", the name and ".png", so
             // "board1" reads files_path/img/board1.png; BitmapFactory returns null instead of
             // throwing when the file cannot be decoded, so the view is just cleared and no toast
             // shows.
             bitmap = BitmapFactory.decodeFile(filePath + "/img/" + fileName + ".png");
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Frees the pixel memory once; nulling the field makes a second call a no-op.
     */
    private void Recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Recycle();
    }
}
