package com.fenlerio.biz.user_center;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenlerio.biz.user_center.account_binding.vp.AccountBindingActivity;
import com.fenlerio.biz.user_center.user_center.vp.UserCenterActivity;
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
 * Binding a new phone with its picture code and the SMS code sent to it (a wrong one is refused) is
 * accepted by the server and closes the screen; the user centre then shows the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void bindsANewPhoneWithTheSmsCodeSent() throws Exception {
        Flows.loginPupil();
        AccountBindingActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(),
                AccountBindingActivity.BindType.BIND_NEW_PHONE);
        Intent intent = Flows.nextStarted(1000);
        AccountBindingActivity activity = Robolectric.buildActivity(AccountBindingActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_aab_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_aab_bmpvcode)).setText("ab12");
        String sms = Flows.smsCodeSentTo(activity.findViewById(R.id.tv_aab_vcode_get), "13800000000");
        assertNotNull(sms);

        ((EditText) activity.findViewById(R.id.et_aab_vcode)).setText(sms.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.btn_aab_comfirm).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "绑定失败: 短信验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        Thread.sleep(600); // the confirm button takes one tap in 500 ms

        ((EditText) activity.findViewById(R.id.et_aab_vcode)).setText(sms);
        activity.findViewById(R.id.btn_aab_comfirm).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "绑定成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(Flows.settleUntil(3000, activity::isFinishing));
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertTrue(Flows.settleUntil(5000, () -> Flows.shows(center.getWindow().getDecorView(), "13800000000")));
    }
}
