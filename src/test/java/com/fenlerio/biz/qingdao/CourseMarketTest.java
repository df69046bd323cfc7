package com.fenlerio.biz.qingdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.biz.homework.questionDetail.vp.HWQuestionDetailActivity;
import com.fenlerio.biz.qingdao.course_hw_list.vp.CourseHWListActivity;
import com.fenlerio.biz.qingdao.course_detail.vp.CourseDetailAct;
import com.fenlerio.biz.qingdao.course_market.vp.CourseMarketAct;
import com.fenlerio.biz.qingdao.course_outline.vp.CourseOutlineActivity;
import com.fenlerio.biz.qingdao.course_video.vp.VideoPlayerAct;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The course market lists the stand-in's package; in its outline, unbought (payState 0), the
 * paid video is refused and the trial one plays. Posted reviews are listed; the course exercise's
 * right answer is judged right, and its list marks it when opened again, and the outline marks it done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CourseMarketTest {

    @Test
    public void theMarketListsACourseWhoseOutlineRefusesThePaidVideo() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        CourseMarketAct market = Robolectric.buildActivity(CourseMarketAct.class).setup().get();
        RecyclerView courses = market.findViewById(R.id.rv_aqddcm);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(courses, "Endgame basics")));
        courses.getLayoutManager().findViewByPosition(0).performClick();
        Intent detail = Flows.nextStarted(3000);
        assertEquals(CourseDetailAct.class.getName(), detail.getComponent().getClassName());

        CourseDetailAct course = Robolectric.buildActivity(CourseDetailAct.class, detail).setup().get();
        // lay the pager's pages out before the package detail arrives, as a phone does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView outline = course.findViewById(R.id.rv_fco);
        assertTrue(Flows.settleUntil(10000, () -> outline.getAdapter() != null && outline.getAdapter().getItemCount() == 2));
        assertTrue(Flows.settleUntil(2000, () -> Flows.shows(outline, "Rook endings")));
        Thread.sleep(1100);
        View paid = outline.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_iqco_left);
        paid.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // utilcode's ToastUtils shows the text in a view of its own
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(toast != null && Flows.shows(toast.getView(), "移动端暂不支持购买，请使用pc端购买"));
        Thread.sleep(1100);
        outline.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_iqco_left).performClick();
        assertEquals(VideoPlayerAct.class.getName(), Flows.nextStarted(3000).getComponent().getClassName());
    }

    @Test
    public void twoPostedReviewsAreListed() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        CourseDetailAct course = Robolectric.buildActivity(CourseDetailAct.class,
                new Intent().putExtra("key_course_id", "401")).setup().get();
        ((ViewPager) course.findViewById(R.id.vp_aqcd)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView reviews = course.findViewById(R.id.rv_fca);
        for (String review : new String[]{"Clear and short", "Good endgames"}) {
            ((EditText) course.findViewById(R.id.edit_text)).setText(review);
            course.findViewById(R.id.emotion_send).performClick();
            assertTrue(Flows.settleUntil(10000, () -> Flows.shows(reviews, review)));
        }
        assertTrue(Flows.shows(reviews, "Clear and short"));
    }

    @Test
    public void theCourseExercisesRightAnswerIsJudgedRight() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseHWListActivity.class)
                .putExtra("KCID", 411).putExtra("KDTYPE", 0).putExtra("KCNAME", "Pawn play");
        CourseHWListActivity list = Robolectric.buildActivity(CourseHWListActivity.class, open).setup().get();
        RecyclerView exercises = list.findViewById(R.id.rv_ahwq);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(exercises, "Pawn race")));
        Thread.sleep(1100);
        exercises.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_ihwq_action).performClick();
        HWQuestionDetailActivity exercise = Robolectric.buildActivity(HWQuestionDetailActivity.class,
                Flows.nextStarted(3000)).setup().get();
        ChessBoardPlay board = exercise.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.cb_fhwqd);
        assertTrue(Flows.settleUntil(10000, () -> board.getVisibility() == View.VISIBLE && board.sqSize > 0
                && "P".equals(board.getPiece(TextIO.getSquare("b2")))));
        Flows.settleUntil(200, () -> false); // the board's frame is made square after it shows
        for (String square : new String[]{"b2", "b4"}) {
            int sq = TextIO.getSquare(square);
            float x = (sq & 7) * board.sqSize + board.sqSize / 2f, y = (7 - (sq >> 3)) * board.sqSize + board.sqSize / 2f;
            long now = SystemClock.uptimeMillis();
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        }
        assertTrue(Flows.settleUntil(5000, () -> "恭喜你, 做对了!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1. b4", ((TextView) exercise.findViewById(R.id.tv_ahwcmd_move_list)).getText().toString());

        CourseHWListActivity again = Robolectric.buildActivity(CourseHWListActivity.class, open).setup().get();
        RecyclerView marked = again.findViewById(R.id.rv_ahwq);
        assertTrue(Flows.settleUntil(10000, () -> marked.getChildCount() == 1
                && marked.getChildAt(0).findViewById(R.id.iv_ihwq_corner).getVisibility() == View.VISIBLE));

        CourseOutlineActivity outline = Robolectric.buildActivity(CourseOutlineActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), CourseOutlineActivity.class).putExtra("key_pkgId", 401)).setup().get();
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(outline.getWindow().getDecorView(), "已做完")));
    }
}
