package com.fenlerio.biz.teach_online.course_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.teach_online.course_record.course_detail.vp.CourseRecordDetailActivity;
import com.fenlerio.biz.teach_online.course_record.course_list.vp.CourseRecordActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.databinding.ActivityCourseRecordBinding;
import com.fenlerio.zysj.databinding.ActivityCourseRecordDetailBinding;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.config.OkhttpConfig;
import com.jaltavel.component_base.http.engine.HttpEngine;
import com.jaltavel.component_base.http.gson.GsonProvider;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The pupil's course records open: the screen is bound through its data binding and its header
 * and list are filled from the server (the stand-in on 127.0.0.1) and filtered by month and class;
 * its row opens the record's detail with the sign-ins and interactions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class CourseRecordActivityTest {

    @Test
    public void theRecordsOfThePupilAreShown() throws Exception {
        StubServer.start();
        HttpManager.init(new HttpEngine.Builder("http://127.0.0.1:8080/ChessCoachService/",
                new OkhttpConfig.Builder().setConnectTimeout(5000).setReadTimeout(5000).setWriteTimeout(5000).build()
                        .getClient())
                .setConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
                .setScalarsConverFactory(ScalarsConverterFactory.create())
                .setCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build());
        LitePal.initialize(RuntimeEnvironment.getApplication());
        UserEntity user = new UserEntity();
        user.setUserId("101");
        user.save();

        ActivityController<CourseRecordActivity> controller = Robolectric.buildActivity(CourseRecordActivity.class).setup();
        ActivityCourseRecordBinding binding = DataBindingUtil.findBinding(
                controller.get().findViewById(com.fenlerio.zysj.R.id.rv_course));
        long end = System.currentTimeMillis() + 5000;
        while (binding.tvCourseNumber.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("共3节课", binding.tvCourseNumber.getText().toString());
        assertEquals("出勤：2次", binding.tvAttendanceNumber.getText().toString());
        Flows.settleUntil(1000, () -> false);
        assertEquals(3, ((BaseQuickAdapter<?, ?>) binding.rvCourse.getAdapter()).getData().size());

        // filtered by month (2024-06: one lesson of each class), then also by class (Class A)
        binding.spinnerDate.setSelection(2);
        assertTrue(Flows.settleUntil(5000, () -> "共2节课".contentEquals(binding.tvCourseNumber.getText())));
        Flows.settleUntil(1000, () -> false); // the month's list asks for its next page: let that land first
        binding.spinnerClass.setSelection(1);
        assertTrue(Flows.settleUntil(5000, () -> "共1节课".contentEquals(binding.tvCourseNumber.getText())
                && binding.rvCourse.getChildCount() == 1 && Flows.shows(binding.rvCourse, "Rook endings")));

        binding.rvCourse.getChildAt(0).performClick();
        ActivityCourseRecordDetailBinding detail = DataBindingUtil.findBinding(Robolectric.buildActivity(
                CourseRecordDetailActivity.class, Flows.nextStarted(5000)).setup().get().findViewById(com.fenlerio.zysj.R.id.rv_sign));
        Flows.settleUntil(5000, () -> detail.rvSign.getChildCount() > 1 && detail.rvInteraction.getChildCount() > 1);
        // each list: its header and one row
        assertEquals(2, detail.rvSign.getChildCount());
        assertEquals(2, detail.rvInteraction.getChildCount());
        assertEquals("签到率：100%", detail.tvSignRate.getText().toString());
    }
}
