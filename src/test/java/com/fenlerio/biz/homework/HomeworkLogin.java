package com.fenlerio.biz.homework;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.stub.server.StubServer;
import com.jaltavel.component_base.http.engine.HttpEngine;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.config.OkhttpConfig;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.service.ChessAccountService;
import com.jaltavel.component_base.utils.EncryptUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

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

    /** Puts in the app's HTTP engine with the given interceptor in front of the stand-in (a lost network, an error answer). */
    public static void engineWith(Interceptor interceptor) {
        HttpManager.init(new HttpEngine.Builder(HttpEngine.BASE_URL, new OkhttpConfig.Builder()
                .setInterceptorList(List.of(interceptor))
                .setConnectTimeout(10000).setReadTimeout(10000).setWriteTimeout(10000).build().getClient())
                .setConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
                .setScalarsConverFactory(ScalarsConverterFactory.create())
                .setCallAdapterFactory(RxJava2CallAdapterFactory.create()).build());
    }
}
