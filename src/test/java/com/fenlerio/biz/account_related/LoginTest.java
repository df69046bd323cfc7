package com.fenlerio.biz.account_related;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.account_related.login.vp.OldLoginActivity;
import com.fenlerio.biz.main_page.vp.MainActivity;
import com.fenlerio.biz.main_page.vp.MainPageActivity;
import com.fenlerio.controls.EditTextControl;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.synodor.manager.GameManager;
import com.fenlerio.synodor.tcp.ReceiveWork;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zyjy.ModifyDataActivity;
import com.fenlerio.zyjy.PersonInfoActivity;
import com.fenlerio.zysj.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen refuses an empty user name and an unticked agreement, and a pupil of the
 * stand-in server logs in and lands on the home page. The old login keeps the pupil for the old
 * home page and the old profile, and tells of a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /**
     * The old home page logs in to the old TCP link, which goes down with the test; the link's
     * single instances keep the context they were first given, which the next tests would outlive.
     */
    @After
    public void stop() throws Exception {
        SendWork.getInstance(BaseApplication.getContext()).stopService();
        for (Class<?> single : new Class<?>[]{SendWork.class, ReceiveWork.class, GameManager.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void refusesMistakesThenLogsAPupilIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditTextControl account = login.findViewById(R.id.etc_al_account);
        EditTextControl pwd = login.findViewById(R.id.etc_al_pwd);
        CheckBox agreement = login.findViewById(R.id.cb_al);

        login.findViewById(R.id.iv_al_login).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());

        account.setText("pupil1");
        pwd.setText("pupil123");
        agreement.setChecked(false);
        Thread.sleep(1100); // the login button takes one tap a second
        login.findViewById(R.id.iv_al_login).performClick();
        assertEquals("请同意下方的《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        agreement.setChecked(true);
        Thread.sleep(1100);
        login.findViewById(R.id.iv_al_login).performClick();
        assertEquals(MainActivity.class.getName(), Flows.nextStarted(10000).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oldLoginTellsOfAWrongPassword() throws Exception {
        OldLoginActivity login = Robolectric.buildActivity(OldLoginActivity.class).setup().get();
        ((EditTextControl) login.findViewById(R.id.account)).setText("pupil2");
        ((EditTextControl) login.findViewById(R.id.password)).setText("wrong123");
        login.findViewById(R.id.LoginBtn).performClick();
        assertTrue(Flows.settleUntil(10000, () -> "登录失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void oldLoginKeepsThePupilForTheOldHomeAndProfile() throws Exception {
        OldLoginActivity login = Robolectric.buildActivity(OldLoginActivity.class).setup().get();
        ((EditTextControl) login.findViewById(R.id.account)).setText("pupil2");
        ((EditTextControl) login.findViewById(R.id.password)).setText("pupil123");
        login.findViewById(R.id.LoginBtn).performClick();
        assertEquals(MainPageActivity.class.getName(), Flows.nextStarted(10000).getComponent().getClassName());

        MainPageActivity home = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        TextView name = home.findViewById(R.id.tv_mainpage_info_name);
        assertEquals("Ben 1150", name.getText() + " " + ((TextView) home.findViewById(R.id.tv_info_score)).getText());
        assertTrue(name.isShown());
        assertFalse(home.findViewById(R.id.btn_login).isShown() || home.findViewById(R.id.btn_register).isShown());

        ModifyDataActivity modify = Robolectric.buildActivity(ModifyDataActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.et_name)).setText("pupil2");
        ((EditText) modify.findViewById(R.id.et_realname)).setText("Ben");
        modify.findViewById(R.id.iv_title_back).performClick();
        PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class, Flows.nextStarted(5000)).setup().get();
        assertEquals("LV2", ((TextView) profile.findViewById(R.id.tv_level)).getText().toString());
        // its picture opens the edit screen with the account of the profile's reply (the stand-in
        // answers for pupil1 a request that names no user)
        TextView golds = profile.findViewById(R.id.tv_jinbi);
        assertTrue(Flows.settleUntil(5000, () -> "100".contentEquals(golds.getText())));
        profile.findViewById(R.id.iv_pic).performClick();
        assertEquals("pupil1", Flows.nextStarted(5000).getStringExtra("Username"));
    }

    @Test
    public void theProfilesCameraIsHandedAContentUri() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ModifyDataActivity modify = Robolectric.buildActivity(ModifyDataActivity.class).setup().get();
        modify.findViewById(R.id.iv_pic).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_021).performClick();
        Intent camera = shadowOf(modify).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }
}
