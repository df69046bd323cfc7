package com.fenlerio.biz.homework;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.stub.server.StubServer;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.service.ChessAccountService;
import com.jaltavel.component_base.utils.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: starts the stand-in and keeps a user of it logged in, as the login
 * screen does (ChessAccountService.login, then LoginModel.persistLoginResponse).
 */
public final class HomeworkLogin {

    private HomeworkLogin() {
    }

    public static void as(String userName, String password) throws Exception {
        StubServer.start();
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", EncryptUtil.encryptToSHA(password));
        params.put("type", "2");
        new LoginModel().persistLoginResponse(
                HttpManager.getInstance().createApi(ChessAccountService.class).login(params).blockingFirst());
    }
}
