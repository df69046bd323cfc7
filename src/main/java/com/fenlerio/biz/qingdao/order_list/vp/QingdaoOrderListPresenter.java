/*
 * Loads the order list from the model and turns the response into a view callback. A response
 * whose status code is not "200" is turned into an error carrying the server's message, so network
 * failures and rejected requests both reach the view's failure callback. Each subscription is kept
 * in a composite so that onDestroy can cancel requests still in flight.
 */
package com.fenlerio.biz.qingdao.order_list.vp;

import android.util.Log;

import com.fenlerio.biz.qingdao.order_list.model.QingdaoOrderListModel;
import com.jaltavel.component_base.orm.response.qingdao.OrderListResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class QingdaoOrderListPresenter implements QingdaoOrderListConract.IPresenter {

    private static final String TAG = "QingdaoOrderListPresent";
    private QingdaoOrderListModel model;
    private QingdaoOrderListConract.IView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Hands itself to the view during construction, so creating the presenter is enough to connect
     * both sides.
     */
    public QingdaoOrderListPresenter(QingdaoOrderListConract.IView view) {
        this.model = new QingdaoOrderListModel();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getOrderList() {

        model.getOrderList()
                .map(new Function<OrderListResponse, OrderListResponse>() {
                    @Override
                    public OrderListResponse apply(OrderListResponse orderListResponse) throws Exception {
                        // Throwing inside map ends the stream and routes it to onError; e.g. a
                        // status of "500" with message M makes the view show M.
                        if (!orderListResponse.getStatusCode().equals("200")) {
                            throw new IllegalStateException(orderListResponse.getErrorMsg());
                        }
                        return orderListResponse;
                    }
                })
                .subscribe(new Observer<OrderListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the handle lets onDestroy cancel this request if the screen
                        // closes before it finishes.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(OrderListResponse orderListResponse) {

                        view.onOrderListSucceed(orderListResponse.getData());

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        view.onOrderListFailed(e.getLocalizedMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void onDestroy() {
        // clear disposes the current subscriptions but, unlike dispose, leaves the composite
        // usable for later requests.
        disposables.clear();
    }
}
