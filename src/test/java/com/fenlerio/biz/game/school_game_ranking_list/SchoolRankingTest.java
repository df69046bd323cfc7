package com.fenlerio.biz.game.school_game_ranking_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.biz.game.school_game_ranking_list.vp.SchoolGameRankingListAct;
import com.fenlerio.chess.GameHallActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game hall's ranking icon opens the school ranking, which asks for the pupil's ranking
 * and the list, and shows the pupil's own place in it (pupil2 is second, pupil3 first of her school) and each
 * pupil's place, name and score. Dragging the hall's score slider shows the range's two ends.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolRankingTest {

    @Test
    public void theHallsRankingIconShowsThePupilsPlace() throws Exception {
        StubServer.start();
        Flows.login("pupil2");
        GameHallActivity hall = Robolectric.buildActivity(GameHallActivity.class).setup().get();
        View slider = hall.findViewById(R.id.seekBarScore);
        slider.layout(0, 0, 1000, 60);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 500, 30, 0));
        }
        assertEquals("1500", ((TextView) hall.findViewById(R.id.textViewMinScore)).getText().toString());
        assertEquals("3000", ((TextView) hall.findViewById(R.id.textViewScore)).getText().toString());
        hall.findViewById(R.id.ranKingImageView).performClick();
        Intent ranking = Flows.nextStarted(2000);
        assertEquals(SchoolGameRankingListAct.class.getName(), ranking.getComponent().getClassName());
        SchoolGameRankingListAct activity = Robolectric.buildActivity(SchoolGameRankingListAct.class, ranking).setup().get();
        TextView rank = activity.findViewById(R.id.tv_ranking);
        assertTrue(Flows.settleUntil(10000, () -> "2".contentEquals(rank.getText())));
        // the list: each pupil's place, name and score (the school's two seeded, and any that a test registered)
        RecyclerView list = activity.findViewById(R.id.rv_asrl);
        assertTrue(Flows.settleUntil(10000, () -> list.getChildCount() >= 2));
        View ben = list.getChildAt(1);
        assertEquals("2", ((TextView) ben.findViewById(R.id.tv_isr_rank)).getText().toString());
        assertEquals("Ben", ((TextView) ben.findViewById(R.id.tv_isr_name)).getText().toString());
        assertTrue(((TextView) ben.findViewById(R.id.tv_isr_score)).getText().toString().matches("\\d+"));

        // Cleo, the other school's only pupil (third of all), is first in her school's ranking
        Flows.login("pupil3");
        SchoolGameRankingListAct cleo = Robolectric.buildActivity(SchoolGameRankingListAct.class, ranking).setup().get();
        TextView cleoRank = cleo.findViewById(R.id.tv_ranking);
        assertTrue(Flows.settleUntil(10000, () -> "1".contentEquals(cleoRank.getText())));
    }
}
