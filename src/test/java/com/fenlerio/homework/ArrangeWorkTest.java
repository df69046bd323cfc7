package com.fenlerio.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.adapter.ArrangeWorkAdapter2;
import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.controls.MultiSelectLayout;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The last step of the coach's wizard refuses a homework without a name, creates a named one
 * on the stand-in and goes on to ArrangeWorkActivity, whose list shows it until it is deleted there (an ended one deleted
 * leaves the ended list, the others staying). A homework opens in the
 * edit wizard with its parts ticked and is saved through its steps (a box ticked on its browse step drops that
 * exercise, one unticked again keeps it); the learning analysis shows each pupil's accuracy and leads to the comment and the pupil's answers;
 * the coach search finds by name;
 * a homework published to a class with the end date chosen in the picker shows among those in
 * progress with that date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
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

        // deleted, it leaves the list
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_4).performClick();
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.tv_ok).performClick();
        assertTrue(Flows.settleUntil(10000, () -> "删除作业成功！".equals(ShadowToast.getTextOfLatestToast())
                && !Flows.shows(list, "Endgame week")));
    }

    @Test
    public void aSecondTapBeforeTheHomeworkIsCreatedCreatesItOnceAndLeavesNoDialogShowing() throws Exception {
        HomeworkLogin.as("coach", "coach123");
        ArrangeHomeWorkStep6Activity wizard = Robolectric.buildActivity(ArrangeHomeWorkStep6Activity.class, new Intent()
                .putExtra("type", "1").putExtra("pgns", "[221]").putExtra("gameTimes", "1")).setup().get();
        ((EditText) wizard.findViewById(R.id.et_work)).setText("Rook endings");
        wizard.findViewById(R.id.tv_next).performClick();
        wizard.findViewById(R.id.tv_next).performClick();
        assertTrue(Flows.settleUntil(10000, () -> "创建成功".equals(ShadowToast.getTextOfLatestToast())));
        ArrangeWorkActivity arranged = Robolectric.buildActivity(ArrangeWorkActivity.class, Flows.nextStarted(5000)).setup().get();
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        ListView list = arranged.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(list, "Rook endings")));
        // deleted again, as the coach would
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_4).performClick();
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.tv_ok).performClick();
        assertTrue(Flows.settleUntil(10000, () -> !Flows.shows(list, "Rook endings")));
    }

    @Test
    public void anEndedHomeworkDeletedLeavesTheEndedList() throws Exception {
        HomeworkLogin.as("coach", "coach123");
        ArrangeWorkActivity arranged = Robolectric.buildActivity(ArrangeWorkActivity.class).setup().get();
        ListView list = arranged.findViewById(R.id.lv_list);
        ArrangeWorkAdapter2 ended = new ArrangeWorkAdapter2(arranged);
        ended.setData(new JSONArray("[{\"id\":9001,\"name\":\"Old endgames\"},{\"id\":9002,\"name\":\"Old openings\"}]"));
        list.setAdapter(ended);
        assertTrue(Flows.settleUntil(5000, () -> Flows.shows(list, "Old endgames")));

        list.getChildAt(0).findViewById(R.id.tv_2).performClick();
        assertTrue(Flows.settleUntil(10000, () -> "删除作业成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Flows.settleUntil(5000, () -> !Flows.shows(list, "Old endgames") && Flows.shows(list, "Old openings")));
    }

    private static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = Flows.nextStarted(5000);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aHomeworkOpensInTheEditWizardWithItsPartsAndIsSaved() throws Exception {
        HomeworkLogin.as("coach", "coach123");
        ArrangeWorkActivity arranged = Robolectric.buildActivity(ArrangeWorkActivity.class).setup().get();
        ListView list = arranged.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(list, "Opening drills")));
        list.getChildAt(0).findViewById(R.id.tv_3).performClick();
        CreateHomeWork1Activity parts = next(CreateHomeWork1Activity.class);
        for (int box : new int[]{R.id.cb_box1, R.id.cb_box2, R.id.cb_box3}) {
            assertTrue(((CheckBox) parts.findViewById(box)).isChecked());
        }
        parts.findViewById(R.id.tv_next).performClick();
        ArrangeHomeWorkStep21Activity games = next(ArrangeHomeWorkStep21Activity.class);
        assertEquals("1", ((EditText) games.findViewById(R.id.et_num)).getText().toString());
        games.findViewById(R.id.tv_next).performClick();
        ArrangeHomeWorkStep31Activity records = next(ArrangeHomeWorkStep31Activity.class);
        ListView picked = records.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(10000, () -> picked.getChildCount() == 1
                && ((CheckBox) picked.getChildAt(0).findViewById(R.id.cb_jindu)).isChecked()));
        records.findViewById(R.id.tv_next).performClick();
        ArrangeHomeWorkStep41Activity exercises = next(ArrangeHomeWorkStep41Activity.class);
        assertTrue(Flows.settleUntil(10000, () -> ((CheckBox) exercises.findViewById(R.id.cb_box1)).isChecked()
                && ((CheckBox) exercises.findViewById(R.id.cb_box2)).isChecked()));
        exercises.findViewById(R.id.tv_next).performClick();
        ArrangeHomeWorkStep61Activity name = next(ArrangeHomeWorkStep61Activity.class);
        assertEquals("Opening drills", ((EditText) name.findViewById(R.id.et_work)).getText().toString());
        name.findViewById(R.id.tv_next).performClick();
        assertTrue(Flows.settleUntil(10000, () -> "创建成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aSecondTapBeforeTheEditIsSavedLeavesNoDialogShowing() throws Exception {
        HomeworkLogin.as("coach", "coach123");
        ArrangeHomeWorkStep61Activity name = Robolectric.buildActivity(ArrangeHomeWorkStep61Activity.class, new Intent()
                .putExtra("hw_id", "201").putExtra("name", "Opening drills").putExtra("game_type", "0")
                .putExtra("gameTimes", "1").putExtra("pgns", "[221]").putExtra("exers", "[211,212]")).setup().get();
        name.findViewById(R.id.tv_next).performClick();
        name.findViewById(R.id.tv_next).performClick();
        assertTrue(Flows.settleUntil(10000, () -> "创建成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(ArrangeWorkActivity.class.getName(), Flows.nextStarted(5000).getComponent().getClassName());
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void aBoxTickedOnTheBrowseStepOfTheEditWizardDropsItsExercise() throws Exception {
        HomeworkLogin.as("coach", "coach123");
        // the exercise step as the edit wizard opens it on Opening drills, its two exercises ticked
        ArrangeHomeWorkStep41Activity exercises = Robolectric.buildActivity(ArrangeHomeWorkStep41Activity.class,
                new Intent().putExtra("exers", "[211,212]").putExtra("hw_id", "201").putExtra("name", "Opening drills")).setup().get();
        exercises.findViewById(R.id.tv_num).performClick();
        ArrangeHomeWorkStep51Activity browse = next(ArrangeHomeWorkStep51Activity.class);
        RecyclerView pages = browse.findViewById(R.id.recycler_view);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(pages, "Win the queen")));
        pages.getChildAt(0).findViewById(R.id.cb_box2).performClick();
        // one ticked and unticked again stays
        pages.getChildAt(0).findViewById(R.id.cb_box1).performClick();
        pages.getChildAt(0).findViewById(R.id.cb_box1).performClick();
        browse.findViewById(R.id.tv_next).performClick();
        assertEquals("[211]", next(ArrangeHomeWorkStep61Activity.class).getIntent().getStringExtra("exers"));
    }

    @Test
    public void theLearningAnalysisShowsAccuracyAndLeadsToTheCommentAndThePupilsAnswers() throws Exception {
        HomeworkLogin.as("coach", "coach123");
        LearningAnalyzeActivity analysis = Robolectric.buildActivity(LearningAnalyzeActivity.class,
                new Intent().putExtra("hwId", "201")).setup().get();
        ListView pupils = analysis.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(10000, () -> pupils.getChildCount() > 0 && ((TextView) pupils.getChildAt(0)
                .findViewById(R.id.tv_accuracy)).getText().toString().matches("正确率\\d+%")));
        pupils.getChildAt(0).findViewById(R.id.tv_learn_1).performClick();
        assertEquals(com.chatui.ui.activity.MainActivity.class.getName(), Flows.nextStarted(3000).getComponent().getClassName());
        pupils.getChildAt(0).findViewById(R.id.tv_learn_2).performClick();
        assertEquals(StudentTabActivity.class.getName(), Flows.nextStarted(3000).getComponent().getClassName());
    }

    @Test
    public void theCoachSearchFindsByName() throws Exception {
        HomeworkLogin.as("coach", "coach123");
        PushWorkActivity push = Robolectric.buildActivity(PushWorkActivity.class, new Intent().putExtra("hwId", "201"))
                .setup().get();
        View root = push.getWindow().getDecorView();
        // the opening list has every coach; each search waits for its own answer, since answers may cross
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(root, "Coach Lee")));
        ((EditText) push.findViewById(R.id.et_coach)).setText("Zed");
        push.findViewById(R.id.tv_soso).performClick();
        assertTrue(Flows.settleUntil(10000, () -> !Flows.shows(root, "Coach Lee")));
        ((EditText) push.findViewById(R.id.et_coach)).setText("Lee");
        push.findViewById(R.id.tv_soso).performClick();
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(root, "Coach Lee")));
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
