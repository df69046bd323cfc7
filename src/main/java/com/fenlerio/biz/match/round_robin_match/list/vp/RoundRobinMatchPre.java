/*
 * Loads the round-robin match list for its view. The constructor hands itself to the view through
 * setPresenter. getMatchList subscribes to the model, turns any status other than "200" into an
 * error, and forwards either the entry list or the error message to the view. Each subscription is
 * kept in a CompositeDisposable that onDestroy clears, which stops callbacks into a view that is
 * being torn down.
 */
package com.fenlerio.biz.match.round_robin_match.list.vp;

import com.fenlerio.biz.match.round_robin_match.list.model.RoundRobinMatchModel;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchResp;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class RoundRobinMatchPre implements RoundRobinContract.IRoundRobinMatchPre {

    private static final String TAG = "RoundRobinMatchPre";

    private RoundRobinMatchModel model = new RoundRobinMatchModel();

    private RoundRobinContract.IRoundRobinMatchView view;

    /**
     * Collects one Disposable per getMatchList call so onDestroy can cancel all requests still in
     * flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RoundRobinMatchPre(RoundRobinContract.IRoundRobinMatchView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getMatchList() {
        model.getMatchList()
                .map(new Function<RoundRobinMatchResp, RoundRobinMatchResp>() {
                    @Override
                    public RoundRobinMatchResp apply(RoundRobinMatchResp resp) throws Exception {
                        // Example: status "404" with error message M becomes an
                        // IllegalStateException(M), which onError passes on to onMatchListFailed
                        // as M.
                        if (!resp.getStatusCode().equals("200")) {
                            throw new IllegalStateException(resp.getErrorMsg());
                        }
                        return resp;
                    }
                })
                .subscribe(new Observer<RoundRobinMatchResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered on subscribe, before any result arrives, so a request
                        // cancelled early is still covered.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RoundRobinMatchResp resp) {
                        // Unwraps the response to the list of match entries before handing it to
                        // the view.
                        view.onMatchListSucceed(resp.getData().getDatas());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onMatchListFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear() disposes every stored subscription but leaves the container usable, so later
        // getMatchList calls can still add to it.
        disposables.clear();
    }
}
