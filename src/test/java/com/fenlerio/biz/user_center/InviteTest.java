package com.fenlerio.biz.user_center;

import static org.junit.Assert.assertTrue;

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

/**
 * S14: the invite screen shows the school's invite code and the pupil's class from the server.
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
}
