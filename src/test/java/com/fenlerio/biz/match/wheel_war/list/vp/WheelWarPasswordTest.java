package com.fenlerio.biz.match.wheel_war.list.vp;

import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.player;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.read;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenlerio.biz.game.wheel.game.vp.WheelGameActivity;
import com.fenlerio.biz.game.wheel.list.model.WheelGameListModel;
import com.fenlerio.biz.game.wheel.list.vp.WheelGameListActivity;
import com.fenlerio.biz.global_dialog.vp.GlobalDialogAct;
import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.biz.match.wheel_war.look_list.vp.WheelWarLookListAct;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessBoardPlayTest;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.match.RoundRobinDetailListResp;

import java.lang.reflect.Field;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Entering a simultaneous-game room with a password: a too short one is refused before
 * sending, a wrong one by the server, and the pupil is told why. A room's Look opens its watch
 * list, where a game being played is watched; entering it opens the list that waits for the coach
 * (the logged-in pupil's coach's games, entered under his own id), whose op 221 opens the board,
 * where only legal moves go out to the coach, each once.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelWarPasswordTest {

    @After
    public void stop() {
        Flows.stopNetty();
    }

    @Test
    public void aWrongRoomPasswordIsRefused() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        WheelWarListAct activity = Robolectric.buildActivity(WheelWarListAct.class).setup().get();
        Field f = WheelWarListAct.class.getDeclaredField("presenter");
        f.setAccessible(true);
        WheelWarListPresenter presenter = (WheelWarListPresenter) f.get(activity);

        assertFalse(presenter.validateInput("123").vaild);
        presenter.enterMatch("601", "123456");
        // the screen tells it with utilcode's ToastUtils: a toast with its own view
        assertTrue(Flows.settleUntil(5000, () -> ShadowToast.getLatestToast() != null
                && Flows.shows(ShadowToast.getLatestToast().getView(), "进入比赛失败: 密码错误")));
    }

    @Test
    public void aPupilEntersTheWheelGameOfAnOnlineCoach() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        try (Socket coach = player(100)) {
            WheelGameListActivity waiting = Robolectric.buildActivity(WheelGameListActivity.class).setup().get();
            RecyclerView list = waiting.findViewById(R.id.rv_agwl);
            assertTrue(Flows.settleUntil(5000, () -> Flows.shows(list, "match_name: Coach simul")));
            Thread.sleep(1100);
            list.getLayoutManager().findViewByPosition(0).performClick();
            // the server's 200 is an entry: the screen waits for the coach, and tells of no failure
            Field f = WheelGameListActivity.class.getDeclaredField("timeoutDisposable");
            f.setAccessible(true);
            assertTrue(Flows.settleUntil(5000, () -> {
                try {
                    return f.get(waiting) != null;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
            assertEquals(null, ShadowToast.getLatestToast());
        }
    }

    @Test
    public void theWaitingListAsksForTheLoggedInPupilsCoachsGames() throws Exception {
        StubServer.start();
        Flows.login("pupil2");
        WheelGameListActivity waiting = Robolectric.buildActivity(WheelGameListActivity.class).setup().get();
        RecyclerView list = waiting.findViewById(R.id.rv_agwl);
        assertTrue(Flows.settleUntil(5000, () -> Flows.shows(list, "match_name: Coach simul")));
    }

    @Test
    public void aPupilEntersAWheelGameUnderHisOwnId() throws Exception {
        StubServer.start();
        String pupil = Flows.login("pupil2").getUserId();
        String[] asked = new String[1];
        HomeworkLogin.engineWith(chain -> {
            if (chain.request().url().encodedPath().endsWith("match/startWheelMatchStudent.do")) {
                asked[0] = chain.request().url().queryParameter("user_id");
            }
            return chain.proceed(chain.request());
        });
        Object[] answer = new Object[1];
        new WheelGameListModel().studentEnter("601").subscribe(r -> answer[0] = r, e -> answer[0] = e);
        assertTrue(Flows.settleUntil(5000, () -> answer[0] != null));
        assertEquals(pupil, asked[0]);
    }

    @Test
    public void aGameOfTheWatchListIsWatched() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WheelWarLookListAct.class)
                .putExtra("key_match_id", "301").putExtra("key_match_title", "Coach simul");
        WheelWarLookListAct list = Robolectric.buildActivity(WheelWarLookListAct.class, open).setup().get();
        Field f = WheelWarLookListAct.class.getDeclaredField("mAdapter");
        f.setAccessible(true);
        BaseQuickAdapter<RoundRobinDetailListResp.DataBean.DatasBean, ?> adapter =
                (BaseQuickAdapter<RoundRobinDetailListResp.DataBean.DatasBean, ?>) f.get(list);
        assertTrue(Flows.settleUntil(5000, () -> adapter.getData().size() == 3));
        // the third row (Ben and Cleo) is being played: its look icon asks to watch its table
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, list.findViewById(R.id.iv_irrmdl_state), 2);
        Intent watch = Flows.nextStarted(5000);
        assertEquals(GlobalDialogAct.class.getName(), watch.getComponent().getClassName());
        JSONObject start = new JSONObject(watch.getStringExtra("KEY_JSON"));
        assertEquals("LOOKER", start.getString("iden"));
        assertEquals(adapter.getItem(2).getTableId(), start.getString("tableId"));
    }

    @Test
    public void anEnteredRoomLeadsToTheCoachsBoard() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
        try (Socket coach = player(100)) {

            WheelWarListAct rooms = Robolectric.buildActivity(WheelWarListAct.class).setup().get();
            Field f = WheelWarListAct.class.getDeclaredField("mAdapter");
            f.setAccessible(true);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) f.get(rooms);
            assertTrue(Flows.settleUntil(5000, () -> adapter.getData().size() == 1));
            View look = rooms.findViewById(R.id.tv_iwwl_look);
            adapter.getOnItemChildClickListener().onItemChildClick(adapter, look, 0);
            Intent watch = Flows.nextStarted(2000);
            assertEquals(WheelWarLookListAct.class.getName(), watch.getComponent().getClassName());
            assertEquals("301", watch.getStringExtra("key_match_id"));

            Thread.sleep(600);
            adapter.getOnItemChildClickListener().onItemChildClick(adapter, rooms.findViewById(R.id.tv_iwwl_join), 0);
            Intent waiting = Flows.nextStarted(5000);
            assertEquals(WheelGameListActivity.class.getName(), waiting.getComponent().getClassName());
            Robolectric.buildActivity(WheelGameListActivity.class, waiting).setup();

            send(coach, "{\"opType\":\"221\",\"userId\":\"101\",\"tableId\":\"701\",\"color\":1,\"matchNo\":\"1\","
                    + "\"teacherId\":\"100\",\"title\":\"Coach simul\"}");
            Intent game = Flows.nextStarted(5000);
            assertEquals(WheelGameActivity.class.getName(), game.getComponent().getClassName());
            WheelGameActivity board = Robolectric.buildActivity(WheelGameActivity.class, game).setup().get();

            // the pupil (white) touches e2-e5 (illegal), then e2-e4; the coach answers e7-e5, then Nf3
            ChessBoardPlay cb = board.findViewById(R.id.cb_agw);
            for (String square : new String[]{"e2", "e5", "e2", "e4"}) {
                cb.dispatchTouchEvent(ChessBoardPlayTest.touch(cb, square));
            }
            JSONObject move = read(coach, 225);
            assertEquals(12, move.getInt("from"));
            assertEquals(28, move.getInt("to"));
            send(coach, "{\"opType\":\"204\",\"userId\":\"101\",\"tableId\":\"701\",\"matchNo\":\"1\",\"from\":52,"
                    + "\"to\":36,\"piece\":\"p\",\"event\":\"AUTOMOVE\"}");
            assertTrue(Flows.settleUntil(5000, () -> "p".equals(cb.getPiece(36))));
            for (String square : new String[]{"g1", "f3"}) {
                cb.dispatchTouchEvent(ChessBoardPlayTest.touch(cb, square));
            }
            // the frame after e2-e4 is Nf3: each move goes out once
            assertEquals(6, read(coach, -1).getInt("from"));
        }
    }
}
