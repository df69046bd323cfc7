package com.fenlerio.biz.user_center;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.biz.user_center.invite.vp.InviteActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The invite screen shows the school's invite code and the pupil's class from the server; a tap
 * on the class opens the class picker; a QR code that fails to load says so.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void showsTheInviteCodeAndClass() throws Exception {
        Flows.loginPupil();
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.tv_aiv_code);
        assertTrue(Flows.settleUntil(5000, () -> "棋校邀请码: INV101".contentEquals(code.getText())));
    }

    @Test
    public void aTapOnTheClassOpensTheClassPicker() throws Exception {
        Flows.loginPupil();
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_aiv_class);
        assertTrue(Flows.settleUntil(5000, () -> "Class A".contentEquals(name.getText())));
        // a finger on the class name reaches the first clickable view around it
        View tapped = name;
        while (!tapped.isClickable() && tapped.getParent() instanceof View) tapped = (View) tapped.getParent();
        tapped.performClick();
        Flows.settleUntil(300, () -> false);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker != null && picker.isShowing() && Flows.shows(picker.getWindow().getDecorView(), "Class A"));
    }

    @Test
    public void aQRCodeThatFailsToLoadSaysSo() throws Exception {
        Flows.loginPupil();
        // the network gone for the class's QR code
        HomeworkLogin.engineWith(chain -> {
            if (chain.request().url().encodedPath().endsWith("admin/cla/getInvitationQRCode.do")) {
                throw new IOException("网络连接失败");
            }
            return chain.proceed(chain.request());
        });
        Robolectric.buildActivity(InviteActivity.class).setup();
        assertTrue(Flows.settleUntil(5000, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
