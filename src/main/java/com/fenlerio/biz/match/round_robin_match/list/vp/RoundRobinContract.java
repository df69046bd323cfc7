/*
 * Pairs the round-robin list view with its presenter: the presenter exposes getMatchList, and the
 * view receives either the match entries or an error message.
 */
package com.fenlerio.biz.match.round_robin_match.list.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchResp;

import java.util.List;

public interface RoundRobinContract {

    interface IRoundRobinMatchView extends BaseView<IRoundRobinMatchPre> {

        void onMatchListSucceed(List<RoundRobinMatchResp.DataBean.DatasBean> matches);

        void onMatchListFailed(String msg);
    }

    interface IRoundRobinMatchPre extends BasePresenter {
        void getMatchList();
    }

}
