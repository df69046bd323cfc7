package com.fenlerio.biz.user_center;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.fenlerio.biz.user_center.user_info.vp.UserInfoActivity;
import com.fenlerio.biz.user_center.user_info.vp.widget.UserInfoItemView;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zyjy.HistoryRecordActivity;
import com.fenlerio.zysj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile screen fills its rows from the server's user info (UserInfoModel); a changed nickname is
 * kept there and shown on reopening. The area picker closes when the screen is recreated. The old
 * history screen lists the pupil's games.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void profileShowsTheServersUserInfoAndKeepsANewNickname() throws Exception {
        Flows.loginPupil();
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        UserInfoItemView nickname = activity.findViewById(R.id.uiiv_nickname);
        assertTrue(Flows.settleUntil(5000, () -> "Anna".equals(nickname.getRightText())));

        nickname.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_duim)).setText("Annie");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_duim_confirm).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "修改成功!".equals(ShadowToast.getTextOfLatestToast())));
        UserInfoItemView reopened = Robolectric.buildActivity(UserInfoActivity.class).setup().get().findViewById(R.id.uiiv_nickname);
        assertTrue(Flows.settleUntil(5000, () -> "Annie".equals(reopened.getRightText())));
    }

    @Test
    public void theAreaPickerClosesWhenTheScreenIsRecreated() throws Exception {
        Flows.loginPupil();
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoItemView area = screen.get().findViewById(R.id.uiiv_area);
        assertTrue(Flows.settleUntil(5000, () -> "Beijing Beijing".equals(area.getRightText())));
        area.performClick();
        assertTrue(Flows.settleUntil(5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        screen.recreate();
        // a recreated picker has no listener: its tap on a province would crash
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void historyRecordsListThePupilsGamesAndCloseTheLoadingDialog() throws Exception {
        Flows.loginPupil();
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(5000, () -> list.getAdapter().getCount() > 0
                && !ShadowDialog.getLatestDialog().isShowing()));
    }
}
