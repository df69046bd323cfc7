package com.jaltavel.component_base.http.util;

import com.jaltavel.component_base.constants.ErrorCodeConstants;
import com.jaltavel.component_base.http.exception.ApiException;
import com.jaltavel.component_base.orm.response.HttpResponse;
import com.jaltavel.component_base.orm.response.HttpResponseList;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Description : 线程切换与响应解包
 */
public final class RxTransformer {

    private RxTransformer() {
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> switchSchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> SingleTransformer<T, T> switchSingle() {
        return new SingleTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(Single<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Hands on the data of an OK response; any other status code ends in onError with an
     * ApiException that carries the server's error text.
     */
    public static <T> ObservableTransformer<HttpResponse<T>, T> unwrap() {
        return new ObservableTransformer<HttpResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HttpResponse<T>> upstream) {
                return upstream.map(new Function<HttpResponse<T>, T>() {
                    @Override
                    public T apply(HttpResponse<T> response) throws Exception {
                        if (!ErrorCodeConstants.OK.equals(response.getStatusCode())) {
                            throw new ApiException(response.getStatusCode(), response.getErrorMsg());
                        }
                        return response.getData();
                    }
                }).compose(RxTransformer.<T>switchSchedulers());
            }
        };
    }

    /**
     * As unwrap, for responses whose data is a list.
     */
    public static <T> ObservableTransformer<HttpResponseList<T>, List<T>> unwrapList() {
        return new ObservableTransformer<HttpResponseList<T>, List<T>>() {
            @Override
            public ObservableSource<List<T>> apply(Observable<HttpResponseList<T>> upstream) {
                return upstream.map(new Function<HttpResponseList<T>, List<T>>() {
                    @Override
                    public List<T> apply(HttpResponseList<T> response) throws Exception {
                        if (!ErrorCodeConstants.OK.equals(response.getStatusCode())) {
                            throw new ApiException(response.getStatusCode(), response.getErrorMsg());
                        }
                        return response.getData();
                    }
                }).compose(RxTransformer.<List<T>>switchSchedulers());
            }
        };
    }
}
