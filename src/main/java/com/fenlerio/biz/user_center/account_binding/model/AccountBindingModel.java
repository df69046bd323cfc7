/*
 * Wraps the phone binding requests of ChessUserInfoService and passes each through
 * RxTransformer.switchSchedulers. Where a request needs the user, it adds the stored user's data
 * from LoginModel. A picture-code request must come first: getValidCodeBitmap creates the mUid
 * that getSMSCode then sends, so the two share that field.
 */
package com.fenlerio.biz.user_center.account_binding.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessUserInfoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.user_info.BindOrExchangePhoneResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateOrReleasePhoneResponse;

import io.reactivex.Observable;

import java.util.UUID;

import javax.annotation.Nonnull;

import okhttp3.ResponseBody;

public class AccountBindingModel extends BaseModel {

    private static final String TAG = "AccountBindingModel";

    private LoginModel loginModel;
    private ChessUserInfoService chessUserInfoService;

    private String mUid;

    public AccountBindingModel() {
        loginModel = new LoginModel();
        // mHttpManager is inherited from BaseModel, whose constructor runs before this line.
        chessUserInfoService = mHttpManager.createApi(ChessUserInfoService.class);
    }



    public Observable<ResponseBody> getValidCodeBitmap(){
        // fresh id for this picture code, sent again with the SMS code request
        mUid = UUID.randomUUID().toString();
        return  chessUserInfoService.getPicValidCode(mUid).compose(RxTransformer.switchSchedulers());
    }

    public Observable<BindOrExchangePhoneResponse> getSMSCode(String phoneNo, String picValidCode, String type) {
        // Sends the id from the latest getValidCodeBitmap call, so picValidCode should come from
        // that image. Before any such call, mUid is null.
        return chessUserInfoService.getSMSCode(phoneNo, picValidCode, mUid, type).compose(RxTransformer.switchSchedulers());
    }

    public Observable<BindOrExchangePhoneResponse> bindOrUpdatePhone(String phoneNo, String vcode) {
        // Reads the stored user at call time, so the request carries whoever is logged in when it
        // is built. It sends both the user id and the user's uuid with the phone and code.
        final UserEntity user = loginModel.readUser();
        return chessUserInfoService.bindOrExchangePhone(
                user.getUserId(), phoneNo, vcode, user.getUuid())
                .compose(RxTransformer.switchSchedulers());
    }

    /**
     * Sends the stored user's id with the phone, SMS code and type from the caller.
     */
    public Observable<UpdateOrReleasePhoneResponse> releasePhone(@Nonnull String phoneNo, @Nonnull String vcode, @Nonnull String type) {
        final UserEntity user = loginModel.readUser();
        return chessUserInfoService.updateOrReleasePhone(user.getUserId(), phoneNo, vcode, type)
                .compose(RxTransformer.switchSchedulers());
    }


}
