/*
 * Declares the presenter and view sides of the certification detail screen; each presenter request
 * reports its outcome through a paired failed or succeed callback on the view.
 */
package com.fenlerio.biz.user_center.certify_details.vp;

import android.net.Uri;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.user_info.CertificateInfoResponse;

import io.reactivex.Observable;

public interface CertifyDetailsContract {
    interface ICertifyDetailsPresenter extends BasePresenter {
        void getCertifyInfo();
        void uploadPicture(Uri imgUri);

        /**
         * fragment 要获取该界面的认证信息
         */
        CertificateInfoResponse getCertificateInfo();
        void certifyIdCard(String name, String idNo, String frontPath, String backPath);
        /**
         * Takes time before title, while the model method takes title before time; the presenter
         * swaps them when calling the model.
         */
        void certifyChessLevel(String name, String serial, String time, String title,
                               String photoUrl);
    }

    interface ICertifyDetailsView extends BaseView<ICertifyDetailsPresenter> {
        void onCertifyInfoFailed(String msg);
        void onCertifyInfoSucceed(CertificateInfoResponse info);
        void onUploadFailed(String msg);
        void onUploadSucceed(String url);
        void onUpdateInfoFailed(String msg);
        /**
         * One success callback serves both the ID card and the chess level submission, and carries
         * no response data.
         */
        void onUpdateInfoSucceed();
        // 是否修改
        Observable<Boolean> isModify();
    }
}
