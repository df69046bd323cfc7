package com.fenlerio.biz.teach_online.teaching;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenlerio.service.NettyService;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.message.teach_online.Message104;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * T8: the pupil is in the coach's class (teachingId 701); the coach, a plain socket on the Netty
 * stand-in, starts the class and moves e2-e4 on the teaching board, and the pupil's board follows.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingActivityTest {

    private static final String AFTER_E4 = "rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq - 0 1";

    @After
    public void stop() {
        NettyService.getInstance().stop();
    }

    private static void send(Socket coach, String json) throws Exception {
        OutputStream out = coach.getOutputStream();
        out.write(json.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Test
    public void thePupilsBoardFollowsTheCoachsMove() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
        try (Socket coach = new Socket("127.0.0.1", 8071)) {
            send(coach, "{\"opType\":\"1\",\"userId\":\"100\",\"uuid\":\"uuid-100\",\"signalKey\":\"c1\"}");
            send(coach, "{\"opType\":\"110\",\"interface\":\"teach\",\"teachingId\":\"701\",\"userId\":\"100\"}");
            String status = "\"teachingAsk\":\"END\",\"teachingAnalyze\":\"END\",\"teachingSign\":\"END\",\"from\":-1,\"to\":-1,"
                    + "\"graphs\":[],\"fen\":\"rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1\"";
            Message104 msg104 = GsonProvider.get().fromJson("{\"opType\":\"104\",\"teachingId\":701,\"title\":\"Endgames\","
                    + "\"teachingBegin\":\"END\"," + status + "}", Message104.class);
            TeachingActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), msg104, "701");
            TeachingActivity teaching = Robolectric.buildActivity(TeachingActivity.class, Flows.nextStarted(1000)).setup().get();
            // the pupil asks for the manual (op 110), which puts it in the class's room
            teaching.findViewById(R.id.iv_ftm_manual).performClick();
            Flows.settleUntil(1000, () -> false);

            send(coach, "{\"opType\":\"101\",\"interface\":\"teach\",\"teachingId\":\"701\",\"userId\":\"100\"," + status + "}");
            send(coach, "{\"opType\":\"131\",\"interface\":\"teach\",\"teachingId\":\"701\",\"userId\":\"100\",\"event\":\"ADDMANUALNODE\","
                    + "\"from\":12,\"to\":28,\"fen\":\"" + AFTER_E4 + "\",\"curFen\":\"" + AFTER_E4 + "\"}");
            ChessBoardPlay board = teaching.findViewById(R.id.cb_ftb);
            assertTrue(Flows.settleUntil(8000, () -> "P".equals(board.getPiece(TextIO.getSquare("e4")))));
        }
    }
}
