package com.fenlerio.school;

import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.read;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.fenlerio.service.NettyService;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The old school page asks the server (the stand-in on 127.0.0.1) for the school's notice and then
 * for the pupil's coaches, and lists both; the news screen shows the notice it is given; a coach's
 * row leads to his course list and its start button into the class (op 104 opens
 * TeachingOnlineActivity), whose board shows the coach's answer (op 108, a plain socket) to the
 * pupil's request for it (op 107).
 */
@RunWith(RobolectricTestRunner.class)
public class ChessSchoolActivityTest {

    private static final String AFTER_E4 = "rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq - 0 1";

    @After
    public void stop() {
        NettyService.getInstance().stop();
    }

    @Test
    public void theNoticeAndTheCoachesAreListed() throws Exception {
        StubServer.start();
        ChessSchoolActivity school = Robolectric.buildActivity(ChessSchoolActivity.class).setup().get();
        ListView teachers = school.findViewById(R.id.chess_list_teacher);
        long end = System.currentTimeMillis() + 8000;
        while (teachers.getAdapter() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(((ListView) school.findViewById(R.id.chess_list_notice)).getAdapter());
        assertEquals(1, teachers.getAdapter().getCount());
    }

    @Test
    public void theNewsScreenShowsTheNoticeItIsGiven() {
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), ChessNewsActivity.class).putExtra("news_title", "Spring cup")
                .putExtra("news_content", "Sign up by <b>Friday</b>").putExtra("news_date", "2024-05-01");
        ChessNewsActivity news = Robolectric.buildActivity(ChessNewsActivity.class, notice).setup().get();
        assertTrue(Flows.shows(news.findViewById(R.id.textView_school_news_title), "Spring cup"));
        assertTrue(Flows.shows(news.findViewById(R.id.textView_school_news_content), "Sign up by Friday"));
        assertEquals("学校新闻", news.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aCoachsRowLeadsThroughTheCourseListIntoAClass() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
        ChessSchoolActivity school = Robolectric.buildActivity(ChessSchoolActivity.class).setup().get();
        ListView teachers = school.findViewById(R.id.chess_list_teacher);
        Flows.settleUntil(8000, () -> teachers.getAdapter() != null);
        teachers.performItemClick(teachers, 0, 0);

        Intent list = Flows.nextStarted(5000);
        assertEquals(CourseOnlineListActivity.class.getName(), list.getComponent().getClassName());
        CourseOnlineListActivity courses = Robolectric.buildActivity(CourseOnlineListActivity.class, list).setup().get();
        ListView rows = courses.findViewById(R.id.coureseList);
        try (Socket coach = new Socket("127.0.0.1", 8071)) {
            send(coach, "{\"opType\":\"1\",\"userId\":\"100\",\"uuid\":\"uuid-100\",\"signalKey\":\"c1\"}");
            send(coach, "{\"opType\":\"110\",\"interface\":\"teach\",\"teachingId\":\"701\",\"userId\":\"100\"}");
            read(coach, 112);
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.startImageView).performClick();

            Intent classroom = Flows.nextStarted(8000);
            assertEquals(TeachingOnlineActivity.class.getName(), classroom.getComponent().getClassName());
            assertEquals("701", classroom.getStringExtra("teacherId"));
            ChessBoardPlay board = Robolectric.buildActivity(TeachingOnlineActivity.class, classroom).setup().get()
                    .findViewById(R.id.chessboard1);
            coach.setSoTimeout(8000);
            read(coach, 107);
            send(coach, "{\"opType\":\"108\",\"interface\":\"teach\",\"teachingId\":\"701\",\"userId\":\"100\",\"from\":12,\"to\":28,"
                    + "\"fen\":\"" + AFTER_E4 + "\",\"curFen\":\"" + AFTER_E4 + "\"}");
            assertTrue(Flows.settleUntil(8000, () -> "P".equals(board.getPiece(TextIO.getSquare("e4")))));
        }
    }
}
