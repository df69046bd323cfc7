package com.fenlerio.biz.game.school_game_ranking_list;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenlerio.biz.game.school_game_ranking_list.vp.SchoolGameRankingListAct;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * G10: the school ranking screen asks for the pupil's ranking and the list, and shows the ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolRankingTest {

    @Test
    public void showsThePupilsSchoolRanking() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        SchoolGameRankingListAct activity = Robolectric.buildActivity(SchoolGameRankingListAct.class).setup().get();
        TextView rank = activity.findViewById(R.id.tv_ranking);
        assertTrue(Flows.settleUntil(5000, () -> "1".contentEquals(rank.getText())));
    }
}
