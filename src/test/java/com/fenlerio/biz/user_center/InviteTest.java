package com.fenlerio.biz.user_center;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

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

/**
 * The invite screen shows the school's invite code and the pupil's class from the server; a tap
 * on the class opens the class picker.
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
}
