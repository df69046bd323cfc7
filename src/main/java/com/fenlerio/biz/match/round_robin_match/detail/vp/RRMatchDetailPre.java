/*
 * Presenter for a round-robin match detail screen. It registers itself with the view when
 * constructed and stores a match id that persistMatchId must set before getMatchInfo runs.
 * getMatchInfo fetches match info through the model and sends responses with a "200" status to the
 * view's success callback and everything else to its failure callback. Three helpers turn integer
 * codes into display text from the match, order and break enums.
 */
package com.fenlerio.biz.match.round_robin_match.detail.vp;

import com.fenlerio.biz.match.common.biz_enums.BreakType;
import com.fenlerio.biz.match.common.biz_enums.MatchType;
import com.fenlerio.biz.match.common.biz_enums.OrderType;
import com.fenlerio.biz.match.round_robin_match.detail.model.RRMatchDetailModel;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchInfoResp;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class RRMatchDetailPre implements RRMatchDetailContract.IRRMatchDetailPresenter {
    private static final String TAG = "RRMatchDetailPre";

    private RRMatchDetailContract.IRRMatchDetailView view;
    private RRMatchDetailModel model;

    private String matchId;

    /**
     * Collects the subscriptions made by getMatchInfo so that onDestroy can dispose of them all at
     * once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RRMatchDetailPre(RRMatchDetailContract.IRRMatchDetailView view) {
        model = new RRMatchDetailModel();
        this.view = view;
        // Hands this presenter to the view during construction, before any other call can reach
        // it.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        disposables.clear();
    }

    @Override
    public void persistMatchId(String matchId) {
        this.matchId = matchId;
    }

    @Override
    public void getMatchInfo() {
        // Uses the id from persistMatchId, which is still null if that method has not been called.
        model.getMatchInfo(matchId).map(new Function<RoundRobinMatchInfoResp, RoundRobinMatchInfoResp>() {
            @Override
            public RoundRobinMatchInfoResp apply(RoundRobinMatchInfoResp resp) throws Exception {
                // Throwing inside map makes RxJava route the failure to onError, so a status such
                // as "500" reaches onMatchInfoFailed with the server's error message.
                if (!resp.getStatusCode().equals("200")) {
                    throw new IllegalStateException(resp.getErrorMsg());
                }
                return resp;
            }
        }).subscribe(new Observer<RoundRobinMatchInfoResp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(RoundRobinMatchInfoResp resp) {
                view.onMatchInfoSucceed(resp);
            }

            @Override
            public void onError(Throwable e) {
                view.onMatchInfoFailed(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public String parseMatchType(int type) {
        // Used when no constant has the given code, so an unknown code such as -1 yields
        // SINGLE_CYCLE's name.
        MatchType t = MatchType.SINGLE_CYCLE;
        for (MatchType tp : MatchType.values()) {
            if (tp.getCode() == type) {
                t = tp;
                break;
            }
        }
        return t.getName();
    }

    @Override
    public String parseOrderType(int type) {
        // The fallback for unknown codes; this parser returns getDesc rather than getName.
        OrderType t = OrderType.RANDOM;
        for (OrderType tp : OrderType.values()) {
            if (tp.getCode() == type) {
                t = tp;
                break;
            }
        }
        return t.getDesc();
    }

    @Override
    public String parseBreakType(int type) {
        // The fallback for unknown codes; a match stops the loop at the first constant whose code
        // is equal.
        BreakType t = BreakType.RIVAL_SCORE;
        for (BreakType tp : BreakType.values()) {
            if (tp.getCode() == type) {
                t = tp;
                break;
            }
        }
        return t.getName();
    }
}
