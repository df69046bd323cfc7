package com.jaltavel.component_base.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.jaltavel.component_base.base.BaseApp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves a bitmap to the gallery off the main thread and emits the saved image's Uri.
 */
public final class RxSaveImg {

    private RxSaveImg() {
    }

    public static Observable<Uri> saveImage(final Bitmap bitmap) {
        return Observable.create(new ObservableOnSubscribe<Uri>() {
            @Override
            public void subscribe(ObservableEmitter<Uri> emitter) throws Exception {
                String url = MediaStore.Images.Media.insertImage(BaseApp.getContext().getContentResolver(),
                        bitmap, "IMG_" + System.currentTimeMillis(), null);
                if (url == null) {
                    emitter.onError(new IllegalStateException("图片保存失败"));
                } else {
                    emitter.onNext(Uri.parse(url));
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
