/*
 * Runs the login-name change for the settings screen. It calls the model, turns any response whose
 * status code is not "200" into an error, and on success saves and reports the name the server
 * returned. Each request's Disposable goes into one CompositeDisposable, which onDestroy clears so
 * no callback reaches a destroyed view. The constructor registers itself with the view, so the
 * view can use it right after construction.
 */
package com.fenlerio.biz.user_center.setting.vp;

import android.util.Log;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.user_center.setting.model.SettingModel;
import com.jaltavel.component_base.orm.response.user_info.UpdatePwdResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class SettingPresenter implements SettingContract.ISettingPresenter {

    private static final String TAG = "SettingPresenter";
    private SettingModel model = new SettingModel();
    private SettingContract.ISettingView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SettingPresenter(SettingContract.ISettingView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void updateLoginName(String loginName) {
        model.updateLoginName(loginName)
                .map(new Function<UpdatePwdResponse, UpdatePwdResponse>() {
                    @Override
                    public UpdatePwdResponse apply(UpdatePwdResponse updatePwdResponse) throws Exception {
                        // Throwing inside map sends a non-200 reply to onError with the server's
                        // error message, so a "500" status ends in view.onLoginNameFailed with
                        // that text.
                        if (!updatePwdResponse.getStatusCode().equals("200")) {
                            throw new IllegalStateException(updatePwdResponse.getErrorMsg());
                        }
                        return updatePwdResponse;
                    }
                })
                .subscribe(new Observer<UpdatePwdResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(UpdatePwdResponse response) {
                        // The name that is stored and shown comes from the response, not from the
                        // text the user typed.
                        model.saveLoginName(response.getUserNameNew());
                        view.onLoginNameSucceed(response.getUserNameNew());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        view.onLoginNameFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public UserEntity readUser() {
        return model.readUser();
    }

    @Override
    public void saveLoginName(String loginName) {
        model.saveLoginName(loginName);
    }

    @Override
    public void onDestroy() {
        // clear() disposes every tracked subscription and leaves the container usable for later
        // requests.
        disposables.clear();
    }

    @Override
    public void start() {
    }
}
