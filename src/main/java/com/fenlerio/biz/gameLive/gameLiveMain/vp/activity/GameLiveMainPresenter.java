/*
 * Connects the live main view to its model: start requests the round list, and the presenter
 * forwards either the list or the error message to the view. Each subscription is collected so
 * that onDestroy can drop pending requests. The constructor registers this presenter on the view.
 */
package com.fenlerio.biz.gameLive.gameLiveMain.vp.activity;

import android.util.Log;

import com.fenlerio.biz.gameLive.gameLiveMain.model.GameLiveMainModel;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveRoundResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GameLiveMainPresenter implements IGameLiveMainContract.IGameLiveMainPresenter {
    private static final String TAG = "GameLiveMainPresenter";

    private IGameLiveMainContract.IGameLiveMainView view ;
    private GameLiveMainModel model = new GameLiveMainModel();
    /**
     * Holds every round-list subscription; clearing it in onDestroy disposes them, so no later
     * callback reaches the view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public GameLiveMainPresenter(IGameLiveMainContract.IGameLiveMainView view) {
        this.view = view;
        view.setPresenter( this );
    }

    @Override
    public void start() {
        getRoundInfo();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
    }

    @Override
    public void getRoundInfo() {
        model.getRoundInfo()
                .subscribe(new Observer<List<GameLiveRoundResponse.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering here, before any result arrives, lets onDestroy cancel a
                        // request that is still in flight.
                        disposables.add( d );
                    }

                    @Override
                    public void onNext(List<GameLiveRoundResponse.DataBean> dataBeans) {
                        Log.d(TAG,"onNext: " + dataBeans );
                        view.getRoundInfoSucceed( dataBeans );
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view receives only the throwable's localized message, which includes
                        // the non-200 error text thrown by the model.
                        view.getRoundINfoFailed( e.getLocalizedMessage() );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
