package com.jaltavel.component_base.base;

import com.jaltavel.component_base.http.HttpManager;

/**
 * @Describe Model层基类
 */

public abstract class BaseModel {
    protected HttpManager mHttpManager;

    public BaseModel() {
        this.mHttpManager = HttpManager.getInstance();
    }

    //内存回收
    public void onDestroy() {
        // Called from the presenter's onDestroy, as DemoPresenter does, to cancel pending
        // requests.
        mHttpManager.cancelAllRequest();
    }
}
