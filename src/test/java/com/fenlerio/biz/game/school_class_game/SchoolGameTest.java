package com.fenlerio.biz.game.school_class_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenlerio.biz.game.school_class_game.vp.SchoolClassGameAct;
import com.fenlerio.biz.game.school_class_game.vp.SchoolClassGameContract;
import com.fenlerio.biz.game.school_class_game.vp.SchoolClassGamePresenter;
import com.fenlerio.biz.game.school_class_game.vp.config.GameBoardConfig;
import com.fenlerio.biz.global_dialog.vp.GlobalDialogAct;
import com.fenlerio.chess.GameHallActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessBoardPlayTest;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;
import com.google.gson.Gson;
import com.jaltavel.component_base.netty.message.school_game.Message22Receive;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Two pupils are matched in the game hall (pupil3 in the app, pupil2 a plain socket speaking
 * the server's protocol), the rival's move reaches the app's board, the app's legal move reaches
 * the rival (an illegal one is not sent), the app's pupil resigns and both get the result. A pupil
 * who watches a game after three moves sees all three on the board. A class hall's challenge
 * reaches the rival waiting in the class's room; the presenter reads op 22's result.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolGameTest {

    @After
    public void stop() {
        Flows.stopNetty();
    }

    @Test
    public void matchedPupilsPlayAndBothSeeTheResignation() throws Exception {
        StubServer.start();
        Flows.login("pupil3");
        Flows.startNetty();
        GameHallActivity hall = Robolectric.buildActivity(GameHallActivity.class).setup().get();
        try (Socket rival = player(102)) {
            // the rival waits first in the same room, as white
            String roomId = "qxdy" + field(hall, "roomId");
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/ChessCoachService/gameroom/"
                    + "matchingGame.do?userId=102&color=1&minite=3&second=10&roomId=" + roomId).openConnection();
            assertEquals(200, c.getResponseCode());

            call(hall, "matchinGame");
            String tableId = read(rival, 3).getString("tableId");
            // op 3 opens the game, from the hall itself or through the global dialog
            Intent game = Flows.nextStarted(10000);
            if (GlobalDialogAct.class.getName().equals(game.getComponent().getClassName())) {
                Robolectric.buildActivity(GlobalDialogAct.class, game).setup();
                game = Flows.nextStarted(5000);
            }
            assertEquals(SchoolClassGameAct.class.getName(), game.getComponent().getClassName());
            ActivityController<SchoolClassGameAct> screen = Robolectric.buildActivity(SchoolClassGameAct.class, game).setup();
            SchoolClassGameAct act = screen.get();

            Thread.sleep(500);
            send(rival, "{\"opType\":\"2\",\"interface\":\"game\",\"tableId\":\"" + tableId + "\",\"userId\":102,"
                    + "\"from\":12,\"to\":28,\"promotion\":0,\"index\":1,"
                    + "\"fen\":\"rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq - 0 1\"}");
            assertTrue(Flows.settleUntil(10000, () -> GameBoardConfig.getInstance().getCtrl().getFEN()
                    .startsWith("rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b")));
            // the app's pupil touches d7-d4 (illegal), then e7-e5: only e7-e5 goes out
            ChessBoardPlay board = act.findViewById(R.id.cb_ascg);
            for (String square : new String[]{"d7", "d4", "e7", "e5"}) {
                board.dispatchTouchEvent(ChessBoardPlayTest.touch(board, square));
            }
            JSONObject move = read(rival, 2);
            assertEquals(52, move.getInt("from"));
            assertEquals(36, move.getInt("to"));

            SchoolClassGameContract.ISchoolClassGamePresenter presenter =
                    (SchoolClassGameContract.ISchoolClassGamePresenter) field(act, "presenter");
            presenter.sendPlayerGiveup().subscribe();
            JSONObject result = read(rival, 22).getJSONObject("gameResult");
            assertEquals("1", result.getString("result"));
            assertEquals(11, result.getInt("winType"));
            assertTrue(Flows.settleUntil(10000, () -> {
                Object d = field(act, "mGameResultDialog");
                return d != null && ((androidx.fragment.app.DialogFragment) d).isAdded();
            }));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aWatcherWhoJoinsAfterThreeMovesSeesThemAll() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
        GameHallActivity hall = openHall(null).get();
        try (Socket white = player(102); Socket black = player(103)) {
            String tableId = threeMoves(white, black, "watch");
            Method look = GameHallActivity.class.getDeclaredMethod("lookOutGame", String.class, String.class);
            look.setAccessible(true);
            look.invoke(hall, tableId, "102");
            Intent game = Flows.nextStarted(10000);
            if (GlobalDialogAct.class.getName().equals(game.getComponent().getClassName())) {
                Robolectric.buildActivity(GlobalDialogAct.class, game).setup();
                game = Flows.nextStarted(5000);
            }
            ActivityController<SchoolClassGameAct> screen = Robolectric.buildActivity(SchoolClassGameAct.class, game).setup();
            assertTrue(Flows.settleUntil(10000, () -> GameBoardConfig.getInstance().getCtrl().getFEN()
                    .startsWith("rnbqkbnr/pppp1ppp/8/4p3/4P3/5N2/PPPP1PPP/RNBQKB1R b")));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aClassHallChallengesTheRivalWaitingInItsRoom() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameHallActivity.class).putExtra("room_id", "11");
        ActivityController<GameHallActivity> hall = openHall(intent);
        try (Socket rival = player(102)) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/ChessCoachService/gameroom/"
                    + "matchingGame.do?userId=102&color=1&minite=3&second=10&roomId=11").openConnection();
            assertEquals(200, c.getResponseCode());
            Method challenge = GameHallActivity.class.getDeclaredMethod("getChallenge", String.class, String.class, String.class);
            challenge.setAccessible(true);
            challenge.invoke(hall.get(), "102", "0", "1");
            assertEquals("PLAYER", read(rival, 3).getString("iden"));
            Intent game = Flows.nextStarted(10000);
            if (GlobalDialogAct.class.getName().equals(game.getComponent().getClassName())) {
                Robolectric.buildActivity(GlobalDialogAct.class, game).setup();
                game = Flows.nextStarted(5000);
            }
            assertEquals(SchoolClassGameAct.class.getName(), game.getComponent().getClassName());
            Robolectric.buildActivity(SchoolClassGameAct.class, game).setup().pause().stop().destroy();
        }
        hall.pause().stop().destroy();
    }

    @Test
    public void aMatchRequestThatFailsOnTheNetworkGivesTheStartButtonBack() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        ActivityController<GameHallActivity> hall = openHall(null);
        // no server listens on port 1
        setField(hall.get(), "postUri", "http://127.0.0.1:1/ChessCoachService/");
        call(hall.get(), "matchinGame");
        TextView button = hall.get().findViewById(R.id.textViewCreate);
        assertTrue(Flows.settleUntil(10000, () -> "开始".contentEquals(button.getText())));
        hall.pause().stop().destroy();
    }

    @Test
    public void aCancelThatFailsOnTheNetworkGivesTheCancelButtonBack() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        ActivityController<GameHallActivity> hall = openHall(null);
        call(hall.get(), "matchinGame");
        TextView button = hall.get().findViewById(R.id.textViewCreate);
        assertTrue(Flows.settleUntil(10000, () -> "取消".contentEquals(button.getText())));
        Object server = field(hall.get(), "postUri");
        // no server listens on port 1
        setField(hall.get(), "postUri", "http://127.0.0.1:1/ChessCoachService/");
        call(hall.get(), "cancelMatchin");
        assertTrue(Flows.settleUntil(10000, () -> "取消".contentEquals(button.getText())));
        // the pupil leaves the stand-in's queue, and the lists that follow land in this test
        setField(hall.get(), "postUri", server);
        call(hall.get(), "cancelMatchin");
        assertTrue(Flows.settleUntil(10000, () -> "开始".contentEquals(button.getText())));
        LoadingDialogControl loading = (LoadingDialogControl) field(hall.get(), "loadingDialog");
        Flows.settleUntil(5000, () -> !loading.isShowing());
        hall.pause().stop().destroy();
    }

    @Test
    public void thePresenterReadsTheResultOfOp22() {
        SchoolClassGameContract.ISchoolClassGameView view = (SchoolClassGameContract.ISchoolClassGameView) Proxy.newProxyInstance(
                SchoolGameTest.class.getClassLoader(), new Class<?>[]{SchoolClassGameContract.ISchoolClassGameView.class}, (o, m, a) -> null);
        Message22Receive msg = new Gson().fromJson("{\"opType\":\"22\",\"white\":{\"gameResult\":\"1\"},"
                + "\"black\":{\"gameResult\":\"0\"}}", Message22Receive.class);
        assertNotNull(new SchoolClassGamePresenter(view).getGameResultText(msg).blockingFirst());
    }

    /** Pairs two scripted players in a school game room (white first), plays 1. e4 e5 2. Nf3; returns the table id. */
    public static String threeMoves(Socket white, Socket black, String room) throws Exception {
        for (String who : new String[]{"userId=102&color=1", "userId=103&color=2"}) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/ChessCoachService/gameroom/"
                    + "matchingGame.do?minite=3&second=10&roomId=" + room + "&" + who).openConnection();
            assertEquals(200, c.getResponseCode());
        }
        String tableId = read(white, 3).getString("tableId");
        String[][] moves = {{"102", "12", "28", "e4"}, {"103", "52", "36", "e5"}, {"102", "6", "21", "Nf3"}};
        for (String[] m : moves) {
            boolean byWhite = m[0].equals("102");
            send(byWhite ? white : black, "{\"opType\":\"2\",\"interface\":\"game\",\"tableId\":\"" + tableId
                    + "\",\"userId\":" + m[0] + ",\"from\":" + m[1] + ",\"to\":" + m[2] + ",\"text\":\"" + m[3] + "\"}");
            read(byWhite ? black : white, 2);
        }
        return tableId;
    }

    /** The hall, once its score has come: the user row that the hall saves then lands in this test, not the next. */
    private static ActivityController<GameHallActivity> openHall(Intent intent) throws InterruptedException {
        ActivityController<GameHallActivity> hall = Robolectric.buildActivity(GameHallActivity.class, intent).setup();
        TextView score = hall.get().findViewById(R.id.textViewUserScore);
        score.setText("");
        Flows.settleUntil(5000, () -> score.getText().toString().endsWith("分"));
        return hall;
    }

    /** Calls an object's own method that takes no arguments. */
    private static void call(Object o, String name) throws ReflectiveOperationException {
        Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(o);
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setField(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A second player on the long connection: the user logs in and the stand-in answers 200. */
    public static Socket player(int userId) throws Exception {
        Socket s = new Socket("127.0.0.1", 8071);
        s.setSoTimeout(10000);
        send(s, "{\"opType\":\"1\",\"userId\":\"" + userId + "\",\"uuid\":\"uuid-" + userId + "\",\"signalKey\":\"p" + userId + "\"}");
        assertEquals("200", read(s, 1).getString("statusCode"));
        return s;
    }

    public static void send(Socket s, String json) throws Exception {
        s.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        s.getOutputStream().flush();
    }

    /** Reads the server's frames ("...}@") until one of the given opType (any for a negative one). */
    public static JSONObject read(Socket s, int opType) throws Exception {
        InputStream in = s.getInputStream();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int c, last = 0;
        while ((c = in.read()) >= 0) {
            frame.write(c);
            if (c == '@' && last == '}') {
                String json = frame.toString(StandardCharsets.UTF_8);
                JSONObject m = new JSONObject(json.substring(0, json.length() - 1));
                frame.reset();
                if (opType < 0 || m.optInt("opType") == opType) {
                    return m;
                }
            }
            last = c;
        }
        throw new AssertionError("closed before op " + opType);
    }
}
