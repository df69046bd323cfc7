package com.fenlerio.biz.qingdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.biz.qingdao.course_detail.vp.CourseDetailAct;
import com.fenlerio.biz.qingdao.course_market.vp.CourseMarketAct;
import com.fenlerio.biz.qingdao.course_video.vp.VideoPlayerAct;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * H9: the course market lists the stand-in's package; in its outline, unbought (payState 0), the
 * paid video is refused and the trial one plays.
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
}
