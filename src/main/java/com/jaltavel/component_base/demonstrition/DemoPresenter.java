/*
 * Mediates between the demo view and DemoModel. start turns on the refresh indicator and
 * subscribes a LatestNewsObserver to the model's news stream. Each emitted story list goes to the
 * view, and an error or completion turns the indicator off. Each subscription is added to the
 * model, so onDestroy cancels any request still running.
 */
package com.jaltavel.component_base.demonstrition;

import android.util.Log;

import com.jaltavel.component_base.orm.entity.LatestNewsEntity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DemoPresenter implements DemoContract.IDemoPresenter {
    private static final String TAG = "IDemoPresenter";
    private DemoContract.IDemoView view;
    private DemoModel model;

    public DemoPresenter(DemoContract.IDemoView view) {
        this.model = new DemoModel();
        this.view=view;
        //让View持有Presenter
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The spinner is shown before subscribing; onError and onComplete both clear it, so it
        // never stays on after the stream ends.
        view.setRefresh(true);
        getLatestNews();
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }

    @Override
    public void getLatestNews() {
        model.getLatestNews().subscribe(new LatestNewsObserver());
    }

    public class LatestNewsObserver implements Observer<List<LatestNewsEntity.StoriesBean>>{

        /**
         * The Disposable is registered with the model so that onDestroy cancels the request.
         */
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            //添加到队列
            model.addDisposable(d);
        }

        @Override
        public void onNext(@NonNull List<LatestNewsEntity.StoriesBean> bean) {
            Log.d(TAG, "onNext: "+bean);
            view.setNewData(bean);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // Errors are only logged, so the view keeps whatever list it showed before.
            Log.d(TAG, "onError: "+e.getLocalizedMessage());
            view.setRefresh(false);
        }

        @Override
        public void onComplete() {
            view.setRefresh(false);
        }
    }
}
