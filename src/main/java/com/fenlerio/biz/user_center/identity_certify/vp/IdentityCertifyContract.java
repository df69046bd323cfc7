/*
 * Defines the two-way link between the certificate list screen and its presenter: the view
 * receives the loaded list and the outcomes of deletes, and the presenter offers list loading and
 * deleting by identification code.
 */
package com.fenlerio.biz.user_center.identity_certify.vp;

import com.fenlerio.biz.user_center.identity_certify.vp.adapter.IdentityCertifyRvAdapter;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

import java.util.List;

public interface IdentityCertifyContract {
    interface IdentityCertifyView extends BaseView<IdentityCertifyPresenter> {
        void onCertificateListSucceed(List<IdentityCertifyRvAdapter.CertificateStruct> certificateStructList);

        void onDeleteSucceed();

        void onDeleteFailed(String message);
    }

    interface IdentityCertifyPresenter extends BasePresenter {
        void getCertificateList();

        void deleteCertifyInfo(String identificationCode);
    }
}
