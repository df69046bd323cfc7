/*
 * Runs the certificate screen's two requests and reports each outcome to the view it was built
 * with. Construction creates the model and registers the presenter with the view through
 * setPresenter, so the view never has to keep the constructor's result. The list request switches
 * schedulers through RxTransformer before emitting to the view. The delete request first turns any
 * status code other than "200" into an error, so each outcome reaches exactly one view callback.
 */
package com.fenlerio.biz.user_center.identity_certify.vp;

import android.util.Log;

import com.fenlerio.biz.user_center.identity_certify.model.IdentityCertifyModel;
import com.fenlerio.biz.user_center.identity_certify.vp.adapter.IdentityCertifyRvAdapter;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.user_info.DeleteCertifyInfoResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Loads and deletes certificates through IdentityCertifyModel and reports results to the view. It
 * tracks its subscriptions and clears them in onDestroy; start does nothing.
 */
public class IdentityCertifyPresenter implements IdentityCertifyContract.IdentityCertifyPresenter {

    private static final String TAG = "IdentityCertifyPresente";
    private IdentityCertifyModel model;
    private IdentityCertifyContract.IdentityCertifyView view;
    /**
     * Shared by both requests; each subscription adds its Disposable in onSubscribe, so onDestroy
     * can cancel any that are still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public IdentityCertifyPresenter(IdentityCertifyContract.IdentityCertifyView identityCertifyView) {
        model = new IdentityCertifyModel();
        this.view = identityCertifyView;
        identityCertifyView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // clear disposes every tracked subscription but leaves the container usable; dispose would
        // instead instantly dispose anything added later.
        disposables.clear();
    }

    @Override
    public void getCertificateList() {
        // Each call makes a new subscription, and earlier ones stay in disposables until
        // onDestroy, so every onResume adds one more.
        model.getData()
                .compose(RxTransformer.switchSchedulers())
                .subscribe(new Observer<List<IdentityCertifyRvAdapter.CertificateStruct>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<IdentityCertifyRvAdapter.CertificateStruct> certificateStructList) {
                        view.onCertificateListSucceed(certificateStructList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the view gets no callback, so the list keeps
                        // its previous data.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteCertifyInfo(String identificationCode) {
        model.deleteCertify(identificationCode)
                .map(new Function<DeleteCertifyInfoResponse, DeleteCertifyInfoResponse>() {
                    @Override
                    public DeleteCertifyInfoResponse apply(DeleteCertifyInfoResponse deleteCertifyInfoResponse) throws Exception {
                        if (!deleteCertifyInfoResponse.getStatusCode().equals("200")) {
                            throw new IllegalStateException("删除认证信息发生错误");
                        }
                        return deleteCertifyInfoResponse;
                    }
                })
                .subscribe(new Observer<DeleteCertifyInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DeleteCertifyInfoResponse deleteCertifyInfoResponse) {
                        view.onDeleteSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives both that status error and any error raised by the model, and
                        // passes its localized message to the view for a toast.
                        view.onDeleteFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
