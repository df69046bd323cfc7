/*
 * Defines the two sides of the total ranking screen. The view receives either the list entries or
 * an error message, and the presenter adds getTotalList to the lifecycle calls it inherits from
 * BasePresenter.
 */
package com.fenlerio.biz.gameLive.gameLiveTotalList.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveTotalListResponse;

import java.util.List;

public interface IGameLiveTotalListContract {

    interface IGameLiveTotalListView extends BaseView<IGameLiveTotalListPresenter> {

        void getTotalListSucceed(List<GameLiveTotalListResponse.DataBean> data);

        void getTotalListFailed(String msg);

    }

    interface IGameLiveTotalListPresenter extends BasePresenter {

        /**
         * 获取总榜单
         */
        void getTotalList();
    }
}
