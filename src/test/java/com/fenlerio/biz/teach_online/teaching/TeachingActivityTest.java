package com.fenlerio.biz.teach_online.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.game.school_class_game.SchoolGameTest;
import com.fenlerio.biz.teach_online.choose_classroom.vp.SchoolActivity;
import com.fenlerio.biz.teach_online.service.QQVoiceService;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;
import com.jaltavel.component_base.event.ilive.QQVoiceCompleteEvent;
import com.jaltavel.component_base.event.ilive.QQVoiceInitEvent;
import com.jaltavel.component_base.event.ilive.QQVoiceQuitEvent;
import com.jaltavel.component_base.orm.response.account.LoginResponse;
import com.jaltavel.component_base.orm.response.school.QQVoiceInfoResponse;
import com.jaltavel.component_base.utils.EncryptUtil;
import com.tencent.ilivesdk.core.ILiveRoomConfig;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMTextElem;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The coach, a plain socket on the Netty stand-in, begins class 701; the pupil taps the class on
 * SchoolActivity, enters it (op 104 opens TeachingActivity), the coach moves e2-e4 on the teaching
 * board, and the pupil's board follows; the pupil asks for the manual and sees the coach's. The
 * coach's SchoolActivity lists each of his classes.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingActivityTest {

    private static final String AFTER_E4 = "rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq - 0 1";

    @After
    public void stop() {
        Flows.stopNetty();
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
            send(coach, "{\"opType\":\"101\",\"interface\":\"teach\",\"teachingId\":\"701\",\"userId\":\"100\"," + status + "}");
            RecyclerView classes = Robolectric.buildActivity(SchoolActivity.class).setup().get().findViewById(R.id.rv_aschool_teacher);
            Flows.settleUntil(5000, () -> classes.getChildCount() > 0);
            classes.getChildAt(0).performClick();
            TeachingActivity teaching = Robolectric.buildActivity(TeachingActivity.class, Flows.nextStarted(5000)).setup().get();
            Flows.settleUntil(500, () -> false);

            send(coach, "{\"opType\":\"131\",\"interface\":\"teach\",\"teachingId\":\"701\",\"userId\":\"100\",\"event\":\"ADDMANUALNODE\","
                    + "\"from\":12,\"to\":28,\"fen\":\"" + AFTER_E4 + "\",\"curFen\":\"" + AFTER_E4 + "\"}");
            ChessBoardPlay board = teaching.findViewById(R.id.cb_ftb);
            assertTrue(Flows.settleUntil(8000, () -> "P".equals(board.getPiece(TextIO.getSquare("e4")))));

            // the pupil asks for the manual (op 110): the coach's answer (op 111) shows, and no word of the coach entering
            teaching.findViewById(R.id.iv_ftm_manual).performClick();
            coach.setSoTimeout(8000);
            SchoolGameTest.read(coach, 110);
            send(coach, "{\"opType\":\"111\",\"interface\":\"teach\",\"teachingId\":\"701\",\"userId\":\"100\",\"text\":\"1. e4\"}");
            TextView manual = teaching.findViewById(R.id.tv_ftm_manual);
            assertTrue(Flows.settleUntil(8000, () -> "1. e4".contentEquals(manual.getText())));
            assertFalse(ShadowToast.showedToast("教练进入教室"));
        }
    }

    @Test
    public void theCoachSeesEachOfHisClasses() throws Exception {
        StubServer.start();
        LoginModel login = new LoginModel();
        LoginResponse[] coach = new LoginResponse[1];
        login.login("coach", EncryptUtil.encryptToSHA("coach123"), "2").subscribe(r -> coach[0] = r);
        Flows.settleUntil(5000, () -> coach[0] != null);
        login.persistLoginResponse(coach[0]);

        SchoolActivity school = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        RecyclerView classes = school.findViewById(R.id.rv_aschool_teacher);
        assertTrue(Flows.settleUntil(5000, () -> classes.getChildCount() == 2));
        assertTrue(Flows.shows(classes.getChildAt(0), "Class A"));
        assertTrue(Flows.shows(classes.getChildAt(1), "Class B"));
        assertTrue(Flows.shows(classes.getChildAt(1), "1"));
    }

    /** Counts the voice service's word that its session is set up (or failed). */
    public static class Completes {
        public int count;

        @Subscribe
        public void on(QQVoiceCompleteEvent event) {
            count++;
        }
    }

    @Test
    public void aMessageInTheVoiceRoomLeavesTheSessionAsItIs() throws Exception {
        ServiceController<QQVoiceService> service = Robolectric.buildService(QQVoiceService.class).create();
        Completes completes = new Completes();
        EventBus.getDefault().register(completes);
        try {
            QQVoiceInfoResponse info = new QQVoiceInfoResponse();
            info.setSkdAppid(1400000000);
            info.setSkdAppType(36862);
            info.setUserId("101");
            info.setUserSig("sig");
            EventBus.getDefault().post(QQVoiceInitEvent.getInstance(info, "101", "701", "Class A"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, completes.count);

            // a text message comes into the room
            Field config = ILiveRoomManager.class.getDeclaredField("config");
            config.setAccessible(true);
            ((ILiveRoomConfig<?>) config.get(ILiveRoomManager.getInstance())).getRoomMsgListener().onNewMessage(new ILiveMessage() {
                @Override
                public TIMElem getTIMElem() {
                    return new TIMTextElem();
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, completes.count);
        } finally {
            EventBus.getDefault().post(QQVoiceQuitEvent.newInstance());
            shadowOf(Looper.getMainLooper()).idle();
            EventBus.getDefault().unregister(completes);
            service.destroy();
        }
    }
}
