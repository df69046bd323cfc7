package com.fenlerio.biz.scientific_trainning.home.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.biz.scientificTrainning.home.vp.dialog.InputNicknameDialog;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;
import com.jaltavel.component_base.orm.response.account.LoginResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusResponse;
import com.jaltavel.component_base.utils.EncryptUtil;


import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * A pupil without a training role opens the training home, the stand-in answers that it has
 * none, the nickname dialog asks for one and the registered role is stored; a server error on
 * registering is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ScientificHomeActivityTest {

    @Test
    public void aPupilWithoutARoleRegistersOne() throws Exception {
        StubServer.start();
        LoginModel login = new LoginModel();
        LoginResponse[] user = new LoginResponse[1];
        OpenstatusResponse[] open = new OpenstatusResponse[1];
        login.login("pupil2", EncryptUtil.encryptToSHA("pupil123"), "2").subscribe(r -> user[0] = r);
        Flows.settleUntil(5000, () -> user[0] != null);
        login.persistLoginResponse(user[0]);
        login.queryQingdaoOpen().subscribe(r -> open[0] = r);
        Flows.settleUntil(5000, () -> open[0] != null);
        login.persistOpenstatusResponse(open[0]);

        ScientificHomeActivity home = Robolectric.buildActivity(ScientificHomeActivity.class).setup().get();
        Fragment[] dialog = new Fragment[1];
        assertTrue(Flows.settleUntil(5000, () -> (dialog[0] = home.getSupportFragmentManager().findFragmentByTag("")) != null));
        assertTrue(dialog[0] instanceof InputNicknameDialog);

        ((EditText) dialog[0].getView().findViewById(R.id.et_din_nickname)).setText("Knight");
        dialog[0].getView().findViewById(R.id.btn_din_confirm).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "角色注册成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("102", LitePal.findLast(ScientificRoleEntity.class).getUserId());
    }

    @Test
    public void aServerErrorOnRegisteringIsShown() throws Exception {
        StubServer.start();
        LoginModel login = new LoginModel();
        LoginResponse[] user = new LoginResponse[1];
        OpenstatusResponse[] open = new OpenstatusResponse[1];
        login.login("pupil3", EncryptUtil.encryptToSHA("pupil123"), "2").subscribe(r -> user[0] = r);
        Flows.settleUntil(5000, () -> user[0] != null);
        login.persistLoginResponse(user[0]);
        login.queryQingdaoOpen().subscribe(r -> open[0] = r);
        Flows.settleUntil(5000, () -> open[0] != null);
        login.persistOpenstatusResponse(open[0]);
        // the app's engine, with the registration answered by a server error
        HomeworkLogin.engineWith(chain -> chain.request().url().encodedPath().endsWith("train/regedit.do")
                        ? chain.proceed(chain.request()).newBuilder().body(ResponseBody.create(MediaType.get("application/json"),
                                "{\"status_code\":\"500\",\"error_msg\":\"服务器繁忙\"}")).build()
                        : chain.proceed(chain.request()));

        ScientificHomeActivity home = Robolectric.buildActivity(ScientificHomeActivity.class).setup().get();
        Fragment[] dialog = new Fragment[1];
        assertTrue(Flows.settleUntil(5000, () -> (dialog[0] = home.getSupportFragmentManager().findFragmentByTag("")) != null));
        ((EditText) dialog[0].getView().findViewById(R.id.et_din_nickname)).setText("Bishop");
        dialog[0].getView().findViewById(R.id.btn_din_confirm).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast())));
    }
}
