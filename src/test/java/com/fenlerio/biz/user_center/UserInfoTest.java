package com.fenlerio.biz.user_center;

import static org.junit.Assert.assertTrue;

import com.fenlerio.biz.user_center.user_info.vp.UserInfoActivity;
import com.fenlerio.biz.user_center.user_info.vp.widget.UserInfoItemView;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * S10: the profile screen fills its rows from the server's user info (UserInfoModel).
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void profileShowsTheServersUserInfo() throws Exception {
        Flows.loginPupil();
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        UserInfoItemView nickname = activity.findViewById(R.id.uiiv_nickname);
        assertTrue(Flows.settleUntil(5000, () -> "Anna".equals(nickname.getRightText())));
    }
}
