/*
 * Fetches the total ranking list from GameLiveTotalListModel and passes either the entries or the
 * error message to the view. Constructing it is enough to wire it up, because the constructor
 * calls the view's setPresenter. Every subscription is kept in a CompositeDisposable so that
 * onDestroy can stop a request still in flight.
 */
package com.fenlerio.biz.gameLive.gameLiveTotalList.vp;

import android.util.Log;

import com.fenlerio.biz.gameLive.gameLiveTotalList.model.GameLiveTotalListModel;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveTotalListResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GameLiveTotalListPresenter implements IGameLiveTotalListContract.IGameLiveTotalListPresenter {

    private static final String TAG = "GameLiveTotalListPresen";

    private IGameLiveTotalListContract.IGameLiveTotalListView view;

    private GameLiveTotalListModel model;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public GameLiveTotalListPresenter(IGameLiveTotalListContract.IGameLiveTotalListView view) {
        this.model = new GameLiveTotalListModel();
        this.view = view;
        // Hands this to the view while the constructor is still running; the model is assigned
        // first, so the presenter is usable as soon as the view holds it.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        getTotalList();
    }

    @Override
    public void getTotalList() {
        model.getList().subscribe(new Observer<List<GameLiveTotalListResponse.DataBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeping the Disposable is what allows onDestroy to cancel this request.
                disposables.add(d);
            }

            @Override
            public void onNext(List<GameLiveTotalListResponse.DataBean> dataBeans) {
                Log.d(TAG, "onNext: " + dataBeans);
                view.getTotalListSucceed(dataBeans);
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: " + e.getLocalizedMessage());
                // Only the text of the error reaches the view, and it can be null when the
                // throwable carries no message.
                view.getTotalListFailed(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // clear disposes the held subscriptions but leaves the container usable, so getTotalList
        // can subscribe again afterwards.
        disposables.clear();
    }
}
