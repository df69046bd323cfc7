package com.fenlerio.zyjy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.game.school_class_game.SchoolGameTest;
import com.fenlerio.stub.server.StubServer;

import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The forced-logout notice that NettyService opens shows the server's message and leads back to the login;
 * the server sends it (op 6) when the pupil logs in again from another client.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityDialogTest {

    @Test
    public void noticeShowsTheMessageThenTheLogin() throws Exception {
        ActivityDialog.actionStart(RuntimeEnvironment.getApplication(), "登录已失效，请重新登录！");
        Robolectric.buildActivity(ActivityDialog.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已失效，请重新登录！", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), Flows.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void aSecondLoginOfThePupilShowsTheFirstTheNotice() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
        try (Socket second = SchoolGameTest.player(101)) {
            Intent notice = Flows.nextStarted(5000);
            assertEquals(ActivityDialog.class.getName(), notice.getComponent().getClassName());
            Robolectric.buildActivity(ActivityDialog.class, notice).setup();
            assertEquals("您的账号已在其他设备登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            Flows.stopNetty();
        }
    }
}
