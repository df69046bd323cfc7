/*
 * Connects the wheel list view to WheelGameListModel. It subscribes to each model Observable and
 * adds the subscription to one CompositeDisposable. onNext goes to the view's succeed callback,
 * and onError goes to its failed callback with the error's localized message. start triggers the
 * list load, and onDestroy clears every subscription still held.
 */
package com.fenlerio.biz.game.wheel.list.vp;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.game.wheel.list.model.WheelGameListModel;
import com.jaltavel.component_base.orm.response.HttpResponse;
import com.jaltavel.component_base.orm.response.gameWheel.StudentWheelListResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class WheelGameListPresenter implements WheelGameListContract.IWheelGameListPresenter {
    private static final String TAG = "WheelGameListPresenter";

    private WheelGameListContract.IWheelGameListView view;

    private WheelGameListModel model;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Constructing the presenter is enough to wire it, because it calls view.setPresenter(this);
     * the view must therefore be non-null and ready to store it.
     */
    public WheelGameListPresenter(WheelGameListContract.IWheelGameListView view){
        model = new WheelGameListModel();

        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void getList() {
        model.getList()
                .subscribe(new Observer<List<StudentWheelListResponse.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<StudentWheelListResponse.DataBean> list) {
                        view.getListSucceed(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message is either the server's error text raised by the model or the
                        // message of a parse or network exception, and it can be null.
                        view.getListFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void studentEnter(String id) {
        model.studentEnter(id)
                .subscribe(new Observer<HttpResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResponse response) {
                        // This fires only for a status code of 200, because the model errors on
                        // any other.
                        view.studentEnterSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.studentEnterFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public UserEntity readUser() {
        return model.readUser();
    }

    @Override
    public void start() {
        // Starting always reloads the list from the server; nothing is cached between starts.
        getList();
    }

    @Override
    public void onDestroy() {
        // clear, unlike dispose, leaves the set usable, so requests made after this call are still
        // tracked.
        disposables.clear();
    }
}
