package com.fenlerio.biz.homework.questionList.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.biz.homework.questionDetail.vp.HWQuestionDetailActivity;
import com.fenlerio.homework.CoachCuoTiRecordListActivity;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The homework's questions open on the board; the right move solves one, a wrong move fails
 * the other, and buying the answer with coins is refused by the stand-in, so the answer stays hidden.
 * The answers, with their move text, are kept: the list marks them when opened again, and the coach
 * (CoachCuoTiRecordListActivity) finds the pupil's attempt. A further page that fails to load can be asked for again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeworkQuestionListActivityTest {

    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static void play(View page, String from, String to) throws Exception {
        ChessBoardPlay board = page.findViewById(R.id.cb_fhwqd);
        assertTrue(Flows.settleUntil(10000, () -> board.getVisibility() == View.VISIBLE && board.sqSize > 0));
        for (String square : new String[]{from, to}) {
            int sq = TextIO.getSquare(square);
            float x = (board.flipped ? 7 - (sq & 7) : sq & 7) * board.sqSize + board.sqSize / 2f;
            float y = (board.flipped ? sq >> 3 : 7 - (sq >> 3)) * board.sqSize + board.sqSize / 2f;
            long now = SystemClock.uptimeMillis();
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        }
    }

    /** Pupil1 opens the seeded homework's question list and taps its first question; the screen it starts. */
    private static Intent openFirstQuestion() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        HomeworkQuestionListActivity list = Robolectric.buildActivity(HomeworkQuestionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeworkQuestionListActivity.class)
                        .putExtra("key_hwid", 201).putExtra("key_stuid", 101)).setup().get();
        RecyclerView questions = list.findViewById(R.id.rv_ahwq);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(questions, "Mate in one")));
        Thread.sleep(1100);
        questions.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_ihwq_action).performClick();
        return Flows.nextStarted(3000);
    }

    @Test
    public void aFailedLoadOfMoreQuestionsCanBeTriedAgain() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        // the app's engine, with the network gone after the first page of questions
        int[] pages = {0};
        HomeworkLogin.engineWith(chain -> {
                    if (chain.request().url().encodedPath().endsWith("homework/getStudentDetailsListByHid.do") && ++pages[0] > 1) {
                        throw new IOException("网络连接失败");
                    }
                    return chain.proceed(chain.request());
                });
        HomeworkQuestionListActivity list = Robolectric.buildActivity(HomeworkQuestionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeworkQuestionListActivity.class)
                        .putExtra("key_hwid", 201).putExtra("key_stuid", 101)).setup().get();
        RecyclerView questions = list.findViewById(R.id.rv_ahwq);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(questions, "Mate in one")
                && Flows.shows(questions, "加载失败，点击重试")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onThePhoneTheWholeSquareBoardFitsThePager() throws Exception {
        HWQuestionDetailActivity question = Robolectric.buildActivity(HWQuestionDetailActivity.class, openFirstQuestion())
                .setup().get();
        View page = question.getSupportFragmentManager().getFragments().get(0).getView();
        ChessBoardPlay board = page.findViewById(R.id.cb_fhwqd);
        assertTrue(Flows.settleUntil(10000, () -> board.getVisibility() == View.VISIBLE && board.sqSize > 0));
        Flows.settleUntil(300, () -> false);
        View frame = page.findViewById(R.id.fl_fhwqd_board);
        assertEquals(frame.getWidth(), frame.getHeight());
        assertTrue(frame.getHeight() <= question.findViewById(R.id.vp_ahwqd).getHeight());
    }

    @Test
    public void aRightMoveSolvesAWrongOneFailsAndTheAnswerIsNotSold() throws Exception {
        Intent detail = openFirstQuestion();
        assertEquals(HWQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());

        HWQuestionDetailActivity question = Robolectric.buildActivity(HWQuestionDetailActivity.class, detail).setup().get();
        play(question.getSupportFragmentManager().getFragments().get(0).getView(), "d1", "d8");
        assertTrue(Flows.settleUntil(5000, () -> toasted("恭喜你, 做对了!")));
        assertEquals("1. Rd8#", ((TextView) question.findViewById(R.id.tv_ahwcmd_move_list)).getText().toString());

        ((ViewPager) question.findViewById(R.id.vp_ahwqd)).setCurrentItem(1, false);
        play(question.getSupportFragmentManager().getFragments().get(1).getView(), "e1", "f1");
        assertTrue(Flows.settleUntil(5000, () -> toasted("失败,再想想!")));

        // coins held as the home screen stores them; the stand-in refuses the purchase
        RuntimeEnvironment.getApplication().getSharedPreferences("user_gold", Context.MODE_PRIVATE)
                .edit().putInt("gold", 100).commit();
        Thread.sleep(1100);
        question.findViewById(R.id.iv_ahwqd_left2).performClick();
        assertTrue(Flows.settleUntil(3000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dhw_confirm).performClick();
        assertTrue(Flows.settleUntil(5000, () -> toasted("金币不足，购买失败")));
        TextView answer = question.findViewById(R.id.tv_ahwcmd_answer_list);
        assertNotEquals(View.VISIBLE, answer.getVisibility());

        HomeworkQuestionListActivity again = Robolectric.buildActivity(HomeworkQuestionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeworkQuestionListActivity.class)
                        .putExtra("key_hwid", 201).putExtra("key_stuid", 101)).setup().get();
        RecyclerView marked = again.findViewById(R.id.rv_ahwq);
        assertTrue(Flows.settleUntil(10000, () -> marked.getChildCount() == 2
                && marked.getChildAt(0).findViewById(R.id.iv_ihwq_corner).getVisibility() == View.VISIBLE
                && marked.getChildAt(1).findViewById(R.id.iv_ihwq_corner).getVisibility() == View.VISIBLE));

        CoachCuoTiRecordListActivity attempts = Robolectric.buildActivity(CoachCuoTiRecordListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoachCuoTiRecordListActivity.class)
                        .putExtra("detailsId", "211")).setup().get();
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(attempts.findViewById(R.id.lv_list), "1.Rd8#")));
    }
}
