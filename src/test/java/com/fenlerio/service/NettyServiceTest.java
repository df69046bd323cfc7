package com.fenlerio.service;

import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.read;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenlerio.biz.global_dialog.vp.GlobalDialogAct;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.jaltavel.component_base.event.netty.NettyReceiveEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.emitter.NettyMsgEmitter;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg34;

import io.netty.channel.Channel;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The long connection logs the stored pupil in, hands what the server sends on through
 * EventBus (acknowledging it), starts the game dialog on op 3, and relays the rival's move.
 * The rival (pupil2) is a plain socket speaking the server's protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class NettyServiceTest {

    private final List<JSONObject> received = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEventNetty(NettyReceiveEvent event) throws Exception {
        received.add(new JSONObject(event.getMsg()));
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        Flows.stopNetty();
    }

    /** Logs pupil1 in and starts the service and the home page as the login screen does. */
    private void loginStoredPupil() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        EventBus.getDefault().register(this);
        Flows.startNetty();
        assertEquals("200", await(1).getString("statusCode"));
    }

    @Test
    public void acceptedInviteStartsTheGameForBothAndTheRivalsMoveIsRelayed() throws Exception {
        loginStoredPupil();
        try (Socket rival = new Socket("127.0.0.1", 8071)) {
            rival.setSoTimeout(5000);
            send(rival, "{\"opType\":\"1\",\"userId\":\"102\",\"uuid\":\"uuid-102\",\"signalKey\":\"r1\"}");
            assertEquals("200", read(rival, 1).getString("statusCode"));

            Msg34 accept = new Msg34();
            accept.setOpType("34");
            accept.setInterfaceX("game");
            accept.setSignalKey("a1");
            accept.setUserId("101");
            accept.setRivalId("102");
            accept.setCode("311");
            NettyMsgEmitter.getInstance().send(Msg34.class, GsonProvider.get().toJson(accept));

            read(rival, 35);
            String tableId = read(rival, 3).getString("tableId");
            JSONObject start = await(3);
            assertEquals(tableId, start.getString("tableId"));
            assertEquals(1, start.getInt("color"));
            Intent dialog = null;
            for (long end = System.currentTimeMillis() + 5000; dialog == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull(dialog);
            assertEquals(GlobalDialogAct.class.getName(), dialog.getComponent().getClassName());
            assertEquals(3, dialog.getIntExtra("KEY_OPTYPE", -1));

            send(rival, "{\"opType\":\"2\",\"interface\":\"game\",\"tableId\":\"" + tableId
                    + "\",\"userId\":\"102\",\"move\":\"e2e4\",\"fen\":\"rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq - 0 1\"}");
            JSONObject move = await(2);
            assertEquals("e2e4", move.getString("move"));
            assertEquals(tableId, move.getString("tableId"));
        }
    }

    @Test
    public void aClosedConnectionIsOpenedAgainAndLogsInAgain() throws Exception {
        loginStoredPupil();
        received.clear();
        // the link drops, as when the phone loses the network (a login elsewhere is a forced logout: ActivityDialogTest)
        Field channel = NettyService.class.getDeclaredField("socketChannel");
        channel.setAccessible(true);
        ((Channel) channel.get(NettyService.getInstance())).close();
        assertEquals("200", await(1).getString("statusCode"));
        assertEquals(NettyService.NettyState.CONNECTED, NettyService.getInstance().getNettyState());
    }

    /** The first message of the given opType that the service handed on. */
    private JSONObject await(int opType) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (JSONObject m : received) {
                if (m.optInt("opType") == opType) {
                    return m;
                }
            }
        }
        throw new AssertionError("no op " + opType + " in " + received);
    }
}
