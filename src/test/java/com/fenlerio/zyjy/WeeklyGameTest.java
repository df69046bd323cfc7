package com.fenlerio.zyjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * G5: the ranked-game hall shows the pupil's rank, queues him for a ranked game and opens the
 * rules.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyGameTest {

    @Test
    public void showsTheRankQueuesForARankedGameAndOpensTheRules() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        WeeklyGameActivity activity = Robolectric.buildActivity(WeeklyGameActivity.class).setup().get();
        TextView rank = activity.findViewById(R.id.tv_rank);
        TextView create = activity.findViewById(R.id.textViewCreate);
        assertTrue(Flows.settleUntil(5000, () -> "1".contentEquals(rank.getText())));
        assertTrue(Flows.settleUntil(5000, () -> "寻找对局".contentEquals(create.getText())));

        create.performClick();
        assertTrue(Flows.settleUntil(5000, () -> "取消".contentEquals(create.getText())));

        activity.findViewById(R.id.tv_maohao).performClick();
        assertEquals(RankRuleActivity.class.getName(), Flows.nextStarted(2000).getComponent().getClassName());
    }
}
