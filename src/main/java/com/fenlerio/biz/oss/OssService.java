/*
 * Uploads local files to Aliyun OSS from static methods, once this Android service has been
 * started. Starting it fetches OSS access info through ThirdPartyService on an IO thread, caches
 * it in a static field and builds a static OSS client from its endpoint, access id and access key.
 * uploadFile then reads the same static client and access info to put a file into the bucket, and
 * reports the result to an UploadListener. The service must be started before any upload.
 * onDestroy clears only the cached access info, so the next start fetches it again while the old
 * client stays in place.
 */
package com.fenlerio.biz.oss;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.PutObjectRequest;
import com.aliyun.oss.model.PutObjectResult;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.service.ThirdPartyService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.third_party.OssAccessInfoResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class OssService extends Service {

    private static final String TAG = "OssService";
    /**
     * Set in onCreate and static, so initAccessInfo and the static upload methods can reach the
     * API service without an instance.
     */
    private static HttpManager mHttpManger;
    private static ThirdPartyService mThirdPartyService;

    private static Map<String, UploadListener> cacheMap = new HashMap<>();
    /**
     * Built in onStartCommand and read by uploadFile; onDestroy does not clear it.
     */
    private static OSS mOss;
    /**
     * A null value means the next subscription to initAccessInfo fetches the access info over the
     * network instead of reusing it.
     */
    private static OssAccessInfoResponse mOssResponse;


    public OssService() {
    }

    /**
     * On the first call Android runs onCreate and then onStartCommand, which loads the
     * credentials; later calls run only onStartCommand.
     */
    public static void actionStart(@Nonnull Context context) {
        context.startService(new Intent(context, OssService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHttpManger = HttpManager.getInstance();
        // initAccessInfo calls mThirdPartyService, and onCreate always runs before onStartCommand,
        // so the API exists by the time it is used.
        mThirdPartyService = mHttpManger.createApi(ThirdPartyService.class);

        initOssClient();

    }

    private void initOssClient() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the cached access info forces a fresh fetch on the next start command.
        mOssResponse = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command rebuilds the client, even when the access info is already cached.
        initAccessInfo().doOnNext(new Consumer<OssAccessInfoResponse>() {
            @Override
            public void accept(OssAccessInfoResponse ossAccessInfoResponse) throws Exception {
                // This runs on the IO thread chosen in initAccessInfo, because doOnNext runs on
                // the thread that emits the item.
                mOss = new OSSClient(ossAccessInfoResponse.getEndpoint(), ossAccessInfoResponse.getAccessid(), ossAccessInfoResponse.getAccessKey());
            }
        }).subscribe(new Observer<OssAccessInfoResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OssAccessInfoResponse ossAccessInfoResponse) {
                Log.d(TAG, "onNext: " + ossAccessInfoResponse);
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: " + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * On each subscription it emits the cached response, or fetches and caches it first, on an IO
     * scheduler thread.
     */
    private static Observable<OssAccessInfoResponse> initAccessInfo() {
        return Observable.create(new ObservableOnSubscribe<OssAccessInfoResponse>() {
            @Override
            public void subscribe(ObservableEmitter<OssAccessInfoResponse> emitter) throws Exception {
                if (mOssResponse == null) {
                    // blockingFirst waits on the IO thread for the first item, and returns the
                    // given null default if the source completes without one.
                    mOssResponse = mThirdPartyService.getOssAccessInfo()
                            .blockingFirst(null);

                    emitter.onNext(mOssResponse);
                } else {
                    emitter.onNext(mOssResponse);
                }

                Log.d(TAG, "onStartCommand: " + mOssResponse);
            }
        }).subscribeOn(Schedulers.io());
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void uploadByteArray(@Nonnull File file, @Nonnull UploadListener listener) {

    }

    /**
     * Stores the file under its own name in the bucket from the cached access info. It needs a
     * prior start so that mOss and mOssResponse are set. The listener gets the stored object's
     * address, or the error text.
     */
    public static void uploadFile(@Nonnull File file, @Nonnull UploadListener listener) {
        Observable.create(new ObservableOnSubscribe<PutObjectResult>() {
            @Override
            public void subscribe(ObservableEmitter<PutObjectResult> emitter) throws Exception {
                // putObject runs synchronously inside subscribe, so any exception it throws
                // reaches onError. Files with the same name in different folders map to the same
                // key.
                PutObjectResult putObjectResult = mOss.putObject(new PutObjectRequest(mOssResponse.getBucket(), file.getName(), file));
                emitter.onNext(putObjectResult);
            }
        }).compose(RxTransformer.<PutObjectResult>switchSchedulers())

                .subscribe(new Observer<PutObjectResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PutObjectResult putObjectResult) {
                        Log.d(TAG, "onNext: " + putObjectResult);
                        // For example, endpoint E, bucket B and file photo.jpg give the address
                        // "E/B/photo.jpg".
                        listener.onUploadSucceed(mOssResponse.getEndpoint() + "/" + mOssResponse.getBucket() + "/" + file.getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        // getLocalizedMessage can be null, so the listener may receive null here.
                        listener.onUploadFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface UploadListener {
        void onProgress(long currentSize, long totalSize);

        void onUploadSucceed(String fullUrl);

        void onUploadFailed(String matter);
    }
}
