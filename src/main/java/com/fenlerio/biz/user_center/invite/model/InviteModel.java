/*
 * Builds the network calls behind the invite screen. The stored login user supplies the user id
 * for the invite-code lookup and the coach and school names for the QR request. Each returned
 * Observable has the shared scheduler transformer applied, and the caller subscribes to it.
 */
package com.fenlerio.biz.user_center.invite.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessUserInfoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.user_info.InviteCodeResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import okhttp3.ResponseBody;

public class InviteModel extends BaseModel {

    private static final String TAG = "InviteModel";
    private LoginModel mLoginModel;
    private ChessUserInfoService mUserInfoService;

    public InviteModel() {
        mLoginModel = new LoginModel();
        mUserInfoService = mHttpManager.createApi(ChessUserInfoService.class);
    }

    public UserEntity readUser() {
        return mLoginModel.readUser();
    }

    /**
     * The stored user is read again on each call, so the lookup uses whichever user LoginModel
     * holds when this method runs.
     */
    public Observable<InviteCodeResponse> getInviteInfo() {
        return mUserInfoService.getInviteCode(mLoginModel.readUser().getUserId())
                .compose(RxTransformer.<InviteCodeResponse>switchSchedulers());
    }

    /**
     * Sends seven form fields. Five come from the arguments, while coach_name and school_name come
     * from the stored user.
     */
    public Observable<ResponseBody> getQRCode(@Nonnull String classId, @Nonnull String coachId, @Nonnull String schoolId, @Nonnull String schoolInviteCode, @Nonnull String className) {
        Map<String, String> map = new HashMap<>();
        map.put("class_id", classId);
        map.put("coach_id", coachId);
        map.put("school_id", schoolId);
        map.put("school_invite_code", schoolInviteCode);
        map.put("coach_name", readUser().getCoachName());
        map.put("class_name", className);
        map.put("school_name", readUser().getSchoolName());

        // The endpoint path is appended to the home_url string resource with no separator added,
        // so that resource must end where the path can follow directly.
        String qrCodeUrl = BaseApplication.getContext().getResources().getString(R.string.home_url) + "admin/cla/getInvitationQRCode.do";
        return mUserInfoService.getQRCode(qrCodeUrl, map)
                .compose(RxTransformer.<ResponseBody>switchSchedulers());
    }

}
