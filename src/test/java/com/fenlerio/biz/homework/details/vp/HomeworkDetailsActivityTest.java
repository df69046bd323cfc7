package com.fenlerio.biz.homework.details.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.biz.homework.comment.vp.HomeworkCommentActivity;
import com.fenlerio.biz.homework.list.vp.HomeworkListActivity;
import com.fenlerio.biz.homework.questionList.vp.HomeworkQuestionListActivity;
import com.fenlerio.chess.PlayingChessActivity;
import com.fenlerio.controls.MultiSelectLayout;
import com.fenlerio.homework.ArrangeHomeWorkStep6Activity;
import com.fenlerio.homework.ArrangeWorkActivity;
import com.fenlerio.homework.PublishWorkActivity;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessBoardPlayTest;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.service.ChessHomeworkService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * A homework's details and ranking (each pupil's share of right answers) come from the stand-in;
 * a comment posted there is listed again, and one that the network drops says so; a homework the coach has just set is listed to a pupil only once
 * published to his class, and shows its own details: its question alone, and its game, done once played.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkDetailsActivityTest {

    @Test
    public void detailsRankingAndAPostedComment() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        for (String[] answer : new String[][]{{"211", "1"}, {"212", "2"}}) {
            HttpManager.getInstance().createApi(ChessHomeworkService.class).updateQuestionProgress(new HashMap<>(Map.of("userId",
                    "101", "hwId", "201", "type", "0", "exId", answer[0], "exerResult", answer[1]))).blockingFirst();
        }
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
        assertTrue(Flows.settleUntil(10000, () -> ranking.getAdapter().getItemCount() >= 3 && Flows.shows(ranking, "Anna")
                && Flows.shows(ranking, "正确率 50.0%")));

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

    @Test
    public void aCommentThatFailsToPostSaysSo() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        // the app's engine, with the network gone for the posting of a comment
        HomeworkLogin.engineWith(chain -> {
                    if (chain.request().url().encodedPath().endsWith("homework/addComment.do")) {
                        throw new IOException("网络连接失败");
                    }
                    return chain.proceed(chain.request());
                });
        HomeworkCommentActivity thread = Robolectric.buildActivity(HomeworkCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeworkCommentActivity.class)
                        .putExtra("hw_id", 201).putExtra("stu_id", 101)).setup().get();
        ((EditText) thread.findViewById(R.id.edit_text)).setText("Lost on the way");
        thread.findViewById(R.id.emotion_send).performClick();
        assertTrue(Flows.settleUntil(10000, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The row of the section named so, or null. */
    private static View section(RecyclerView sections, String name) {
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (Flows.shows(sections.getChildAt(i), name)) {
                return sections.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean done(RecyclerView sections, String name) {
        return section(sections, name).findViewById(R.id.iv_ihwd_complete).getVisibility() == View.VISIBLE;
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void aNewHomeworksDetailsAreItsOwn() throws Exception {
        HomeworkLogin.as("coach", "coach123");
        ArrangeHomeWorkStep6Activity wizard = Robolectric.buildActivity(ArrangeHomeWorkStep6Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArrangeHomeWorkStep6Activity.class).putExtra("type", "3")
                        .putExtra("gameTimes", "1").putExtra("Array", new ArrayList<>(List.of(212)))).setup().get();
        ((EditText) wizard.findViewById(R.id.et_work)).setText("Rook week");
        wizard.findViewById(R.id.tv_next).performClick();
        assertTrue(Flows.settleUntil(10000, () -> "创建成功".equals(ShadowToast.getTextOfLatestToast())));
        Intent arranged = Flows.nextStarted(5000);

        // not yet published: no pupil lists it
        HomeworkLogin.as("pupil2", "pupil123");
        RecyclerView before = Robolectric.buildActivity(HomeworkListActivity.class).setup().get().findViewById(R.id.rv_ahwl_unfinished);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(before, "Opening drills")));
        assertFalse(Flows.shows(before, "Rook week"));

        // published to Class A, Ben's class, until today
        HomeworkLogin.as("coach", "coach123");
        ListView own = Robolectric.buildActivity(ArrangeWorkActivity.class, arranged).setup().get().findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(own, "Rook week")));
        for (int i = 0; i < own.getChildCount(); i++) {
            if (Flows.shows(own.getChildAt(i), "Rook week")) {
                own.getChildAt(i).findViewById(R.id.tv_1).performClick();
            }
        }
        PublishWorkActivity publish = Robolectric.buildActivity(PublishWorkActivity.class, Flows.nextStarted(3000)).setup().get();
        MultiSelectLayout classes = publish.findViewById(R.id.id_msl);
        assertTrue(Flows.settleUntil(5000, () -> classes.getChildCount() > 0));
        publish.findViewById(R.id.tv_endTime).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ensure).performClick();
        classes.getChildAt(0).performClick();
        publish.findViewById(R.id.tv_1).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));

        HomeworkLogin.as("pupil2", "pupil123");
        RecyclerView unfinished = Robolectric.buildActivity(HomeworkListActivity.class).setup().get().findViewById(R.id.rv_ahwl_unfinished);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(unfinished, "Rook week")));
        for (int i = 0; i < unfinished.getChildCount(); i++) {
            if (Flows.shows(unfinished.getChildAt(i), "Rook week")) {
                unfinished.getChildAt(i).performClick();
            }
        }
        Intent opened = Flows.nextStarted(3000);
        HomeworkDetailsActivity details = Robolectric.buildActivity(HomeworkDetailsActivity.class, opened).setup().get();
        TextView name = details.findViewById(R.id.tv_ahwd_name);
        RecyclerView sections = details.findViewById(R.id.rv_ahwd_details);
        assertTrue(Flows.settleUntil(10000, () -> "Rook week".contentEquals(name.getText())
                && "完成进度0/2".contentEquals(((TextView) details.findViewById(R.id.tv_ahwd_progress)).getText())
                && sections.getChildCount() == 3)); // the comments, its question and its game
        assertFalse(done(sections, "习题") || done(sections, "对弈"));

        // its questions are its own: "Win the queen" alone
        section(sections, "习题").findViewById(R.id.tv_ihwd_action).performClick();
        HomeworkQuestionListActivity questions = Robolectric.buildActivity(HomeworkQuestionListActivity.class,
                Flows.nextStarted(3000)).setup().get();
        RecyclerView listed = questions.findViewById(R.id.rv_ahwq);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(listed, "Win the queen") && listed.getChildCount() == 1));

        // a game played to its end (two players: fool's mate) is saved
        PlayingChessActivity game = Robolectric.buildActivity(PlayingChessActivity.class).setup().get();
        game.findViewById(R.id.moreBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.buttonPupup4).performClick();
        ChessBoardPlay board = game.findViewById(R.id.chessboard);
        for (String square : new String[]{"f2", "f3", "e7", "e5", "g2", "g4", "d8", "h4"}) {
            board.dispatchTouchEvent(ChessBoardPlayTest.touch(board, square));
            Flows.settleUntil(200, () -> false);
        }
        Flows.settleUntil(1000, () -> false);
        HomeworkDetailsActivity again = Robolectric.buildActivity(HomeworkDetailsActivity.class, opened).setup().get();
        RecyclerView marked = again.findViewById(R.id.rv_ahwd_details);
        assertTrue(Flows.settleUntil(10000, () -> "完成进度1/2".contentEquals(((TextView) again.findViewById(R.id.tv_ahwd_progress)).getText())
                && marked.getChildCount() == 3 && done(marked, "对弈")));
        assertFalse(done(marked, "习题"));
    }
}
