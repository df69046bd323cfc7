/*
 * Loads the current user's certificate details and maps them into list entries, and deletes a
 * certificate. Both calls take the user id from LoginModel.readUser() and pass the service
 * Observable through RxTransformer.switchSchedulers() before returning it. getData always emits a
 * list of exactly two entries: the identity card first, then the chess level card, each with
 * status set by whether its images are present.
 */
package com.fenlerio.biz.user_center.identity_certify.model;

import android.text.TextUtils;
import android.util.Log;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.user_center.identity_certify.vp.adapter.IdentityCertifyRvAdapter;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessUserInfoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.user_info.CertificateInfoResponse;
import com.jaltavel.component_base.orm.response.user_info.DeleteCertifyInfoResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class IdentityCertifyModel extends BaseModel {
    private static final String TAG = "IdentityCentifyModel";
    private LoginModel loginModel = new LoginModel();

    /**
     * Built once per model from the base class's mHttpManager and shared by both requests.
     */
    private ChessUserInfoService mUserInfoService = mHttpManager.createApi(ChessUserInfoService.class);

    public Observable<List<IdentityCertifyRvAdapter.CertificateStruct>> getData() {
        return mUserInfoService.getCertificateInfo(loginModel.readUser().getUserId())
                .compose(RxTransformer.<CertificateInfoResponse>switchSchedulers())
                .map(new Function<CertificateInfoResponse, List<IdentityCertifyRvAdapter.CertificateStruct>>() {
                    @Override
                    public List<IdentityCertifyRvAdapter.CertificateStruct> apply(CertificateInfoResponse response) throws Exception {
                        // Capacity two because the code always adds one identity entry and one
                        // level entry.
                        List<IdentityCertifyRvAdapter.CertificateStruct> list = new ArrayList<>(2);
                        // The identity card counts as certified only when both the front and back
                        // URLs are non-empty. For example, a set front URL with an empty back URL
                        // gives status false, with no name, number or URLs copied.
                        if (TextUtils.isEmpty(response.getData().getIdcardUrl()) || TextUtils.isEmpty(response.getData().getIdcardReverseurl())) {
                            IdentityCertifyRvAdapter.CertificateStruct iCertificateStruct = new IdentityCertifyRvAdapter.CertificateStruct();
                            iCertificateStruct.setType(IdentityCertifyRvAdapter.CertificateType.IDENTITY_CARD);
                            iCertificateStruct.setStatus(false);
                            list.add(iCertificateStruct);
                        } else {
                            IdentityCertifyRvAdapter.CertificateStruct iCertificateStruct = new IdentityCertifyRvAdapter.CertificateStruct();
                            iCertificateStruct.setType(IdentityCertifyRvAdapter.CertificateType.IDENTITY_CARD);
                            iCertificateStruct.setOwnerName(response.getData().getIdcardName());
                            // A status of true is what later makes the certify screen load and
                            // show these stored details.
                            iCertificateStruct.setStatus(true);
                            iCertificateStruct.setCode(response.getData().getIdcardNum());
                            iCertificateStruct.setIdFrontUrl(response.getData().getIdcardUrl());
                            iCertificateStruct.setIdBackUrl(response.getData().getIdcardReverseurl());
                            list.add(iCertificateStruct);
                        }

                        // The level card is judged by its certificate URL alone, whatever the
                        // state of the identity card.
                        if (TextUtils.isEmpty(response.getData().getCertificateUrl())) {
                            IdentityCertifyRvAdapter.CertificateStruct iCertificateStruct = new IdentityCertifyRvAdapter.CertificateStruct();
                            iCertificateStruct.setType(IdentityCertifyRvAdapter.CertificateType.CHESS_LEVEL_CARD);
                            iCertificateStruct.setStatus(false);
                            list.add(iCertificateStruct);
                        } else {
                            IdentityCertifyRvAdapter.CertificateStruct iCertificateStruct = new IdentityCertifyRvAdapter.CertificateStruct();
                            iCertificateStruct.setType(IdentityCertifyRvAdapter.CertificateType.CHESS_LEVEL_CARD);
                            iCertificateStruct.setStatus(true);
                            // The owner name comes from the identity card name field, since the
                            // response has no separate name for the level certificate.
                            iCertificateStruct.setOwnerName(response.getData().getIdcardName());
                            iCertificateStruct.setCode(response.getData().getCertificateNum());
                            iCertificateStruct.setLevelUrl(response.getData().getCertificateUrl());
                            iCertificateStruct.setTime(response.getData().getGetcertificateTime());
                            list.add(iCertificateStruct);
                        }
                        Log.d(TAG, "apply: " + list);
                        return list;
                    }
                });
    }

    /**
     * Passes urlCode through unchanged with the user id. The response is returned as is, and the
     * caller must check whether it succeeded.
     */
    public Observable<DeleteCertifyInfoResponse> deleteCertify(@Nonnull String urlCode) {
        return mUserInfoService.deleteCertify(loginModel.readUser().getUserId(), urlCode)
                .compose(RxTransformer.<DeleteCertifyInfoResponse>switchSchedulers());
    }


}
