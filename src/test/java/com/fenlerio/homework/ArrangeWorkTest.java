package com.fenlerio.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.controls.MultiSelectLayout;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * H8: the last step of the coach's wizard refuses a homework without a name, creates a named one
 * on the stand-in and goes on to ArrangeWorkActivity, whose list shows it; a homework published to a
 * class with the end date chosen in the picker shows among those in progress with that date.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrangeWorkTest {

    @Test
    public void aCoachCreatesAHomeworkAndFindsItInHisList() throws Exception {
        HomeworkLogin.as("coach", "coach123");
        Intent step6 = new Intent().putExtra("type", "1").putExtra("pgns", "[221]").putExtra("gameTimes", "1")
                .putExtra("Array", new ArrayList<>(Arrays.asList(211, 212)));
        ArrangeHomeWorkStep6Activity wizard = Robolectric.buildActivity(ArrangeHomeWorkStep6Activity.class,
                step6.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ArrangeHomeWorkStep6Activity.class))
                .setup().get();
        wizard.findViewById(R.id.tv_next).performClick();
        assertEquals("作业名称不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) wizard.findViewById(R.id.et_work)).setText("Endgame week");
        wizard.findViewById(R.id.tv_next).performClick();
        assertTrue(Flows.settleUntil(10000, () -> "创建成功".equals(ShadowToast.getTextOfLatestToast())));
        Intent next = Flows.nextStarted(5000);
        assertEquals(ArrangeWorkActivity.class.getName(), next.getComponent().getClassName());

        ArrangeWorkActivity arranged = Robolectric.buildActivity(ArrangeWorkActivity.class, next).setup().get();
        ListView list = arranged.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(list, "Endgame week")));
    }

    @Test
    public void aHomeworkIsPublishedUntilTheDayChosenInThePicker() throws Exception {
        HomeworkLogin.as("coach", "coach123");
        ArrangeWorkActivity arranged = Robolectric.buildActivity(ArrangeWorkActivity.class).setup().get();
        ListView list = arranged.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(10000, () -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.tv_1).performClick();
        PublishWorkActivity publish = Robolectric.buildActivity(PublishWorkActivity.class, Flows.nextStarted(3000)).setup().get();
        MultiSelectLayout classes = publish.findViewById(R.id.id_msl);
        assertTrue(Flows.settleUntil(5000, () -> classes.getChildCount() > 0));

        publish.findViewById(R.id.tv_endTime).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tv_ensure).performClick();
        classes.getChildAt(0).performClick();
        publish.findViewById(R.id.tv_1).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));

        arranged.findViewById(R.id.btn_two).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertTrue(Flows.settleUntil(5000, () -> Flows.shows(list, today + " 截止")));
    }
}
