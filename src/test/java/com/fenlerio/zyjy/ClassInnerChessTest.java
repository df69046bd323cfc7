package com.fenlerio.zyjy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The class page lists the pupil's classes from the server; choosing one shows its game rooms.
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
