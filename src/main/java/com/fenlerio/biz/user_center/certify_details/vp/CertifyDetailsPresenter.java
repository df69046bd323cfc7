/*
 * Drives the certification detail view using CertifyDetailsModel: it fetches existing
 * certification info when the view reports edit mode, uploads a chosen picture, and submits ID
 * card or chess level data. In every request a map step turns a state or status code other than
 * the string 200 into an exception, so it ends in onError and the view gets its message as a
 * failure. The last fetched info is cached so fragments can read it through getCertificateInfo.
 * The constructor registers itself with the view, so creating the presenter is enough to link the
 * two.
 */
package com.fenlerio.biz.user_center.certify_details.vp;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Log;

import com.fenlerio.biz.user_center.certify_details.model.CertifyDetailsModel;
import com.jaltavel.component_base.orm.response.user_info.CertificateInfoResponse;
import com.jaltavel.component_base.orm.response.user_info.CertificateOrUpdateIdentityCardResponse;
import com.jaltavel.component_base.orm.response.user_info.UploadPictureResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class CertifyDetailsPresenter implements CertifyDetailsContract.ICertifyDetailsPresenter {
    private static final String TAG = "CertifyDetailsPresenter";
    private CertifyDetailsModel model;
    private CertifyDetailsContract.ICertifyDetailsView view;
    /**
     * Null until getCertifyInfo succeeds; it is set in doOnNext after the code check, so a
     * response with a non-200 code is never cached.
     */
    private CertificateInfoResponse mCertificateInfo;

    public CertifyDetailsPresenter(CertifyDetailsContract.ICertifyDetailsView view) {
        model = new CertifyDetailsModel();
        this.view = view;
        // 配置双向关联
        view.setPresenter(this);
    }

    /**
     * Subscribes to view.isModify(); each true value starts a fresh getCertifyInfo and false
     * values are filtered out, so outside edit mode nothing is fetched.
     */
    @Override
    @SuppressLint("CheckResult")
    public void start() {
        // 仅当 view 处于编辑模式时再进行获取操作
        view.isModify()
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d(TAG, "accept: 是编辑模式， 获取编辑信息");
                        getCertifyInfo();
                    }
                });
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Fetch, check, cache, notify: map rejects a non-200 stateCode, doOnNext caches the response
     * that passes, and the observer forwards it to onCertifyInfoSucceed. Unlike certifyChessLevel,
     * no observeOn is added here.
     */
    @Override
    public void getCertifyInfo() {
        model.getCertifyInfo()
                .map(new Function<CertificateInfoResponse, CertificateInfoResponse>() {
                    @Override
                    public CertificateInfoResponse apply(CertificateInfoResponse r) throws Exception {
                        // The view receives this fixed message through onCertifyInfoFailed, not
                        // any message from the server.
                        if(!r.getStateCode().equals("200")) {
                            throw new IllegalStateException("获取认证信息发生错误");
                        }
                        return r;
                    }
                })
                .doOnNext(new Consumer<CertificateInfoResponse>() {
                    @Override
                    public void accept(CertificateInfoResponse certificateInfoResponse) throws Exception {
                        // fragment 获取时需要当前的 response，所以在这里缓存
                        mCertificateInfo = certificateInfoResponse;
                    }
                })
                .subscribe(new Observer<CertificateInfoResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CertificateInfoResponse certificateInfoResponse) {
                        view.onCertifyInfoSucceed(certificateInfoResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onCertifyInfoFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * On success the view gets the response's short origin path; this response is checked with
     * getStatusCode, while the other requests here check getStateCode.
     */
    @Override
    public void uploadPicture(Uri uri) {
        model.uploadPicture(uri)
                .map(new Function<UploadPictureResponse, UploadPictureResponse>() {
                    @Override
                    public UploadPictureResponse apply(UploadPictureResponse r) throws Exception {
                        // The server's own error message becomes the exception message, so
                        // onUploadFailed passes it on to the view.
                        if(!r.getStatusCode().equals("200")) {
                            throw new IllegalArgumentException(r.getErrorMsg());
                        }
                        return r;
                    }
                })
                .subscribe(new Observer<UploadPictureResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadPictureResponse uploadPictureResponse) {
                        Log.d(TAG, "onNext: " + uploadPictureResponse);
                        view.onUploadSucceed(uploadPictureResponse.getOriginPathShort());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        view.onUploadFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the cached response, or null if no fetch has succeeded yet, for example when the
     * view is not in edit mode.
     */
    @Override
    public CertificateInfoResponse getCertificateInfo() {
        return mCertificateInfo;
    }

    /**
     * Submits ID card data; a non-200 stateCode fails with the fixed message update error, passed
     * to onUpdateInfoFailed, otherwise onUpdateInfoSucceed is called.
     */
    @Override
    public void certifyIdCard(String name, String idNo, String frontPath, String backPath) {
        model.certifyOrUpdateIdCard(name, idNo, frontPath, backPath)
                .map(new Function<CertificateOrUpdateIdentityCardResponse, CertificateOrUpdateIdentityCardResponse>() {
                    @Override
                    public CertificateOrUpdateIdentityCardResponse apply(CertificateOrUpdateIdentityCardResponse response) throws Exception {
                        if(!response.getStateCode().equals("200")) {
                            throw new IllegalArgumentException("update error");
                        }
                        return response;
                    }
                })
                .subscribe(new Observer<CertificateOrUpdateIdentityCardResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CertificateOrUpdateIdentityCardResponse response) {
                        Log.d(TAG, "onNext: " + response);
                        // 更新信息成功
                        view.onUpdateInfoSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        view.onUpdateInfoFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Parameters arrive in the contract's order, time before title, and go to the model as name,
     * serial, title, time, photoUrl; the result is observed on the main thread before the view
     * callbacks run.
     */
    @Override
    public void certifyChessLevel(String name, String serial, String time, String title, String photoUrl) {
        model.certifyOrUpdateChessLevel(name, serial, title, time, photoUrl)
                .map(new Function<CertificateOrUpdateIdentityCardResponse, CertificateOrUpdateIdentityCardResponse>() {
                    @Override
                    public CertificateOrUpdateIdentityCardResponse apply(CertificateOrUpdateIdentityCardResponse response) throws Exception {
                        if(!response.getStateCode().equals("200")) {
                            // A rejected response reaches the view through onUpdateInfoFailed with
                            // the fixed message error.
                            throw new IllegalArgumentException("error");
                        }
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CertificateOrUpdateIdentityCardResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CertificateOrUpdateIdentityCardResponse response) {
                        Log.d(TAG, "onNext: " + response);
                        // 更新信息成功
                        view.onUpdateInfoSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        view.onUpdateInfoFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
