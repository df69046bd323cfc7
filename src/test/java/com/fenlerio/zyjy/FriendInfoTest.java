package com.fenlerio.zyjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A friend's page asks the server for the friend's info and shows it, with the level and the game counts.
 * The friend list and the list of pupils to add show each one's avatar from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void friendPageShowsTheFriendsNameLevelAndGames() throws Exception {
        Flows.loginPupil();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class)
                .putExtra("friend_id", "102").putExtra("onlineStatus", "0");
        FriendInfoActivity activity = Robolectric.buildActivity(FriendInfoActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        assertTrue(Flows.settleUntil(5000, () -> "Ben".contentEquals(name.getText())));
        assertEquals("LV3", ((TextView) activity.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_1)).getText().toString());
    }

    @Test
    public void aChallengeWhoseSecondsAreNoWholeNumberAsksForANumber() throws Exception {
        Flows.loginPupil();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class)
                .putExtra("friend_id", "102").putExtra("onlineStatus", "1");
        FriendInfoActivity activity = Robolectric.buildActivity(FriendInfoActivity.class, intent).setup().get();
        TextView online = activity.findViewById(R.id.tv_online);
        assertTrue(Flows.settleUntil(5000, () -> "在线".contentEquals(online.getText())));
        activity.findViewById(R.id.tv_01).performClick();
        Dialog challenge = ShadowDialog.getLatestDialog();
        ((EditText) challenge.findViewById(R.id.et_minite)).setText("5");
        ((EditText) challenge.findViewById(R.id.et_second)).setText("1.5");
        challenge.findViewById(R.id.tv_01).performClick();
        assertEquals("请输入正确数字！", ShadowToast.getTextOfLatestToast());
        assertTrue(challenge.isShowing());
    }

    @Test
    public void theFriendListShowsAFriendsAvatarFromTheServer() throws Exception {
        Flows.loginPupil();
        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        assertTrue(Flows.settleUntil(5000, () -> avatarOfFirstRowFromTheServer(activity.findViewById(R.id.lv_list))));
    }

    @Test
    public void aPupilToAddShowsHisAvatarFromTheServer() throws Exception {
        Flows.loginPupil();
        AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        assertTrue(Flows.settleUntil(5000, () -> avatarOfFirstRowFromTheServer(activity.findViewById(R.id.lv_list))));
    }

    /** Whether the list's first row shows an avatar that came from no resource of the app: the server's. */
    private static boolean avatarOfFirstRowFromTheServer(ListView list) {
        if (list.getChildCount() == 0) {
            return false;
        }
        Drawable avatar = ((ImageView) list.getChildAt(0).findViewById(R.id.image_friend)).getDrawable();
        return avatar != null && Shadows.shadowOf(avatar).getCreatedFromResId() == -1;
    }
}
