/*
 * Wraps the user-info HTTP service for the certification screens: each public method builds one
 * request and returns it as an Observable passed through RxTransformer.switchSchedulers(), and the
 * caller subscribes and checks the response. Three of the four request methods need the user id,
 * which they read from LoginModel at call time rather than take as an argument. The picture upload
 * turns a Uri into a multipart form part before sending it.
 */
package com.fenlerio.biz.user_center.certify_details.model;

import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;
import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessUserInfoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.user_info.CertificateInfoResponse;
import com.jaltavel.component_base.orm.response.user_info.CertificateOrUpdateIdentityCardResponse;
import com.jaltavel.component_base.orm.response.user_info.UploadPictureResponse;

import io.reactivex.Observable;

import java.io.File;

import javax.annotation.Nonnull;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CertifyDetailsModel extends BaseModel {
    private static final String TAG = "CertifyDetailsModel";
    /**
     * Source of the logged-in user; readUser() is called again on every request, so each call uses
     * whichever user is stored at that moment.
     */
    private LoginModel loginModel  = new LoginModel();

    /**
     * Chess-association ranks from master down to level fifteen, seventeen constants in all, each
     * holding its Chinese label as desc.
     */
    public enum ChessLevel {
        MASTER("棋协大师"),
        ALTERNATE_MASTER("棋协候补大师"),
        LEVEL_1("棋协一级棋士"),
        LEVEL_2("棋协二级棋士"),
        LEVEL_3("棋协三级棋士"),
        LEVEL_4("棋协四级棋士"),
        LEVEL_5("棋协五级棋士"),
        LEVEL_6("棋协六级棋士"),
        LEVEL_7("棋协七级棋士"),
        LEVEL_8("棋协八级棋士"),
        LEVEL_9("棋协九级棋士"),
        LEVEL_10("棋协十级棋士"),
        LEVEL_11("棋协十一级棋士"),
        LEVEL_12("棋协十二级棋士"),
        LEVEL_13("棋协十三级棋士"),
        LEVEL_14("棋协十四级棋士"),
        LEVEL_15("棋协十五级棋士");

        ChessLevel(String desc) {
            this.desc = desc;
        }

        private String desc;

        public String getDesc() {
            return desc;
        }

        /**
         * Returns the label instead of the constant name, so printing or concatenating LEVEL_3
         * yields its desc text rather than the string LEVEL_3.
         */
        @Override
        public String toString() {
            return desc;
        }
    }

    private ChessUserInfoService chessUserInfoService;

    /**
     * The service proxy comes from mHttpManager, inherited from BaseModel, and is built once per
     * model instance.
     */
    public CertifyDetailsModel() {
        chessUserInfoService = mHttpManager.createApi(ChessUserInfoService.class);
    }

    /**
     * 获取认证信息
     */
    public Observable<CertificateInfoResponse> getCertifyInfo() {
        // The info is requested for the currently stored user only; callers cannot ask for another
        // user's id.
        UserEntity user = loginModel.readUser();

        return chessUserInfoService.getCertificateInfo(user.getUserId()).compose(RxTransformer.switchSchedulers());
    }

    /**
     * Resolves the Uri to a local File with UriUtils and sends it under the form field name file,
     * keeping the file's own name; for example a Uri for crop_1.jpg goes out as field file with
     * file name crop_1.jpg.
     */
    public Observable<UploadPictureResponse> uploadPicture(Uri uri) {
        File file = UriUtils.uri2File(uri);
        RequestBody body = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), body);
        return chessUserInfoService.uploadPicture(fileBody).compose(RxTransformer.switchSchedulers());
    }

    /**
     * 这里一个接口既可以做认证也可以做更新
     */
    public Observable<CertificateOrUpdateIdentityCardResponse> certifyOrUpdateIdCard(@Nonnull String name,
                                                                                     @Nonnull String idNumber,
                                                                                     @Nonnull String frontPath,
                                                                                     @Nonnull String backPath) {

        // The stored user's id goes third, between idNumber and frontPath, following the service's
        // parameter order rather than this method's.
        return chessUserInfoService.certificateOrUpdateIDentityCard(name, idNumber,
                loginModel.readUser().getUserId(), frontPath, backPath)
                .compose(RxTransformer.switchSchedulers());
    }

    /**
     * 认证或更新棋协证
     */
    public Observable<CertificateOrUpdateIdentityCardResponse> certifyOrUpdateChessLevel(@Nonnull String name,
                                                                                         @Nonnull String serial,
                                                                                         @Nonnull String title,
                                                                                         @Nonnull String time,
                                                                                         @Nonnull String photoUrl) {
        String userId = loginModel.readUser().getUserId();
        // Arguments follow the service signature, with userId between time and photoUrl rather
        // than in this method's parameter order.
        return chessUserInfoService.certificateOrUpdateChessCard(name, serial, title, time,
                userId, photoUrl)
                .compose(RxTransformer.switchSchedulers());
    }
}
