/*
 * Fetches the latest news through the shared HttpManager service and exposes only its list of
 * stories.
 */
package com.jaltavel.component_base.demonstrition;

import android.util.Log;

import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.entity.LatestNewsEntity;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class DemoModel extends BaseModel {
    private static final String TAG = "DemoModel";

    /**
     * The returned Observable does nothing until subscribed; the subscriber should register its
     * Disposable through addDisposable so onDestroy can cancel the request. The map runs once per
     * response, logging the LatestNewsEntity and then reducing it to its getStories() list.
     */
    public Observable<List<LatestNewsEntity.StoriesBean>> getLatestNews() {
        return mHttpManager.createService()
                .getLatestNews()
                .compose(RxTransformer.switchSchedulers())//线程切换
                .map(new Function<LatestNewsEntity, List<LatestNewsEntity.StoriesBean>>() {
                    @Override
                    public List<LatestNewsEntity.StoriesBean> apply(@NonNull LatestNewsEntity latestNewsEntity)
                            throws Exception {
                        Log.d(TAG, "apply: before map： "+latestNewsEntity);
                        // data->bean的映射
                        return latestNewsEntity.getStories();

                    }
                });

    }
}
