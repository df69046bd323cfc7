/*
 * Wraps the account service for the registration screen: the constructor builds the service from
 * the inherited mHttpManager, and getSMSCode forwards phone, typed captcha and uuid to it,
 * applying RxTransformer.switchSchedulers to the returned stream.
 */
package com.fenlerio.biz.account_related.register.model;

import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessAccountService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.HttpResponse;

import io.reactivex.Observable;

public class RegisterModel extends BaseModel {

    private ChessAccountService service;

    public RegisterModel() {
        service = mHttpManager.createApi(ChessAccountService.class);
    }

    public Observable<HttpResponse> getSMSCode(String phone, String inputCaptcha, String uuid) {
        return service.getSMSCode(phone, inputCaptcha, uuid)
                .compose(RxTransformer.switchSchedulers());
    }
}
