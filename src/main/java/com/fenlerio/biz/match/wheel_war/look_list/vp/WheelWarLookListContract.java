/*
 * Pairs the screen's two requests with their outcome callbacks. The presenter loads a match's list
 * or watches a table, and reports back through a succeed or a failed method for each kind of
 * request.
 */
package com.fenlerio.biz.match.wheel_war.look_list.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.match.GameLookResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinDetailListResp;

import java.util.List;

public interface WheelWarLookListContract {

    /**
     * setPresenter, inherited from BaseView, is how the presenter hands itself to the view.
     */
    interface IWheelWarLookListView extends BaseView<IWheelWarLookListPresenter> {

        void onLookListSucceed(List<RoundRobinDetailListResp.DataBean.DatasBean> datas);
        void onLookListFailed(String errorMessage);
        void onLookGameSucceed(GameLookResp data);
        void onLookGameFailed(String errorMessage);

    }

    interface IWheelWarLookListPresenter extends BasePresenter {

        void getLookList(String matchId);
        void lookGame(String tableId);
    }
}
