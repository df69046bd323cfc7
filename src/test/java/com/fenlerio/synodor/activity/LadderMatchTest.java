package com.fenlerio.synodor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessBoardPlayTest;
import com.fenlerio.synodor.manager.GameManager;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.synodor.tcp.ReceiveWork;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ladder over the old TCP link: pupil3 asks for a match in the match hall, a rival (a plain
 * socket speaking the binary protocol) does too, the game opens for pupil3 with both players, a
 * legal move goes each way (an illegal one is not sent), the rival resigns and the result shows. The
 * match hall's watch list shows a game that two other players are playing; a tap on its row opens it
 * with its moves so far, and its later moves arrive.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the ladder's managers keep the context of the first screen that used them
public class LadderMatchTest {

    /** The old link's single instances keep the context they were first given: each test gets its own. */
    @After
    public void stop() throws Exception {
        SendWork.getInstance(BaseApplication.getContext()).stopService();
        for (Class<?> single : new Class<?>[]{SendWork.class, ReceiveWork.class, GameManager.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void twoLadderPlayersAreMatchedAndTheGameOpens() throws Exception {
        HomeworkLogin.as("pupil3", "pupil123");
        new LoginModel().loginSynoDor("103", "uuid-103");
        LoginManager login = LoginManager.getInstance(BaseApplication.getContext());
        assertTrue(Flows.settleUntil(10000, () -> login.getUID() == 103));

        SynodorActivity hall = Robolectric.buildActivity(SynodorActivity.class).setup().get();
        hall.findViewById(R.id.btnMatch0).performClick();
        Flows.settleUntil(500, () -> false);

        try (Socket rival = new Socket("127.0.0.1", 8801)) {
            rival.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(rival.getInputStream());
            OutputStream out = rival.getOutputStream();
            byte[] key = new byte[4];
            in.readFully(new byte[4]);
            in.readFully(key);
            out.write(new byte[4]);
            out.write(frame(key, 1, "ZY102".getBytes(StandardCharsets.ISO_8859_1)));
            out.write(frame(key, 15, new byte[0]));
            out.flush();

            Intent game = Flows.nextStarted(10000);
            assertEquals(GamePlayerActivity.class.getName(), game.getComponent().getClassName());
            GamePlayerActivity play = Robolectric.buildActivity(GamePlayerActivity.class, game).setup().get();
            // both players' names, one row each from thirdUser/findUserList.do
            TextView white = play.findViewById(R.id.txtWhiteName), black = play.findViewById(R.id.txtBlackName);
            assertTrue(Flows.settleUntil(5000, () -> "pupil3".contentEquals(white.getText())
                    && "pupil2".contentEquals(black.getText())));

            // pupil3 (white, who asked first) touches e2-e5 (illegal), then e2-e4: only e2-e4 goes out
            ChessBoardPlay board = play.findViewById(R.id.boardView);
            for (String square : new String[]{"e2", "e5", "e2", "e4"}) {
                board.dispatchTouchEvent(ChessBoardPlayTest.touch(board, square));
            }
            byte[] move = next(in, key, 28);
            assertEquals(0, move[0]);
            assertEquals(12 | 28 << 6, (move[4] & 0xFF) | (move[5] & 0xFF) << 8);
            // the rival answers e7-e5 (index 1), then resigns: the game ends and its result shows
            int e7e5 = 52 | 36 << 6;
            out.write(frame(key, 28, new byte[]{0, 1, 0x70, 0x17, (byte) e7e5, (byte) (e7e5 >> 8), 0x70, 0x17}));
            assertTrue(Flows.settleUntil(5000, () -> "p".equals(board.getPiece(36))));
            out.write(frame(key, 28, new byte[]{1, 3}));
            assertEquals(10, next(in, key, 28)[0]);
            assertTrue(Flows.settleUntil(10000, () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()
                    && Flows.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "认输")));
        }
    }

    @Test
    public void watchListShowsAGameTwoOthersArePlayingAndATapWatchesIt() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        new LoginModel().loginSynoDor("101", "uuid-101");
        LoginManager login = LoginManager.getInstance(BaseApplication.getContext());
        assertTrue(Flows.settleUntil(10000, () -> login.getUID() == 101));
        try (Socket white = new Socket("127.0.0.1", 8801); Socket black = new Socket("127.0.0.1", 8801)) {
            byte[][] keys = new byte[2][4];
            for (Socket s : new Socket[]{white, black}) {
                s.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] key = keys[s == white ? 0 : 1];
                in.readFully(new byte[4]);
                in.readFully(key);
                s.getOutputStream().write(new byte[4]);
                s.getOutputStream().write(frame(key, 1, ("ZY" + (s == white ? 102 : 103)).getBytes(StandardCharsets.ISO_8859_1)));
                s.getOutputStream().write(frame(key, 15, new byte[0]));
                s.getOutputStream().write(frame(key, 33, new byte[0]));
                next(in, key, 33); // the echo follows the match request: white asked first, then they are paired
            }
            int e2e4 = 12 | 28 << 6, e7e5 = 52 | 36 << 6;
            white.getOutputStream().write(frame(keys[0], 28, new byte[]{0, 0, 0x70, 0x17, (byte) e2e4, (byte) (e2e4 >> 8), 0x70, 0x17}));
            SynodorActivity hall = Robolectric.buildActivity(SynodorActivity.class).setup().get();
            ListView games = hall.findViewById(R.id.listView);
            assertTrue(Flows.settleUntil(10000, () -> Flows.shows(games, "pupil2") && Flows.shows(games, "pupil3")));

            games.performItemClick(games.getChildAt(0), 0, 0);
            Intent watch = Flows.nextStarted(10000);
            assertEquals(GamePlayerActivity.class.getName(), watch.getComponent().getClassName());
            ChessBoardPlay board = Robolectric.buildActivity(GamePlayerActivity.class, watch).setup().get().findViewById(R.id.boardView);
            assertTrue(Flows.settleUntil(5000, () -> "P".equals(board.getPiece(28))));
            black.getOutputStream().write(frame(keys[1], 28, new byte[]{0, 1, 0x70, 0x17, (byte) e7e5, (byte) (e7e5 >> 8), 0x70, 0x17}));
            assertTrue(Flows.settleUntil(5000, () -> "p".equals(board.getPiece(36))));
        }
    }

    /** The next frame of the given type from the old link, its data unXOR'd. */
    private static byte[] next(DataInputStream in, byte[] key, int type) throws Exception {
        while (true) {
            byte[] head = new byte[4];
            in.readFully(head);
            for (int i = 0; i < 4; i++) {
                head[i] ^= key[i];
            }
            byte[] data = new byte[(head[0] & 0xFF) | (head[1] & 0xFF) << 8 | (head[2] & 0xFF) << 16];
            in.readFully(data);
            for (int i = 0; i < data.length; i++) {
                data[i] ^= key[i & 3];
            }
            if (head[3] == type) {
                return data;
            }
        }
    }

    /** A frame of the old link: 24-bit little-endian length, type, data, all XOR'd with the key. */
    private static byte[] frame(byte[] key, int type, byte[] data) {
        byte[] f = new byte[data.length + 4];
        f[0] = (byte) data.length;
        f[1] = (byte) (data.length >>> 8);
        f[2] = (byte) (data.length >>> 16);
        f[3] = (byte) type;
        System.arraycopy(data, 0, f, 4, data.length);
        for (int i = 0; i < f.length; i++) {
            f[i] ^= key[i & 3];
        }
        return f;
    }
}
