package com.fenlerio.biz.user_center;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenlerio.biz.user_center.account_binding.vp.AccountBindingActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * S12: binding a new phone with its picture and SMS codes is accepted by the server and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void bindsANewPhone() throws Exception {
        Flows.loginPupil();
        AccountBindingActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(),
                AccountBindingActivity.BindType.BIND_NEW_PHONE);
        Intent intent = Flows.nextStarted(1000);
        AccountBindingActivity activity = Robolectric.buildActivity(AccountBindingActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_aab_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_aab_bmpvcode)).setText("ab12");
        ((EditText) activity.findViewById(R.id.et_aab_vcode)).setText("1234");
        activity.findViewById(R.id.btn_aab_comfirm).performClick();

        assertTrue(Flows.settleUntil(5000, () -> "绑定成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(Flows.settleUntil(3000, activity::isFinishing));
    }
}
