package com.fenlerio.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.adapter.ChessRecyclerViewAdapter;
import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.chess.AnalysisChessActivity2;
import com.fenlerio.entity.ArrayJsonInfo;
import com.fenlerio.entity.TikuInfo;
import com.fenlerio.entity.XiTiInfo;
import com.fenlerio.service.HttpService;
import com.fenlerio.service.KeyProblemListService;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.Piece;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The old student homework: the exercise pages and the key-problem pages show their boards and
 * take a move (the second page's right move though the engine has replied, which the coach then
 * counts); a record collected in
 * the old browser is listed among the collected records; the old browser's back key sends its
 * progress; the record browser of a homework lists its exercises and pages on without losing its
 * pages; a pupil's game on the coach's tab opens on the analysis board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OldHomeworkTest {

    private static <T extends android.app.Activity> T next(Class<T> type) throws Exception {
        Intent intent = Flows.nextStarted(5000);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the service that the screen started, as Android does. */
    private static void runStarted(Class<? extends Service> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** A finger drag from (x0, y0) to (x1, y1) in a few steps, then lifted. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * The pupil's exercise list of homework 201, once it shows the given rows and the screen has had
     * HttpService store the exercises that the exercise pages read.
     */
    private static ListView exerciseList(String pupilId, int rows) throws Exception {
        StudentXItiActivity exercises = Robolectric.buildActivity(StudentXItiActivity.class,
                new Intent().putExtra("HW_ID", "201").putExtra("STU_ID", pupilId)).setup().get();
        runStarted(HttpService.class);
        ListView list = exercises.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(10000, () -> list.getChildCount() >= rows
                && new ShareUtils(exercises).getEntryForShare("XiTiInfo1", XiTiInfo.class) != null));
        return list;
    }

    /** Waits until the key problems show their first board and KeyProblemListService has stored the first. */
    private static void awaitKeyProblems(ChessManualActivity keyProblems) throws Exception {
        runStarted(KeyProblemListService.class);
        assertTrue(Flows.settleUntil(10000, () -> keyProblems.findViewById(R.id.chessLayout1) != null
                && keyProblems.findViewById(R.id.chessLayout1).isShown()
                && new ShareUtils(keyProblems).getEntryForShare("TikuInfo1", TikuInfo.class) != null));
    }

    /** Taps the two squares on the first board in the view, once it is laid out. */
    private static void play(View screen, String from, String to) throws Exception {
        assertTrue(Flows.settleUntil(10000, () -> screen.findViewById(R.id.chessboard) != null
                && ((ChessBoardPlay) screen.findViewById(R.id.chessboard)).sqSize > 0));
        ChessBoardPlay board = screen.findViewById(R.id.chessboard);
        for (String square : new String[]{from, to}) {
            int sq = TextIO.getSquare(square);
            float x = (sq & 7) * board.sqSize + board.sqSize / 2f, y = (7 - (sq >> 3)) * board.sqSize + board.sqSize / 2f;
            long now = SystemClock.uptimeMillis();
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            board.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    @Test
    public void anExercisePageAndAKeyProblemPageTakeTheMove() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        ListView list = exerciseList("101", 1);
        list.getChildAt(0).performClick();
        WorkXitiChessActivity exercise = next(WorkXitiChessActivity.class);
        play(exercise.getWindow().getDecorView(), "d1", "d8");
        assertTrue(Flows.settleUntil(5000, () -> "正确，恭喜你！".equals(ShadowToast.getTextOfLatestToast())));
        // the next button works though no exercise count has come
        exercise.findViewById(R.id.ivBtn2).performClick();

        // collected as a key problem, it opens from the key problems on its own page
        exercise.findViewById(R.id.ivBtn5).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "添加成功了！".equals(ShadowToast.getTextOfLatestToast())));
        ActivityController<ChessManualActivity> keyScreen = Robolectric.buildActivity(ChessManualActivity.class).setup();
        ChessManualActivity keyProblems = keyScreen.get();
        awaitKeyProblems(keyProblems);
        // a pull on the right finds no further page; back on the screen, the list is there again
        View refresh = keyProblems.findViewById(R.id.refresh);
        drag(refresh, refresh.getWidth() * 0.95f, refresh.getHeight() / 2f, refresh.getWidth() * 0.05f, refresh.getHeight() / 2f);
        assertTrue(Flows.settleUntil(5000, () -> "已经是最后一条数据了！".equals(ShadowToast.getTextOfLatestToast())));
        keyScreen.pause().resume();
        assertTrue(Flows.settleUntil(10000, () -> keyProblems.adapter.list.size() == 1));
        keyProblems.findViewById(R.id.chessLayout1).performClick();
        SubjectChessActivity keyProblem = next(SubjectChessActivity.class);
        ShadowToast.reset();
        play(keyProblem.getWindow().getDecorView(), "d1", "d8");
        assertTrue(Flows.settleUntil(5000, () -> "正确，恭喜你！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theSecondExercisesRightMoveIsJudgedRightThoughTheEngineHasReplied() throws Exception {
        HomeworkLogin.as("pupil2", "pupil123");
        ListView list = exerciseList("102", 2);
        list.getChildAt(1).performClick();
        WorkXitiChessActivity exercise = next(WorkXitiChessActivity.class);
        assertTrue(Flows.settleUntil(10000, () -> exercise.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.recycler_view + ":1") != null));
        // 1.Rxd2 is not mate: the engine replies before the move list is judged
        play(exercise.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.recycler_view + ":1").getView(), "d1", "d2");
        assertTrue(Flows.settleUntil(5000, () -> "正确，恭喜你！".equals(ShadowToast.getTextOfLatestToast())));

        // the coach finds it among the pupil's finished questions
        Thread.sleep(1000);
        StudentTabActivity tabs = Robolectric.buildActivity(StudentTabActivity.class,
                new Intent().putExtra("hw_id", "201").putExtra("stu_id", "102")).setup().get();
        assertTrue(Flows.settleUntil(10000, () -> "进度 1/2".contentEquals(((TextView) tabs.findViewById(R.id.tv_tab12)).getText())));
    }

    @Test
    public void anExercisePageTakesTheMoveAfterTheScreenIsMadeAgain() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        ListView list = exerciseList("101", 1);
        list.getChildAt(0).performClick();
        ActivityController<WorkXitiChessActivity> screen = Robolectric.buildActivity(WorkXitiChessActivity.class, Flows.nextStarted(5000)).setup();
        assertTrue(Flows.settleUntil(10000, () -> screen.get().findViewById(R.id.chessboard) != null));
        // turned, as a phone is: the screen is made again from its saved state
        screen.recreate();
        play(screen.get().getWindow().getDecorView(), "d1", "d8");
        assertTrue(Flows.settleUntil(5000, () -> "正确，恭喜你！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aKeyProblemPageTakesTheMoveAfterTheScreenIsMadeAgain() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/ChessCoachService/homework/addKeyProblem.do?exerId=211").openConnection();
        assertEquals(200, c.getResponseCode());
        try {
            ChessManualActivity keyProblems = Robolectric.buildActivity(ChessManualActivity.class).setup().get();
            awaitKeyProblems(keyProblems);
            keyProblems.findViewById(R.id.chessLayout1).performClick();
            ActivityController<SubjectChessActivity> screen = Robolectric.buildActivity(SubjectChessActivity.class, Flows.nextStarted(5000)).setup();
            assertTrue(Flows.settleUntil(10000, () -> screen.get().findViewById(R.id.chessboard) != null));
            screen.recreate();
            play(screen.get().getWindow().getDecorView(), "d1", "d8");
            assertTrue(Flows.settleUntil(5000, () -> "正确，恭喜你！".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // the key problems are the stand-in's for the whole run: the next test finds none
            new URL("http://127.0.0.1:8080/ChessCoachService/homework/delKeyProblem.do").openStream().close();
        }
    }

    @Test
    public void aRecordCollectedInTheOldBrowserIsListed() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        StudentLiulanchessActivity records = Robolectric.buildActivity(StudentLiulanchessActivity.class,
                new Intent().putExtra("HW_ID", "201").putExtra("STU_ID", "101")).setup().get();
        ListView list = records.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(list, "Italian game")));
        list.getChildAt(0).performClick();
        BrowseChessActivity record = next(BrowseChessActivity.class);
        record.findViewById(R.id.ivBtn5).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "收藏棋谱成功！".equals(ShadowToast.getTextOfLatestToast())));

        ChessLiulanchessActivity collected = Robolectric.buildActivity(ChessLiulanchessActivity.class).setup().get();
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(collected.findViewById(R.id.lv_list), "Italian game")));
    }

    @Test
    public void theCollectedRecordBrowserShowsAnExerciseFromItsFen() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        ZhongDianChessActivity record = Robolectric.buildActivity(ZhongDianChessActivity.class,
                new Intent().putExtra("pgn_id", "211")).setup().get();
        ChessBoardPlay board = record.findViewById(R.id.cb);
        assertTrue(Flows.settleUntil(10000, () -> board.pos.getPiece(TextIO.getSquare("d1")) == Piece.WROOK));
    }

    @Test
    public void theCollectedRecordBrowsersStartButtonGoesBackToTheFen() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        ZhongDianChessActivity record = Robolectric.buildActivity(ZhongDianChessActivity.class,
                new Intent().putExtra("pgn_id", "211")).setup().get();
        ChessBoardPlay board = record.findViewById(R.id.cb);
        assertTrue(Flows.settleUntil(10000, () -> board.pos.getPiece(TextIO.getSquare("d1")) == Piece.WROOK));
        record.findViewById(R.id.ivBtn3).performClick();
        assertTrue(Flows.settleUntil(5000, () -> board.pos.getPiece(TextIO.getSquare("d8")) == Piece.WROOK));
        record.findViewById(R.id.ivBtn1).performClick();
        assertTrue(Flows.settleUntil(5000, () -> board.pos.getPiece(TextIO.getSquare("d1")) == Piece.WROOK));
    }

    @Test
    public void theRecordBrowserShowsAnExerciseFromItsFen() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        BrowseChessActivity record = Robolectric.buildActivity(BrowseChessActivity.class,
                new Intent().putExtra("hwId", "201").putExtra("exId", "211").putExtra("stu_id", "101")).setup().get();
        ChessBoardPlay board = record.findViewById(R.id.cb);
        assertTrue(Flows.settleUntil(10000, () -> board.pos.getPiece(TextIO.getSquare("d1")) == Piece.WROOK));
    }

    @Test
    public void theRecordBrowsersStartButtonGoesBackToTheFen() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        BrowseChessActivity record = Robolectric.buildActivity(BrowseChessActivity.class, new Intent().putExtra("hwId", "201")
                .putExtra("exId", "211").putExtra("stu_id", "101").putExtra("fen", "6k1/5ppp/8/8/8/8/5PPP/3R2K1 w - - 0 1")
                .putExtra("pgn", "1.Rd8#")).setup().get();
        ChessBoardPlay board = record.findViewById(R.id.cb);
        assertTrue(Flows.settleUntil(10000, () -> "Mate in one".contentEquals(((TextView) record.findViewById(R.id.tv_lan)).getText())));
        record.findViewById(R.id.ivBtn3).performClick();
        assertTrue(Flows.settleUntil(5000, () -> board.pos.getPiece(TextIO.getSquare("d8")) == Piece.WROOK));
        record.findViewById(R.id.ivBtn1).performClick();
        assertTrue(Flows.settleUntil(5000, () -> board.pos.getPiece(TextIO.getSquare("d1")) == Piece.WROOK));
    }

    @Test
    public void theRecordBrowsersBackKeySendsItsProgressAndCloses() throws Exception {
        HomeworkLogin.as("pupil3", "pupil123");
        StudentLiulanchessActivity records = Robolectric.buildActivity(StudentLiulanchessActivity.class,
                new Intent().putExtra("HW_ID", "201").putExtra("STU_ID", "103")).setup().get();
        ListView list = records.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(list, "Italian game")));
        list.getChildAt(0).performClick();
        BrowseChessActivity record = next(BrowseChessActivity.class);
        record.findViewById(R.id.ivBtn4).performClick();
        record.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Flows.settleUntil(5000, record::isFinishing));

        StudentLiulanchessActivity again = Robolectric.buildActivity(StudentLiulanchessActivity.class,
                new Intent().putExtra("HW_ID", "201").putExtra("STU_ID", "103")).setup().get();
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(again.findViewById(R.id.lv_list), "100%")));
    }

    @Test
    public void theRecordBrowserOfAHomeworkListsItsExercises() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        LiulanChessManualActivity browser = Robolectric.buildActivity(LiulanChessManualActivity.class,
                new Intent().putExtra("hwId", "201").putExtra("exId", "211")).setup().get();
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(browser.getWindow().getDecorView(), "Mate in one")
                && Flows.shows(browser.getWindow().getDecorView(), "Win the queen")));
    }

    @Test
    public void theSecondBoardOfTheRecordBrowserOpensTheProblemScreen() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        LiulanChessManualActivity browser = Robolectric.buildActivity(LiulanChessManualActivity.class,
                new Intent().putExtra("hwId", "201").putExtra("exId", "211")).setup().get();
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(browser.getWindow().getDecorView(), "Win the queen")));
        browser.findViewById(R.id.chessboard2).performClick();
        Intent opened = Flows.nextStarted(2000);
        assertTrue(opened != null && SubjectChessActivity.class.getName().equals(opened.getComponent().getClassName()));
    }

    @Test
    public void pagingOnInABrowserOfManyRecordsKeepsItsPages() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        LiulanChessManualActivity browser = Robolectric.buildActivity(LiulanChessManualActivity.class,
                new Intent().putExtra("hwId", "201").putExtra("exId", "211")).setup().get();
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(browser.getWindow().getDecorView(), "Mate in one")));
        // twenty records, five pages of four, the fifth page shown
        List<ArrayJsonInfo> records = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            ArrayJsonInfo r = new ArrayJsonInfo();
            r.setName("Record " + i);
            r.setFen(TextIO.startPosFEN);
            r.setPgn("");
            r.setRel_id("" + i);
            records.add(r);
        }
        ChessRecyclerViewAdapter.splitList(records, 4);
        RecyclerView pages = browser.findViewById(R.id.recycler_view);
        pages.getAdapter().notifyDataSetChanged();
        pages.scrollToPosition(4);
        Flows.settleUntil(500, () -> false);
        browser.onRightRefreshing();
        Flows.settleUntil(2000, () -> false);
        assertTrue(Flows.shows(pages, "Record 16"));
    }

    @Test
    public void aPupilsGameOnTheCoachsTabOpensOnTheAnalysisBoard() throws Exception {
        HomeworkLogin.as("coach", "coach123");
        StudentTabActivity tabs = Robolectric.buildActivity(StudentTabActivity.class, new Intent()
                .putExtra("hw_id", "201").putExtra("stu_id", "101").putExtra("type", "1")).setup().get();
        ListView list = tabs.findViewById(R.id.lv_list);
        assertTrue(Flows.settleUntil(10000, () -> list.getChildCount() > 0));
        list.getChildAt(0).performClick();
        next(AnalysisChessActivity2.class);
    }
}
