package com.fenlerio.biz.homework.list.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.biz.homework.details.vp.HomeworkDetailsActivity;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H1: a pupil's homework list comes from the stand-in through its presenter and opens a homework. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListActivityTest {

    @Test
    public void aPupilSeesHisHomeworkAndOpensIt() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        HomeworkListActivity list = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
        RecyclerView unfinished = list.findViewById(R.id.rv_ahwl_unfinished);
        assertTrue(Flows.settleUntil(10000, () -> unfinished.getAdapter().getItemCount() > 0));
        assertTrue(Flows.settleUntil(2000, () -> Flows.shows(unfinished, "Opening drills")));

        unfinished.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(HomeworkDetailsActivity.class.getName(), Flows.nextStarted(3000).getComponent().getClassName());
    }
}
