/*
 * Pairs the round-robin list screen's presenter and view. The presenter starts a list fetch or a
 * match join and validates a password. Each request reports back through a matching succeed or
 * failed view callback, carrying either the response or an error message.
 */
package com.fenlerio.biz.match.wheel_war.list.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.match.EnterMatchResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchResp;

public interface WheelWarListContract {
    interface IWheelWarListPresenter extends BasePresenter {
        void getWheelWarList();
        void enterMatch(String matcId, String password);
        WheelWarListPresenter.ValidateInputBO validateInput(String input);
    }

    interface IWheelWarListView extends BaseView<IWheelWarListPresenter> {
        void onWheelWarListSucceed(RoundRobinMatchResp resp);
        void onWheelWarListFailed(String errorMsg);

        void onEnterMatchSucceed(EnterMatchResp resp);
        void onEnterMatchFailed(String errorMsg);
    }
}
