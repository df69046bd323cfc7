package com.fenlerio.zyjy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenlerio.chess.ClassGameActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The class page lists the pupil's classes from the server; choosing one shows its game rooms. A room's
 * game shows the player's avatar from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassInnerChessTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void choosingAClassShowsItsRooms() throws Exception {
        Flows.loginPupil();
        ClassInnerChessActivity activity = Robolectric.buildActivity(ClassInnerChessActivity.class).setup().get();
        assertTrue(Flows.settleUntil(5000, () -> !ShadowDialog.getLatestDialog().isShowing()));

        activity.findViewById(R.id.id_ddv).performClick();
        ListView choices = popupList(activity.getWindow().getDecorView());
        assertNotNull(choices);
        choices.performItemClick(null, 1, 1);
        ListView rooms = activity.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(5000, () -> rooms.getChildCount() == 1
                && Flows.shows(rooms.getChildAt(0), "Class A room")));
    }

    @Test
    public void aRoomsGameShowsThePlayersAvatarFromTheServer() throws Exception {
        Flows.loginPupil();
        ClassGameActivity room = Robolectric.buildActivity(ClassGameActivity.class, new Intent().putExtra("room_id", "1")).setup().get();
        ListView list = room.findViewById(R.id.gameHall_ListView_Waiting);
        ClassGameActivity.GameHallAdapter games = (ClassGameActivity.GameHallAdapter) list.getAdapter();
        games.setData(new JSONArray("[{\"user_name\":\"Ben\",\"game_status\":\"1\",\"img\":\"avatar/102.png\"}]"));
        ImageView avatar = games.getView(0, null, list).findViewById(R.id.leftUserImg);
        assertTrue(Flows.settleUntil(5000, () -> Shadows.shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1));
    }

    /** The list of the drop-down's popup window. */
    private static ListView popupList(View activityRoot) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != activityRoot && root instanceof ViewGroup && ((ViewGroup) root).getChildAt(0) instanceof ListView) {
                return (ListView) ((ViewGroup) root).getChildAt(0);
            }
        }
        return null;
    }
}
