package com.jaltavel.component_base.base;

import com.jaltavel.component_base.http.HttpManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * @Describe Model层基类
 */

public abstract class BaseModel {
    protected HttpManager mHttpManager;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public BaseModel() {
        this.mHttpManager = HttpManager.getInstance();
    }

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    //内存回收
    public void onDestroy() {
        // Called from the presenter's onDestroy, as DemoPresenter does, to cancel this model's
        // pending requests; other models' requests go on.
        mDisposables.clear();
    }
}
