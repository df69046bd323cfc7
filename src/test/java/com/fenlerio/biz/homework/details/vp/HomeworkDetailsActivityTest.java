package com.fenlerio.biz.homework.details.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.biz.homework.comment.vp.HomeworkCommentActivity;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H2: a homework's details and ranking come from the stand-in; a comment posted there is listed again. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkDetailsActivityTest {

    @Test
    public void detailsRankingAndAPostedComment() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        HomeworkDetailsActivity details = Robolectric.buildActivity(HomeworkDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeworkDetailsActivity.class)
                        .putExtra("homework_id", 201).putExtra("stu_id", 101)).setup().get();
        TextView name = details.findViewById(R.id.tv_ahwd_name);
        RecyclerView sections = details.findViewById(R.id.rv_ahwd_details);
        assertTrue(Flows.settleUntil(10000, () -> "Opening drills".contentEquals(name.getText())
                && sections.getAdapter().getItemCount() == 4));

        Thread.sleep(600);
        details.findViewById(R.id.tv_ahwd_ranking).performClick();
        RecyclerView ranking = details.findViewById(R.id.rv_ahwd_ranking);
        // every pupil of the school: the seeded three and any that a test registered
        assertTrue(Flows.settleUntil(10000, () -> ranking.getAdapter().getItemCount() >= 3 && Flows.shows(ranking, "Anna")));

        // the first section is the teacher's comments
        sections.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_ihwd_action).performClick();
        Intent comments = Flows.nextStarted(3000);
        assertEquals(HomeworkCommentActivity.class.getName(), comments.getComponent().getClassName());

        HomeworkCommentActivity thread = Robolectric.buildActivity(HomeworkCommentActivity.class, comments).setup().get();
        ((EditText) thread.findViewById(R.id.edit_text)).setText("Done with the drills");
        thread.findViewById(R.id.emotion_send).performClick();
        RecyclerView posted = thread.findViewById(R.id.rv_ahwc);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(posted, "Done with the drills")));

        HomeworkCommentActivity again = Robolectric.buildActivity(HomeworkCommentActivity.class, comments).setup().get();
        RecyclerView listed = again.findViewById(R.id.rv_ahwc);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(listed, "Done with the drills")));
    }
}
