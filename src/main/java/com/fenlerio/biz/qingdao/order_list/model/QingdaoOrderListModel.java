/*
 * Supplies the order-list request for the Qingdao screen: it builds the service from the base
 * model's HTTP manager and sends the stored user's id with each call.
 */
package com.fenlerio.biz.qingdao.order_list.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessQingdaoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.qingdao.OrderListResponse;

import io.reactivex.Observable;

public class QingdaoOrderListModel extends BaseModel {

    private static final String TAG = "QingdaoOrderListModel";
    private LoginModel mLoginModel = new LoginModel();
    private ChessQingdaoService mQingdaoService = mHttpManager.createApi(ChessQingdaoService.class);

    /**
     * Reads the user id at call time, so each request uses whichever user is stored when it is
     * made; the result goes through the shared scheduler transformer before the caller subscribes.
     */
    public Observable<OrderListResponse> getOrderList(){
        return mQingdaoService.getOrderList(mLoginModel.readUser().getUserId())
                .compose(RxTransformer.switchSchedulers());
    }
}
