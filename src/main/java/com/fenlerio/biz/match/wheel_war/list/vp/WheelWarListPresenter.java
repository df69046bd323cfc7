/*
 * Runs the list and join requests from WheelWarListModel and turns each response into a success or
 * failure callback on the view. A response whose status code isn't "200" is turned into an
 * IllegalStateException inside map. It therefore reaches onError, and the view receives the
 * server's error message the same way it would for a network failure. Every subscription is added
 * to one CompositeDisposable, which onDestroy clears. The presenter also checks room passwords
 * locally before a join is sent.
 */
package com.fenlerio.biz.match.wheel_war.list.vp;

import com.blankj.utilcode.util.ObjectUtils;
import com.fenlerio.biz.match.wheel_war.list.model.WheelWarListModel;
import com.jaltavel.component_base.orm.response.match.EnterMatchResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchResp;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class WheelWarListPresenter implements WheelWarListContract.IWheelWarListPresenter{
    private static final String TAG = "WheelWarListPresenter";

    private WheelWarListContract.IWheelWarListView view;
    private WheelWarListModel model;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public WheelWarListPresenter(WheelWarListContract.IWheelWarListView view){
        this.model = new WheelWarListModel();
        this.view = view;
        // Registers itself with the view, so the caller need not keep the constructed object.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // clear disposes every pending request but, unlike dispose, leaves the container usable
        // for later requests.
        disposables.clear();
    }

    @Override
    public void getWheelWarList() {
        model.getWheelWarList()
                .map(new Function<RoundRobinMatchResp, RoundRobinMatchResp>() {
                    @Override
                    public RoundRobinMatchResp apply(RoundRobinMatchResp roundRobinMatchResp) throws Exception {
                        // Throwing inside map sends a non-200 response to onError, where its error
                        // message becomes the failure text passed to the view.
                        if (!roundRobinMatchResp.getStatusCode().equals("200")){
                            throw new IllegalStateException(roundRobinMatchResp.getErrorMsg());
                        }

                        return roundRobinMatchResp;
                    }
                }).subscribe(new Observer<RoundRobinMatchResp>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding each subscription lets onDestroy cancel it. Without this, a late response
                // would call back into a destroyed view.
                disposables.add(d);
            }

            @Override
            public void onNext(RoundRobinMatchResp roundRobinMatchResp) {
                view.onWheelWarListSucceed(roundRobinMatchResp);
            }

            @Override
            public void onError(Throwable e) {
                view.onWheelWarListFailed(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void enterMatch(String matcId, String password) {
        model.enterMatch(matcId, password)
                .map(new Function<EnterMatchResp, EnterMatchResp>() {
                    @Override
                    public EnterMatchResp apply(EnterMatchResp enterMatchResp) throws Exception {
                        // Same rule as the list request: any status other than "200" becomes an
                        // error carrying the server's message.
                        if (!enterMatchResp.getStatusCode().equals("200")){
                            throw new IllegalStateException(enterMatchResp.getErrorMsg());
                        }

                        return enterMatchResp;
                    }
                }).subscribe(new Observer<EnterMatchResp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(EnterMatchResp enterMatchResp) {
                view.onEnterMatchSucceed(enterMatchResp);
            }

            @Override
            public void onError(Throwable e) {
                view.onEnterMatchFailed(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The checks run in order, and the first failure returns: null or empty input, then fewer than
     * 6 characters, then more than 20. So lengths 6 to 20 inclusive pass; for example, 5
     * characters fails, 6 and 20 pass, and 21 fails. A valid result carries an empty message.
     */
    public ValidateInputBO validateInput(String input){
        ValidateInputBO bo = new ValidateInputBO();
        if (ObjectUtils.isEmpty(input)){
            bo.vaild = false;
            bo.msg = "输入密码不能为空!";
            return bo;
        }

        if (input.length() < 6){
            bo.vaild = false;
            bo.msg = "请输入6位以上的密码!";
            return bo;
        }

        if (input.length() > 20){
            bo.vaild = false;
            bo.msg = "密码长度不能大于20位!";
            return bo;
        }

        bo.vaild = true;
        bo.msg = "";
        return bo;
    }

    /**
     * Holds the result of validateInput. vaild tells whether the input passed, and msg holds the
     * text to show when it didn't. The fields are package-private and are read by the activity in
     * the same package.
     */
    public static class ValidateInputBO{
        boolean vaild;
        String msg;
    }
}
