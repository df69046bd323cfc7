/*
 * Loads a bitmap for a URL and passes it to a caller callback, trying a soft-reference memory
 * cache, then a file in the cache directory named after the URL's last path segment, then a
 * background download. A download fills both caches, so later calls for the same URL are served
 * from memory or disk. Cache hits call back synchronously on the caller's thread; downloads call
 * back through a Handler bound to that thread.
 */
package com.fenlerio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AsyncBitmapLoader {

    /**
     * Keyed by full URL; soft references let the system reclaim bitmaps under memory pressure, and
     * then the lookup falls through to the disk cache. Access is synchronized on the map because
     * the download thread also writes to it.
     */
    private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<>();

    private String cachePath;

    /**
     * Reset at the start of each call and set once a cache level has delivered, so the later
     * stages are skipped.
     */
    private Boolean isLoad;

    public AsyncBitmapLoader(String cacheDir) {
        cachePath = cacheDir;

    }

    public void loadBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack) {
        isLoad = false;
        //从缓存(软引用)中加载图片
        SoftReference<Bitmap> softReference;
        synchronized (imageCache) {
            softReference = imageCache.get(imageURL);
        }
        if (!isLoad && softReference != null) {
            final Bitmap bitmap = softReference.get();

            if (bitmap != null) {
                isLoad = true;
                imageCallBack.imageLoad(imageView, bitmap);
            }
        }

        //从本机缓存地址加载图片
        if (!isLoad) {
            // Only the part after the last slash is compared, so two URLs ending in the same file
            // name share one cached file.
            String fileName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
            File file = new File(cachePath);
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                int i;
                for (i = 0; i < listFiles.length; i++) {
                    if (fileName.equals(listFiles[i].getName())) {
                        break;
                    }
                }
                if (i < listFiles.length) {
                    isLoad = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(cachePath + File.separator + fileName);
                    imageCallBack.imageLoad(imageView, bitmap);
                }
            }
        }

        // Created on the calling thread, so that thread needs a Looper; it lets the download
        // thread hand the bitmap back to the caller's thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                imageCallBack.imageLoad(imageView, (Bitmap) msg.obj);
            }
        };

        //从网络下载图片并缓存
        if (!isLoad) {
            new Thread() {
                @Override
                public void run() {

                    try {
                        //获得文件工具
                        Utils utils = Utils.getInstance();
                        URL url = new URL(imageURL);
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.connect();

                        final Bitmap bitmap;
                        try {
                            InputStream inputStream = httpURLConnection.getInputStream();
                            try {
                                // decodeStream gives null for undecodable data; that null is still
                                // cached and delivered, and the later compress call then throws
                                // into the catch below, so no file is written.
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            } finally {
                                inputStream.close();
                            }
                        } finally {
                            httpURLConnection.disconnect();
                        }

                        //存入缓存
                        synchronized (imageCache) {
                            imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
                        }
                        Message message = handler.obtainMessage(0, bitmap);
                        handler.sendMessage(message);

                        //缓存到本机
                        String filePath = cachePath + File.separator + imageURL.substring(imageURL.lastIndexOf("/") + 1);
                        //建立缓存位置
                        utils.fileCreate(filePath);
                        File file = new File(filePath);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            // Re-encoded as JPEG at quality 100 whatever the downloaded format,
                            // under the URL's file name so the directory scan above finds it next
                            // time.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } finally {
                            fos.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public interface ImageCallBack {
        void imageLoad(ImageView imageView, Bitmap bitmap);
    }
}
