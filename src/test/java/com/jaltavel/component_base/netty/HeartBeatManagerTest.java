package com.jaltavel.component_base.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltavel.component_base.event.netty.NettyHeartBeatEvent;
import com.jaltavel.component_base.event.netty.NettyReceiveEvent;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.machanism.Msg0;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg31;
import com.jaltavel.component_base.netty.message.school_class_game.Msg95;
import com.jaltavel.component_base.netty.parser.NettyMsgParser;
import com.jaltavel.component_base.netty.util.HeartBeatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeartBeatManagerTest {

    @Test
    public void parserTypesARelayedInviteAndPassesUnknownFramesOnAsText() throws Exception {
        NettyMessage invite = parse("{\"opType\":\"31\",\"signalKey\":\"s1\",\"rivalId\":\"12\",\"rivalName\":\"小明\",\"code\":\"c9\"}");
        assertEquals(31, invite.getOpType());
        Msg31 msg31 = (Msg31) invite.getMsg();
        assertEquals("12", msg31.getRivalId());
        assertEquals("小明", msg31.getRivalName());
        assertEquals("c9", msg31.getCode());

        NettyMessage unknown = parse("{\"opType\":4,\"signalKey\":\"s2\"}");
        assertEquals(4, unknown.getOpType());
        assertEquals("{\"opType\":4,\"signalKey\":\"s2\"}", unknown.getMsg());
    }

    @Test
    public void moreThanThreeUnansweredHeartbeatsReportATimeoutUntilAMatchingReplyClearsThem() {
        final List<String> timeouts = new ArrayList<>();
        HeartBeatManager manager = HeartBeatManager.getInstance();
        if (!EventBus.getDefault().isRegistered(manager)) { // NettyService starts it when an earlier test logged in
            manager.startHeartBeat();
        }
        manager.regObserver(timeouts::add);
        try {
            for (int i = 0; i < 4; i++) {
                EventBus.getDefault().post(NettyHeartBeatEvent.newInstance(new Msg0("0", "k" + i)));
            }
            receive("{\"opType\":\"99\",\"signalKey\":\"other\"}");
            assertEquals(1, timeouts.size());
            assertEquals("当前网络异常，请检查网络状态!", timeouts.get(0));

            receive("{\"opType\":\"99\",\"signalKey\":\"k2\"}");
            receive("{\"opType\":\"99\",\"signalKey\":\"other\"}");
            assertEquals(1, timeouts.size());
        } finally {
            manager.stopHeartBeat();
        }
    }

    @Test
    public void aFrameWithoutOpTypeIsSkippedAndReportsNoTimeout() {
        final List<String> timeouts = new ArrayList<>();
        HeartBeatManager manager = HeartBeatManager.getInstance();
        if (!EventBus.getDefault().isRegistered(manager)) {
            manager.startHeartBeat();
        }
        manager.regObserver(timeouts::add);
        try {
            receive("{\"signalKey\":\"s3\"}");
            assertEquals(0, timeouts.size());
        } finally {
            manager.stopHeartBeat();
        }
    }

    @Test
    public void aGameReconnectWithEmptyFromAndToAsInItsSampleIsRead() {
        Msg95 msg95 = Msg95.objectFromData("{\"model\":\"chessGame\",\"opType\":\"TableSite\",\"data\":{\"tableId\":\"123\","
                + "\"whiteId\":610063,\"blackId\":610061,\"fen\":\"\",\"from\":\"\",\"to\":\"\",\"gameStatus\":\"gaming\"}}");
        assertEquals(0, msg95.getData().getFrom());
        assertEquals(0, msg95.getData().getTo());
        assertEquals(610063, msg95.getData().getWhiteId());
    }

    private static void receive(String json) {
        EventBus.getDefault().post(NettyReceiveEvent.newInstance(json));
        waitMainLooper(500);
    }

    private static NettyMessage parse(String json) throws Exception {
        AtomicReference<NettyMessage> result = new AtomicReference<>();
        NettyMsgParser.getInstance().parse(json).subscribe(result::set);
        long end = System.currentTimeMillis() + 5000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            waitMainLooper(10);
        }
        assertTrue("no message parsed", result.get() != null);
        return result.get();
    }

    private static void waitMainLooper(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
