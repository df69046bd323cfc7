package com.fenlerio.biz.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.user_center.user_center.vp.UserCenterActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * S9: logging out of the user centre, once confirmed, forgets the stored user and opens the login.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void confirmedLogoutForgetsTheUser() throws Exception {
        Flows.loginPupil();
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_auc_logout).performClick();
        Flows.settleUntil(2000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dc_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dc_positive).performClick();

        assertEquals(LoginActivity.class.getName(), Flows.nextStarted(5000).getComponent().getClassName());
        assertNull(new LoginModel().readUser());
    }
}
