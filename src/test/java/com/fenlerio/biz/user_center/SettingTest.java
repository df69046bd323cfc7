package com.fenlerio.biz.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import com.blankj.utilcode.util.SPUtils;
import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.user_center.setting.vp.SettingActivity;
import com.fenlerio.setting.AboutActivity;
import com.fenlerio.setting.ModifyPasswordActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings show the login name; sound turned off is kept for the game screens; "about" opens its page;
 * a new password may hold a symbol, and is the old one of the next change and the remembered login's;
 * the logout prompt has a dialog's width; a confirmed logout forgets the user and opens the login.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void soundOffIsKeptAndAboutOpens() throws Exception {
        Flows.loginPupil();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("pupil1", ((TextView) activity.findViewById(R.id.tv_as_loginname)).getText().toString());

        activity.findViewById(R.id.toggleButtonSettingSound).performClick();
        assertEquals(1, activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("soundOff", 0));

        activity.findViewById(R.id.imageViewSettingAbout).performClick();
        assertEquals(AboutActivity.class.getName(), Flows.nextStarted(2000).getComponent().getClassName());
    }

    @Test
    public void aNewPasswordWithASymbolIsSent() throws Exception {
        Flows.loginPupil();
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        EditText newPassword = activity.findViewById(R.id.editTextNewPassword);
        ((EditText) activity.findViewById(R.id.editTextOldPassword)).setText("pupil123");
        newPassword.setText("new@pass1");
        ((EditText) activity.findViewById(R.id.editTextConfirmPassword)).setText("new@pass1");
        activity.findViewById(R.id.imageViewSendUpdate).performClick();
        try {
            assertNull(newPassword.getError());
            assertEquals(SettingActivity.class.getName(), Flows.nextStarted(5000).getComponent().getClassName());
        } finally {
            // pupil1 gets back the password that the other tests log in with
            new OkHttpClient().newCall(new Request.Builder()
                    .url("http://127.0.0.1:8080/ChessCoachService/studentinformation/updatepassword.do")
                    .post(new FormBody.Builder().add("userId", "101").add("ole_password", Utils.getInstance().encryptToSHA("new@pass1"))
                            .add("password", "pupil123").build()).build()).execute().close();
        }
    }

    @Test
    public void aChangedPasswordIsTheOldOneOfTheNextChangeAndIsRemembered() throws Exception {
        Flows.loginPupil();
        SPUtils.getInstance("loginuser").put("keyloginuseraccount", "pupil1");
        try {
            assertEquals(SettingActivity.class.getName(), changePassword("pupil123", "second12").getComponent().getClassName());
            assertEquals(Utils.getInstance().encryptToSHA("second12"), SPUtils.getInstance("loginuser").getString("keyloginuserpwd"));
            assertEquals(SettingActivity.class.getName(), changePassword("second12", "pupil123").getComponent().getClassName());
        } finally {
            new OkHttpClient().newCall(new Request.Builder()
                    .url("http://127.0.0.1:8080/ChessCoachService/studentinformation/updatepassword.do")
                    .post(new FormBody.Builder().add("userId", "101").add("ole_password", Utils.getInstance().encryptToSHA("second12"))
                            .add("password", "pupil123").build()).build()).execute().close();
        }
    }

    private static Intent changePassword(String oldOne, String newOne) throws Exception {
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextOldPassword)).setText(oldOne);
        ((EditText) activity.findViewById(R.id.editTextNewPassword)).setText(newOne);
        ((EditText) activity.findViewById(R.id.editTextConfirmPassword)).setText(newOne);
        activity.findViewById(R.id.imageViewSendUpdate).performClick();
        return Flows.nextStarted(5000);
    }

    /** The old TCP link's single instances (SendWork and what it holds), as they were before a test. */
    private final Map<Field, Object> oldTcpLink = new HashMap<>();

    @Before
    public void keepTheOldTcpLink() throws Exception {
        for (String name : new String[]{"tcp.SendWork", "tcp.TcpCirChannel", "tcp.HeartCenter", "tcp.ReceiveWork",
                "manager.GameManager", "manager.BoardCastManager", "manager.LoginManager", "manager.FriendManager",
                "manager.MatchManager"}) {
            Field instance = Class.forName("com.fenlerio.synodor." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            oldTcpLink.put(instance, instance.get(null));
        }
    }

    /** The logout builds the link on this test's screen if none was there: later tests (LadderMatchTest) get theirs back. */
    @After
    public void restoreTheOldTcpLink() throws Exception {
        for (Map.Entry<Field, Object> e : oldTcpLink.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
    }

    @Test
    public void confirmedLogoutOpensTheLogin() throws Exception {
        Flows.loginPupil();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.imageViewSettingExit).performClick();
        // the prompt has a dialog's width, not the 64dp of its image buttons
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.textViewChoiceContext);
        float dp = question.getResources().getDisplayMetrics().density;
        assertTrue(Flows.settleUntil(2000, () -> question.getWidth() >= 280 * dp));
        ShadowDialog.getLatestDialog().findViewById(R.id.imageViewChoiceYes).performClick();

        assertEquals(LoginActivity.class.getName(), Flows.nextStarted(5000).getComponent().getClassName());
        assertNull(new LoginModel().readUser());
    }
}
