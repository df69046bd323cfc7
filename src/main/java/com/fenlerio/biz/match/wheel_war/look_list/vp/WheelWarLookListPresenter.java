/*
 * Passes each request through the model and then through a map step that rejects any response
 * whose status code is not "200". The rejection throws IllegalStateException carrying the server's
 * message, which arrives in onError. Successes reach the view's succeed callback, and errors reach
 * its failed callback with the exception's localized message. Every subscription is collected in
 * one CompositeDisposable, which onDestroy clears so that no callbacks reach a destroyed view.
 */
package com.fenlerio.biz.match.wheel_war.look_list.vp;

import com.fenlerio.biz.match.wheel_war.look_list.model.WheelWarLookListModel;
import com.jaltavel.component_base.orm.response.match.GameLookResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinDetailListResp;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class WheelWarLookListPresenter implements WheelWarLookListContract.IWheelWarLookListPresenter {

    private static final String TAG = "WheelWarLookListPresent";
    private WheelWarLookListContract.IWheelWarLookListView view;
    private WheelWarLookListModel model = new WheelWarLookListModel();
    /**
     * clear() cancels in-flight calls but leaves the container usable, so a request made after
     * onDestroy is still tracked.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public WheelWarLookListPresenter(WheelWarLookListContract.IWheelWarLookListView view) {
        this.view = view;
        // The view gets its presenter reference only here, so it must not use the presenter before
        // this constructor runs.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        disposables.clear();
    }

    @Override
    public void getLookList(String matchId) {
        model.getDetailList(matchId)
                .map(new Function<RoundRobinDetailListResp, RoundRobinDetailListResp>() {
                    @Override
                    public RoundRobinDetailListResp apply(RoundRobinDetailListResp roundRobinDetailListResp) throws Exception {
                        // Turns any status code other than "200" into an error, which skips onNext
                        // and lands in onError. For example, code "500" with errorMsg "x" reaches
                        // the view as onLookListFailed("x").
                        if (!roundRobinDetailListResp.getStatusCode().equals("200")) {
                            throw new IllegalStateException(roundRobinDetailListResp.getErrorMsg());
                        }
                        return roundRobinDetailListResp;
                    }
                })
                .subscribe(new Observer<RoundRobinDetailListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RoundRobinDetailListResp resp) {
                        // Hands over only the inner list of rows; the rest of the response is
                        // dropped.
                        view.onLookListSucceed(resp.getData().getDatas());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For a rejected status this is the server's errorMsg; for a transport
                        // failure it is that exception's message.
                        view.onLookListFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void lookGame(String tableId) {
        model.lookGame(tableId)
                .map(new Function<GameLookResp, GameLookResp>() {
                    @Override
                    public GameLookResp apply(GameLookResp gameLookResp) throws Exception {
                        // Same "200" check as the list request, so a rejected watch request
                        // reaches onLookGameFailed with the server's message.
                        if (!gameLookResp.getStatusCode().equals("200")) {
                            throw new IllegalStateException(gameLookResp.getErrorMsg());
                        }
                        return gameLookResp;
                    }
                })
                .subscribe(new Observer<GameLookResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GameLookResp gameLookResp) {
                        view.onLookGameSucceed(gameLookResp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLookGameFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
