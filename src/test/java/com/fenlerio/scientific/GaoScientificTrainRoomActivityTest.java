package com.fenlerio.scientific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlerio.entity.CuoTiInfo;
import com.fenlerio.service.HttpCuotiZhongdianti;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.Piece;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The old high-tech training room: a table opens the training centre with its table code, the
 * mistakes open the collected exercises of type "1". An exercise solved from the centre moves the
 * centre's progress on; it is collected once (a second time is refused), listed among the key
 * problems and opens from there, its board showing the exercise and taking the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GaoScientificTrainRoomActivityTest {

    @Test
    public void aTableOpensTheCentreAndTheMistakesOpenTheirList() {
        GaoScientificTrainRoomActivity room = Robolectric.buildActivity(GaoScientificTrainRoomActivity.class).setup().get();
        ListView list = room.findViewById(R.id.lv_list);

        list.performItemClick(list, 0, 0);
        Intent centre = shadowOf(room).getNextStartedActivity();
        assertEquals(ScientificTrainCentreActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("4", centre.getStringExtra("table_code"));

        list.performItemClick(list, list.getAdapter().getCount() - 1, 0);
        Intent mistakes = shadowOf(room).getNextStartedActivity();
        assertEquals(ExercisesCollListActivity.class.getName(), mistakes.getComponent().getClassName());
        assertEquals("1", mistakes.getStringExtra("Type"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs: the exercise's chronometer runs, its time is sent
    public void aSolvedExerciseMovesTheCentreOnAndIsCollectedOnce() throws Exception {
        StubServer.start();
        new ShareUtils(RuntimeEnvironment.getApplication()).setStringForShare("Role_id", "role_id", "104");
        GaoScientificTrainRoomActivity room = Robolectric.buildActivity(GaoScientificTrainRoomActivity.class).setup().get();
        ListView list = room.findViewById(R.id.lv_list);
        list.performItemClick(list, 0, 0);
        ActivityController<ScientificTrainCentreActivity> centre = Robolectric.buildActivity(ScientificTrainCentreActivity.class,
                shadowOf(room).getNextStartedActivity()).setup();
        Fragment first = centre.get().getSupportFragmentManager().getFragments().get(0);
        TextView solved = first.getView().findViewById(R.id.tv_subject);
        assertTrue(Flows.settleUntil(5000, () -> "完成题数：0".contentEquals(solved.getText())));

        first.getView().findViewById(R.id.tv_btn).performClick();
        GaoKeJiXunLianShiActivity exercise = Robolectric.buildActivity(GaoKeJiXunLianShiActivity.class,
                shadowOf(centre.get()).getNextStartedActivity()).setup().get();
        assertTrue(Flows.settleUntil(5000, () -> Flows.shows(exercise.findViewById(R.id.tv_lan), "第一关 白先 Back rank")));
        ChessBoardPlay board = exercise.findViewById(R.id.chessboard);
        ScientificTrainActivityTest.touch(board, "d1");
        ScientificTrainActivityTest.touch(board, "d8");
        exercise.findViewById(R.id.ivBtn3).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "添加成功了！".equals(ShadowToast.getTextOfLatestToast())));
        exercise.findViewById(R.id.ivBtn3).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "请勿重复添加！".equals(ShadowToast.getTextOfLatestToast())));
        exercise.findViewById(R.id.iv_title_back).performClick();
        Flows.settleUntil(1000, () -> false);
        centre.pause().resume();
        assertTrue(Flows.settleUntil(5000, () -> "完成题数：1".contentEquals(solved.getText())));

        list.performItemClick(list, list.getAdapter().getCount() - 2, 0);
        ActivityController<ExercisesCollListActivity> keysShown = Robolectric.buildActivity(ExercisesCollListActivity.class,
                shadowOf(room).getNextStartedActivity()).setup();
        ExercisesCollListActivity keys = keysShown.get();
        ListView rows = keys.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(5000, () -> rows.getAdapter().getCount() == 1 && rows.getChildCount() == 1));
        // shown again, the list still holds the one exercise once
        keysShown.pause().resume();
        Flows.settleUntil(2000, () -> false);
        assertEquals(1, ((List<?>) rows.getAdapter().getItem(0)).size());
        rows.getChildAt(0).findViewById(R.id.chessboard1).performClick();
        Intent opened = shadowOf(keys).getNextStartedActivity();
        assertEquals(CuoTiAndZhongDianTiActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildService(HttpCuotiZhongdianti.class, shadowOf(room.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(Flows.settleUntil(5000, () -> new ShareUtils(room).getEntryForShare("CuoTiInfo0", CuoTiInfo.class) != null));
        CuoTiAndZhongDianTiActivity page = Robolectric.buildActivity(CuoTiAndZhongDianTiActivity.class, opened).setup().get();
        assertTrue(Flows.settleUntil(5000, () -> page.findViewById(R.id.chessboard) != null
                && ((ChessBoardPlay) page.findViewById(R.id.chessboard)).sqSize > 0
                && ((ChessBoardPlay) page.findViewById(R.id.chessboard)).pos.getPiece(TextIO.getSquare("d1")) == Piece.WROOK));
        ScientificTrainActivityTest.touch(page.findViewById(R.id.chessboard), "d1");
        ScientificTrainActivityTest.touch(page.findViewById(R.id.chessboard), "d8");
        assertTrue(Flows.settleUntil(5000, () -> "正确".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aMistakesPageTakesTheAnswerAfterTheScreenIsMadeAgain() throws Exception {
        StubServer.start();
        new ShareUtils(RuntimeEnvironment.getApplication()).setStringForShare("Role_id", "role_id", "104");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/ChessCoachService/train/"
                + "insExercisesColl.do?role_id=104&type=1&exercises_id=1").openConnection();
        assertEquals(200, c.getResponseCode());
        String id = null;
        try {
            GaoScientificTrainRoomActivity room = Robolectric.buildActivity(GaoScientificTrainRoomActivity.class).setup().get();
            ListView list = room.findViewById(R.id.lv_list);
            list.performItemClick(list, list.getAdapter().getCount() - 1, 0);
            ExercisesCollListActivity mistakes = Robolectric.buildActivity(ExercisesCollListActivity.class,
                    shadowOf(room).getNextStartedActivity()).setup().get();
            ListView rows = mistakes.findViewById(R.id.lv_list);
            assertTrue(Flows.settleUntil(5000, () -> rows.getChildCount() == 1));
            rows.getChildAt(0).findViewById(R.id.chessboard1).performClick();
            Intent opened = shadowOf(mistakes).getNextStartedActivity();
            id = opened.getStringExtra("id");
            Robolectric.buildService(HttpCuotiZhongdianti.class, shadowOf(room.getApplication()).getNextStartedService()).create().startCommand(0, 1);
            assertTrue(Flows.settleUntil(5000, () -> new ShareUtils(room).getEntryForShare("CuoTiInfo0", CuoTiInfo.class) != null));
            ActivityController<CuoTiAndZhongDianTiActivity> screen = Robolectric.buildActivity(CuoTiAndZhongDianTiActivity.class, opened).setup();
            assertTrue(Flows.settleUntil(5000, () -> screen.get().findViewById(R.id.chessboard) != null));
            // turned, as a phone is: the screen is made again from its saved state
            screen.recreate();
            assertTrue(Flows.settleUntil(5000, () -> screen.get().findViewById(R.id.chessboard) != null
                    && ((ChessBoardPlay) screen.get().findViewById(R.id.chessboard)).sqSize > 0));
            ScientificTrainActivityTest.touch(screen.get().findViewById(R.id.chessboard), "d1");
            ScientificTrainActivityTest.touch(screen.get().findViewById(R.id.chessboard), "d8");
            assertTrue(Flows.settleUntil(5000, () -> "正确".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // the collected exercises are the stand-in's for the whole run: the next test finds none
            new URL("http://127.0.0.1:8080/ChessCoachService/train/delExercisesColl.do?ids=" + id).openStream().close();
        }
    }
}
