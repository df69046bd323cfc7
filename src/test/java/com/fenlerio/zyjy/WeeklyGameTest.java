package com.fenlerio.zyjy;

import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.player;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.read;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.chess.WeeklyPlayActivity;
import com.fenlerio.service.NettyService;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessBoardPlayTest;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;

import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * G5: the ranked-game hall shows the pupil's rank and opens the rules; the pupil (pupil1 in the
 * app) queues for a ranked game, pupil2 (a plain socket speaking the server's protocol) is paired
 * with him, the game opens in WeeklyPlayActivity, a move each way (an illegal one is not sent),
 * pupil2 resigns and both get the result. A user in no ranking (the coach) sees "无" for his rank.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyGameTest {

    @After
    public void stop() {
        Flows.stopNetty();
    }

    @Test
    public void aUserInNoRankingSeesNoneForHisRank() throws Exception {
        HomeworkLogin.as("coach", "coach123");
        WeeklyGameActivity activity = Robolectric.buildActivity(WeeklyGameActivity.class).setup().get();
        TextView rank = activity.findViewById(R.id.tv_rank);
        assertTrue(Flows.settleUntil(5000, () -> "无".contentEquals(rank.getText())));
    }

    @Test
    public void showsTheRankOpensTheRulesAndPlaysAMatchedRankedGame() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
        // the hall rings when the game starts: any sound plays here
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        WeeklyGameActivity activity = Robolectric.buildActivity(WeeklyGameActivity.class).setup().get();
        TextView rank = activity.findViewById(R.id.tv_rank);
        TextView create = activity.findViewById(R.id.textViewCreate);
        assertTrue(Flows.settleUntil(5000, () -> "1".contentEquals(rank.getText())));
        assertTrue(Flows.settleUntil(5000, () -> "寻找对局".contentEquals(create.getText())));

        activity.findViewById(R.id.tv_maohao).performClick();
        assertEquals(RankRuleActivity.class.getName(), Flows.nextStarted(2000).getComponent().getClassName());

        try (Socket rival = player(102)) {
            // pupil2 waits first, as white
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/ChessCoachService/weekly/"
                    + "matchingGame.do?userId=102&uuid=uuid-102&minite=15&second=10&hallNumber=2&color=1").openConnection();
            assertEquals(200, c.getResponseCode());
            create.performClick();

            JSONObject start = read(rival, 3);
            assertEquals("BUSY", start.getString("iden"));
            // the hall alone opens the ranked game: NettyService's global dialog steps aside for it
            Intent game = Flows.nextStarted(10000);
            assertEquals(WeeklyPlayActivity.class.getName(), game.getComponent().getClassName());
            WeeklyPlayActivity play = Robolectric.buildActivity(WeeklyPlayActivity.class, game).setup().get();

            // pupil2 plays e2-e4; the app's pupil touches d7-d4 (illegal), then e7-e5: only e7-e5 goes out
            send(rival, "{\"opType\":\"2\",\"tableId\":\"" + start.getString("tableId") + "\",\"userId\":\"102\","
                    + "\"event\":\"AUTOMOVE\",\"piece\":\"P\",\"from\":\"12\",\"to\":\"28\",\"promotion\":\"0\"}");
            ChessBoardPlay board = play.findViewById(R.id.chessboard);
            assertTrue(Flows.settleUntil(10000, () -> "P".equals(board.getPiece(28))));
            for (String square : new String[]{"d7", "d4", "e7", "e5"}) {
                board.dispatchTouchEvent(ChessBoardPlayTest.touch(board, square));
            }
            JSONObject move = read(rival, 2);
            assertEquals("52", move.getString("from"));
            assertEquals("36", move.getString("to"));

            send(rival, "{\"opType\":\"25\",\"tableId\":\"" + start.getString("tableId") + "\",\"userId\":\"102\","
                    + "\"event\":\"LOSE\",\"state\":\"1\"}");
            // the ranked screens read colour "1" as white, and each side's own result
            JSONObject result = read(rival, 22);
            assertEquals("0", result.getJSONObject("1".equals(start.getString("color")) ? "white" : "black")
                    .getString("gameResult"));
            // the app's pupil won: his rank card shows one star more
            assertTrue(Flows.settleUntil(10000, () -> ShadowDialog.getShownDialogs().stream()
                    .anyMatch(d -> d.isShowing() && Flows.shows(d.getWindow().getDecorView(), " +1"))));
        }
    }
}
