package com.fenlerio.scientific;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fenlerio.zysj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The old high-tech training room: a table opens the training centre with its table code, the
 * mistakes open the collected exercises of type "1".
 */
@RunWith(RobolectricTestRunner.class)
public class GaoScientificTrainRoomActivityTest {

    @Test
    public void aTableOpensTheCentreAndTheMistakesOpenTheirList() {
        GaoScientificTrainRoomActivity room = Robolectric.buildActivity(GaoScientificTrainRoomActivity.class).setup().get();
        ListView list = room.findViewById(R.id.lv_list);

        list.performItemClick(list, 0, 0);
        Intent centre = shadowOf(room).getNextStartedActivity();
        assertEquals(ScientificTrainCentreActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("4", centre.getStringExtra("table_code"));

        list.performItemClick(list, list.getAdapter().getCount() - 1, 0);
        Intent mistakes = shadowOf(room).getNextStartedActivity();
        assertEquals(ExercisesCollListActivity.class.getName(), mistakes.getComponent().getClassName());
        assertEquals("1", mistakes.getStringExtra("Type"));
    }
}
