package com.fenlerio.biz.account_related;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.register.vp.RegisterActivity;
import com.fenlerio.controls.EditTextControl;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.account.LoginResponse;
import com.jaltavel.component_base.utils.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The registration form refuses an empty or too short login name before anything is sent and takes one
 * in Chinese; a wrong SMS code is refused, the one sent to the phone registers the account, which
 * then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void refusesAMissingOrShortLoginName() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditTextControl account = activity.findViewById(R.id.registerAccount);
        TextView accountInput = account.findViewById(R.id.EditText);

        activity.findViewById(R.id.imageViewRegisterSend).performClick();
        assertEquals("必填", String.valueOf(accountInput.getError()));

        account.setText("ab");
        activity.findViewById(R.id.imageViewRegisterSend).performClick();
        assertEquals("登录名长度必须大于6位", String.valueOf(accountInput.getError()));
    }

    @Test
    public void acceptsALoginNameInChinese() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditTextControl account = activity.findViewById(R.id.registerAccount);
        TextView accountInput = account.findViewById(R.id.EditText);

        account.setText("张三丰学棋者");
        activity.findViewById(R.id.imageViewRegisterSend).performClick();
        assertNull(accountInput.getError());
    }

    @Test
    public void theSmsCodeSentRegistersAnAccountThatLogsIn() throws Exception {
        StubServer.start();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int[] fields = {R.id.registerAccount, R.id.registerPassword, R.id.registerConfirmPassword, R.id.registerActivation,
                R.id.registerName, R.id.registerPhone, R.id.checkcodeEdit};
        String[] values = {"newpupil", "secret1", "secret1", "INV100", "Dora", "13800000009", "1234"};
        for (int i = 0; i < fields.length; i++) {
            ((EditTextControl) activity.findViewById(fields[i])).setText(values[i]);
        }
        String sms = Flows.smsCodeSentTo(activity.findViewById(R.id.rlGetSmsCode), "13800000009");
        assertNotNull(sms);
        EditTextControl code = activity.findViewById(R.id.smsCodeEdit);

        code.setText(sms.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.imageViewRegisterSend).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        code.setText(sms);
        activity.findViewById(R.id.imageViewRegisterSend).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "注册成功!".equals(ShadowToast.getTextOfLatestToast())));
        LoginResponse[] login = new LoginResponse[1];
        new LoginModel().login("newpupil", EncryptUtil.encryptToSHA("secret1"), "2").subscribe(r -> login[0] = r);
        assertTrue(Flows.settleUntil(5000, () -> login[0] != null));
        assertEquals("newpupil", login[0].getUser_name());
    }
}
