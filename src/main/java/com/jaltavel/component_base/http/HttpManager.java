/*
 * Process-wide holder of one HttpEngine that turns service interface classes into API objects,
 * plus a static list of RxJava Disposables. init must run before createApi or createService, since
 * both call the engine directly. Callers register subscriptions with addDisposable, and
 * cancelAllRequest disposes and drops them all.
 */
package com.jaltavel.component_base.http;

import com.jaltavel.component_base.http.engine.HttpEngine;
import com.jaltavel.component_base.http.service.LatestNewsService;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HttpManager {
    private final static String TAG = HttpManager.class.getSimpleName();

    private HttpManager() {

    }

    /**
     * Double-checked locking: the volatile INSTANCE makes a thread that reads non-null see a fully
     * built object, and the inner check stops two threads both constructing one.
     */
    public static HttpManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpManager();
                }
            }
        }
        return INSTANCE;
    }

    public static void init(HttpEngine engine) {
        HttpManager.getInstance().setEngine(engine);
    }

    private volatile static HttpManager INSTANCE;

    /**
     * Static, so every init call replaces the engine used by all callers.
     */
    private volatile static HttpEngine mHttpEngine;

    private void setEngine(HttpEngine engine) {
        HttpManager.mHttpEngine = engine;
    }

    public <T> T createApi(Class<T> service) {
        return mHttpEngine.createApi(service);
    }

    @Deprecated
    public LatestNewsService createService() {
        return mHttpEngine.createApi(LatestNewsService.class);
    }

    private static List<Disposable> disposableList = new ArrayList<>();
    private static CompositeDisposable mConpositeDisposable;

    public void addDisposable(Disposable disposable) {
        disposableList.add(disposable);
    }

    /**
     * Walks the list through an Observable and disposes each entry, skipping those already
     * disposed, then clears it so later calls do not revisit them.
     */
    public void cancelAllRequest() {
        Observable.fromIterable(disposableList).subscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                cancelSingleRequest(disposable);
            }
        });
        disposableList.clear();
    }

    public static void cancelSingleRequest(Disposable disposable) {
        if (null == disposable)
            return;
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
