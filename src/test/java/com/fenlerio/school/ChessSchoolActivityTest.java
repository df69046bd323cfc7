package com.fenlerio.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The old school page asks the server (the stand-in on 127.0.0.1) for the school's notice and then
 * for the pupil's coaches, and lists both.
 */
@RunWith(RobolectricTestRunner.class)
public class ChessSchoolActivityTest {

    @Test
    public void theNoticeAndTheCoachesAreListed() throws Exception {
        StubServer.start();
        ChessSchoolActivity school = Robolectric.buildActivity(ChessSchoolActivity.class).setup().get();
        ListView teachers = school.findViewById(R.id.chess_list_teacher);
        long end = System.currentTimeMillis() + 8000;
        while (teachers.getAdapter() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(((ListView) school.findViewById(R.id.chess_list_notice)).getAdapter());
        assertEquals(1, teachers.getAdapter().getCount());
    }
}
