/*
 * Pairs the order-list screen with its presenter: the presenter loads orders and reports back
 * through either the success or the failure callback.
 */
package com.fenlerio.biz.qingdao.order_list.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.qingdao.OrderListResponse;

import java.util.List;

public interface QingdaoOrderListConract {

    /**
     * The view receives its presenter through setPresenter from BaseView.
     */
    interface IView extends BaseView<IPresenter>{

        void onOrderListSucceed(List<OrderListResponse.DataBean> dataBeans);

        void onOrderListFailed(String errorMsg);
    }

    interface IPresenter extends BasePresenter{

        void getOrderList();
    }
}
