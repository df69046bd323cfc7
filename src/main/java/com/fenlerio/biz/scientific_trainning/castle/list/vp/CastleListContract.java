/*
 * Pairs the castle list view and presenter: the presenter fetches the list, and the view receives
 * either the whole response or a failure reason.
 */
package com.fenlerio.biz.scientific_trainning.castle.list.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleListResponse;

public interface CastleListContract {

    interface ICastleListPresenter extends BasePresenter {
        void getList();
    }

    interface ICastleListView extends BaseView<ICastleListPresenter> {
        void getListSucceed(CastleListResponse response);
        void getListFailed(String reason);
    }
}
