package com.fenlerio.biz.account_related;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenlerio.biz.account_related.findPassword.vp.FindPasswordActivity;
import com.fenlerio.biz.account_related.login.vp.OldLoginActivity;
import com.fenlerio.biz.main_page.vp.MainPageActivity;
import com.fenlerio.controls.EditTextControl;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Resetting a password asks for the login name first; a wrong SMS code is refused, the right
 * one sets the new password, and the login screen that asked logs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** Gives pupil2 back the password that the other tests log in with. */
    @AfterClass
    public static void restorePassword() throws Exception {
        new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8080/ChessCoachService/studentinformation/updatepassword.do")
                .post(new FormBody.Builder().add("userId", "102").add("ole_password", "newpass1")
                        .add("password", "pupil123").build()).build()).execute().close();
    }

    @Test
    public void refusesAnEmptyLoginName() {
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        activity.findViewById(R.id.imageViewBtn).performClick();
        TextView accountInput = activity.findViewById(R.id.account).findViewById(R.id.EditText);
        assertEquals("必填", String.valueOf(accountInput.getError()));
    }

    @Test
    public void refusesAWrongSmsCodeThenResetsAndLogsIn() throws Exception {
        Robolectric.buildActivity(OldLoginActivity.class).setup();
        FindPasswordActivity reset = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditTextControl) reset.findViewById(R.id.account)).setText("pupil2");
        ((EditTextControl) reset.findViewById(R.id.password)).setText("newpass1");
        ((EditTextControl) reset.findViewById(R.id.confirmpassword)).setText("newpass1");
        ((EditTextControl) reset.findViewById(R.id.phone)).setText("13800000002");
        ((EditTextControl) reset.findViewById(R.id.pic_edit)).setText("1234");
        String sms = Flows.smsCodeSentTo(reset.findViewById(R.id.btn_checkcode), "13800000002");
        assertNotNull(sms);
        EditTextControl code = reset.findViewById(R.id.checkcodeEdit);

        code.setText(sms.equals("0000") ? "1111" : "0000");
        reset.findViewById(R.id.imageViewBtn).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        code.setText(sms);
        reset.findViewById(R.id.imageViewBtn).performClick();
        assertEquals(MainPageActivity.class.getName(), Flows.nextStarted(10000).getComponent().getClassName());
    }
}
