package com.fenlerio.zyjy;

import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.player;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.read;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlerio.adapter.ChessManualAdapter;
import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.chess.LookOutGameActivity;
import com.fenlerio.chess.WeeklyPlayActivity;
import com.fenlerio.resource.FileManagerActivity;
import com.fenlerio.service.NettyService;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessBoardPlayTest;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;

import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The ranked-game hall shows the pupil's rank and opens the rules; the pupil (pupil1 in the
 * app) queues for a ranked game, pupil2 (a plain socket speaking the server's protocol) is paired
 * with him, the game opens in WeeklyPlayActivity, a move each way (an illegal one is not sent),
 * pupil2 resigns and both get the result; the game, recorded move by move (op 41), is among the winner's
 * won games. A user in no ranking (the coach) sees "无" for his rank. A ranked game of two others shows
 * once in the ranked hall, and its watch shows both players, the moves so far, running clocks and the
 * next move; a watch and a ranked game show a player's avatar from the server. The hall's rank panel shows the pupil's title, star step and rank protection, and the ranking's header
 * the title and stars of her row. The ranking lists each pupil once, best score first, to its end;
 * the school's list only the school's pupils, and a pupil in play has 观战, which opens the watch.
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

            // pupil2 records and plays e2-e4; the app's pupil touches d7-d4 (illegal), then e7-e5: only e7-e5 goes out
            send(rival, "{\"opType\":\"41\",\"tableId\":\"" + start.getString("tableId") + "\",\"userId\":\"102\",\"text\":\"1e4\"}");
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
            assertEquals("e5", read(rival, 41).getString("text"));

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
        // the won game keeps its moves, written as the saved games are
        FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ListView games = files.findViewById(R.id.chessManualListView);
        assertTrue(Flows.settleUntil(5000, () -> games.getChildCount() > 0));
        ((Spinner) files.findViewById(R.id.spinnerChessManual)).setSelection(1);
        ChessManualAdapter won = (ChessManualAdapter) games.getAdapter();
        assertTrue(Flows.settleUntil(2000, () -> {
            for (int i = 0; i < won.getCount(); i++) {
                if (won.getItem(i).optString("chip").equals("1. e4 e5")) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void aRankedGameOfTwoOthersIsListedOnceAndWatched() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
        try (Socket ben = player(102); Socket cleo = player(103)) {
            String tableId = rankedGame(ben, cleo);
            WeeklyGameActivity hall = Robolectric.buildActivity(WeeklyGameActivity.class).setup().get();
            ListView list = hall.findViewById(R.id.gameHall_ListView_Waiting);
            ListAdapter rows = list.getAdapter();
            // the hall's one game in play is this one (not the round robin's Ben - Cleo)
            assertTrue(Flows.settleUntil(5000, () -> rows.getCount() > 0));
            int playing = -1;
            for (int i = 0; i < rows.getCount(); i++) {
                JSONObject row = (JSONObject) rows.getItem(i);
                if (row.getString("game_status").equals("1")) {
                    assertEquals(-1, playing);
                    assertEquals(tableId, row.getString("table_id"));
                    playing = i;
                }
            }
            rows.getView(playing, null, list).findViewById(R.id.stateTextView).performClick();
            Intent look = Flows.nextStarted(10000);
            assertEquals(LookOutGameActivity.class.getName(), look.getComponent().getClassName());
            LookOutGameActivity screen = Robolectric.buildActivity(LookOutGameActivity.class, look).setup().get();
            // white on the left with its clock, black on the right; black's clock runs
            TextView white = screen.findViewById(R.id.textViewLeftName), black = screen.findViewById(R.id.textViewRightName);
            assertTrue(Flows.settleUntil(5000, () -> "Ben".contentEquals(white.getText()) && "Cleo".contentEquals(black.getText())));
            ChessBoardPlay board = screen.findViewById(R.id.chessboard);
            assertEquals("N", board.getPiece(21));
            assertEquals("p", board.getPiece(36));
            TextView blackTime = screen.findViewById(R.id.tv_ascg_right_time);
            String shown = blackTime.getText().toString();
            assertTrue(Flows.settleUntil(3000, () -> !shown.contentEquals(blackTime.getText()) && !"0:00".contentEquals(blackTime.getText())));
            move(cleo, "103", tableId, "57", "42", "Nc6", ben);
            assertTrue(Flows.settleUntil(5000, () -> "n".equals(board.getPiece(42))));
            resign(ben, tableId, cleo);
        }
    }

    @Test
    public void theRankingListsEachPupilOnceByScoreAndWatchesAPupilInPlay() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
        try (Socket ben = player(102); Socket cleo = player(103)) {
            String tableId = rankedGame(ben, cleo);
            WeeklyGameActivity hall = Robolectric.buildActivity(WeeklyGameActivity.class).setup().get();
            TextView rank = hall.findViewById(R.id.tv_rank);
            assertTrue(Flows.settleUntil(5000, () -> "1".contentEquals(rank.getText())));
            // her rank panel: her title and level, its star step, and her 45 points turn the rank protection on
            assertEquals("英勇骑士 Ⅱ", ((TextView) hall.findViewById(R.id.tv_user_title)).getText().toString());
            assertEquals("积分满100增加1星级", ((TextView) hall.findViewById(R.id.tv_star_score)).getText().toString());
            assertEquals("段位保护已开启", ((TextView) hall.findViewById(R.id.tv_duanwei_baohu)).getText().toString());
            hall.findViewById(R.id.btn_rank).performClick();
            WeeklyRankActivity ranking = Robolectric.buildActivity(WeeklyRankActivity.class, Flows.nextStarted(2000)).setup().get();
            assertEquals("英勇骑士 Ⅱ", ((TextView) ranking.findViewById(R.id.tv_danwei)).getText().toString());
            assertEquals(" x 3", ((TextView) ranking.findViewById(R.id.tv_star)).getText().toString());
            ListView list = ranking.findViewById(R.id.lv_list);
            ListAdapter rows = list.getAdapter();
            assertTrue(Flows.settleUntil(5000, () -> rows.getCount() > 0));
            assertEquals(rows.getCount(), names(rows).size());
            int last = Integer.MAX_VALUE;
            for (int i = 0; i < rows.getCount(); i++) {
                JSONObject row = (JSONObject) rows.getItem(i);
                assertTrue(row.getInt("cur_score") <= last);
                last = row.getInt("cur_score");
                if (row.getString("real_name").equals("Anna")) {
                    // her own row: the title, level and stars of her header
                    assertEquals("英勇骑士", row.getString("user_title"));
                    assertEquals("Ⅱ", row.getString("user_level2"));
                    assertEquals("3", row.getString("user_star"));
                }
            }
            // the next page is empty: the end
            int count = rows.getCount();
            ranking.onFooterRefresh(null);
            assertTrue(Flows.settleUntil(5000, () -> "已经是最后一条数据了！".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(count, rows.getCount());

            // the school's list: not Cleo, of another school; Ben in play has 观战, which opens the watch
            ranking.findViewById(R.id.btn_two).performClick();
            assertTrue(Flows.settleUntil(5000, () -> rows.getCount() > 0 && !names(rows).contains("Cleo")));
            View vs = rows.getView(names(rows).indexOf("Ben"), null, list).findViewById(R.id.app_vs);
            assertEquals(View.VISIBLE, vs.getVisibility());
            vs.performClick();
            Intent look = Flows.nextStarted(10000);
            assertEquals(LookOutGameActivity.class.getName(), look.getComponent().getClassName());
            assertTrue(look.getStringExtra("WeeklygameBeginNettyInfo").contains(tableId));
            resign(ben, tableId, cleo);
        }
    }

    @Test
    public void aWatchOfAFreshlyStartedGameShowsTheResignation() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        // the watch opens with the game's start message (not op 3), then Ben resigns
        Intent look = new Intent(RuntimeEnvironment.getApplication(), LookOutGameActivity.class)
                .putExtra("WeeklygameBeginNettyInfo", "{\"opType\":\"1\",\"tableId\":\"T9\",\"rivalId\":\"103\","
                        + "\"color\":\"1\",\"minite\":\"15\",\"second\":\"10\"}");
        Robolectric.buildActivity(LookOutGameActivity.class, look).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(NettyService.INTENT_NETTY_ACTION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(NettyService.KEY_NETTY_DATA, "{\"opType\":\"25\",\"tableId\":\"T9\",\"userId\":\"102\","
                        + "\"userName\":\"Ben\",\"event\":\"LOSE\",\"state\":\"1\"}"));
        assertTrue(Flows.settleUntil(3000, () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Ben认输，")));
    }

    @Test
    public void aWatchShowsTheFirstPlayersAvatarFromTheServer() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Intent look = new Intent(RuntimeEnvironment.getApplication(), LookOutGameActivity.class)
                .putExtra("WeeklygameBeginNettyInfo", "{\"opType\":\"1\",\"tableId\":\"T9\",\"rivalId\":\"102\","
                        + "\"color\":\"1\",\"minite\":\"15\",\"second\":\"10\"}");
        LookOutGameActivity screen = Robolectric.buildActivity(LookOutGameActivity.class, look).setup().get();
        ImageView avatar = screen.findViewById(R.id.rightUserImg);
        assertTrue(Flows.settleUntil(5000, () -> fromTheServer(avatar)));
    }

    @Test
    public void aRankedGameShowsTheRivalsAvatarFromTheServer() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Intent game = new Intent(RuntimeEnvironment.getApplication(), WeeklyPlayActivity.class)
                .putExtra("gameBeginNettyInfo", "{\"opType\":\"1\",\"tableId\":\"T9\",\"rivalId\":\"102\","
                        + "\"color\":\"1\",\"minite\":\"15\",\"second\":\"10\"}");
        WeeklyPlayActivity play = Robolectric.buildActivity(WeeklyPlayActivity.class, game).setup().get();
        ImageView avatar = play.findViewById(R.id.rightUserImg);
        assertTrue(Flows.settleUntil(5000, () -> fromTheServer(avatar)));
    }

    /** Whether a view shows a picture that came from no resource of the app: the server's avatar. */
    private static boolean fromTheServer(ImageView view) {
        return view.getDrawable() != null && Shadows.shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
    }

    /** The names of a ranking's rows, in order. */
    private static List<String> names(ListAdapter rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            String name = ((JSONObject) rows.getItem(i)).optString("real_name");
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /** Pairs Ben (white) and Cleo (black), scripted, for a ranked game and plays 1. e4 e5 2. Nf3; returns the table id. */
    private static String rankedGame(Socket ben, Socket cleo) throws Exception {
        for (String who : new String[]{"userId=102&uuid=uuid-102&color=1", "userId=103&uuid=uuid-103"}) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/ChessCoachService/weekly/"
                    + "matchingGame.do?minite=15&second=10&hallNumber=2&" + who).openConnection();
            assertEquals(200, c.getResponseCode());
        }
        String tableId = read(ben, 3).getString("tableId");
        read(cleo, 3);
        move(ben, "102", tableId, "12", "28", "1e4", cleo);
        move(cleo, "103", tableId, "52", "36", "e5", ben);
        move(ben, "102", tableId, "6", "21", "2Nf3", cleo);
        return tableId;
    }

    /** A move as the ranked screen sends it: op 2, then its record (op 41), which reaches the rival after the move. */
    private static void move(Socket s, String user, String tableId, String from, String to, String text, Socket rival) throws Exception {
        String head = "\"tableId\":\"" + tableId + "\",\"userId\":\"" + user + "\"";
        send(s, "{\"opType\":\"2\"," + head + ",\"event\":\"AUTOMOVE\",\"piece\":\"\",\"from\":\"" + from
                + "\",\"to\":\"" + to + "\",\"promotion\":\"0\"}");
        send(s, "{\"opType\":\"41\"," + head + ",\"text\":\"" + text + "\"}");
        read(rival, 41);
    }

    /** Ben resigns the ranked game: the table closes. */
    private static void resign(Socket ben, String tableId, Socket cleo) throws Exception {
        send(ben, "{\"opType\":\"25\",\"tableId\":\"" + tableId + "\",\"userId\":\"102\",\"event\":\"LOSE\",\"state\":\"1\"}");
        read(cleo, 22);
    }
}
