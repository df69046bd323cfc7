package com.fenlerio.zyjy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenlerio.biz.account_related.login.vp.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * S7: the forced-logout notice that NettyService opens shows the server's message and leads back to the login.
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
}
