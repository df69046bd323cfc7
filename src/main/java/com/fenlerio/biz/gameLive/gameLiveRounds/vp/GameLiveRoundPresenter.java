/*
 * Loads the fight list of the round named by the view: start reads the round id from the view and
 * fetches that round. The full response or the error message goes back to the view. Each
 * subscription is collected so that onDestroy can dispose it.
 */
package com.fenlerio.biz.gameLive.gameLiveRounds.vp;

import android.util.Log;

import com.fenlerio.biz.gameLive.gameLiveRounds.model.GameLiveRoundsModel;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveFightListResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class GameLiveRoundPresenter implements IGameLiveRoundContract.IGameLiveRoundsPresenter {
    private static final String TAG = "GameLiveRoundPresenter";

    private IGameLiveRoundContract.IGameLiveRoundsView view ;
    private GameLiveRoundsModel model = new GameLiveRoundsModel();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public GameLiveRoundPresenter(IGameLiveRoundContract.IGameLiveRoundsView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The round id is read from the view at start time, so the view must be able to supply it
        // before start is called.
        getData( view.getRoundId() );
    }

    @Override
    public void onDestroy() {
        disposables.clear();
    }

    @Override
    public void getData(String roundId) {
        model.getData(roundId)
                .subscribe(new Observer<GameLiveFightListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so that the clear in onDestroy disposes a fight-list request
                        // that is still running.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GameLiveFightListResponse gameLiveFightListResponse) {
                        Log.d(TAG,"onNext: " + gameLiveFightListResponse );
                        view.getDataSucceed(gameLiveFightListResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG,"onError: " + e.getLocalizedMessage() );
                        view.getDataFailed( e.getLocalizedMessage()  );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
