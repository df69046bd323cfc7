package com.jaltavel.component_base.http.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.fenlerio.stub.server.StubServer;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.config.OkhttpConfig;
import com.jaltavel.component_base.http.engine.HttpEngine;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.account.LoginResponse;
import com.jaltavel.component_base.utils.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Logs in through the app's Retrofit service, set up as BaseApplication does it, against the
 * game server's stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChessAccountServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static LoginResponse login(String userName, String password) {
        HttpManager.init(new HttpEngine.Builder("http://127.0.0.1:8080/ChessCoachService/",
                new OkhttpConfig.Builder().setConnectTimeout(5000).setReadTimeout(5000).setWriteTimeout(5000).build()
                        .getClient())
                .setConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
                .setScalarsConverFactory(ScalarsConverterFactory.create())
                .setCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build());
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", EncryptUtil.encryptToSHA(password));
        params.put("type", "2");
        return HttpManager.getInstance().createApi(ChessAccountService.class).login(params).blockingFirst();
    }

    @Test
    public void aPupilLogsInWithHisSchoolAndAWrongPasswordIsRefused() {
        LoginResponse pupil = login("pupil1", "pupil123");
        assertEquals("101", pupil.getUser_id());
        assertEquals(1, pupil.getIden());
        assertTrue(pupil.getRedis_uuid().length() > 0);
        assertEquals("Loopback Chess School", pupil.getSchool().getSchool_name());
        assertEquals(3, pupil.getLevels().size());

        LoginResponse refused = login("pupil1", "wrong");
        assertTrue(TextUtils.isEmpty(refused.getUser_id()));
        assertTrue(refused.getError_msg().length() > 0);
    }
}
