package com.fenlerio.biz.match;

import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.player;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.read;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.fenlerio.biz.game.school_class_game.vp.SchoolClassGameAct;
import com.fenlerio.biz.game.school_class_game.vp.enums.UserIdentity;
import com.fenlerio.biz.match.round_robin_match.detail.vp.RRMatchDetailAct;
import com.fenlerio.biz.match.round_robin_match.detail.vp.fragments.RRMatchDetailListFrag;
import com.fenlerio.biz.match.round_robin_match.list.vp.RoundRobinMatchAct;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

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
 * In a round-robin match pupil1 invites the rival of a pairing from its row (op 31 reaches him),
 * the rival refuses (36) and pupil1 is told (37); the row of a game being played opens it to watch.
 * The match list's row names its tiebreak rule.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundRobinInviteTest {

    @After
    public void stop() {
        Flows.stopNetty();
    }

    @Test
    public void anInviteReachesTheRivalAndHisRefusalComesBack() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
        try (Socket rival = player(102)) {

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RRMatchDetailAct.class)
                    .putExtra("key_matchid", "301").putExtra("key_match_name", "Spring round robin");
            RRMatchDetailAct activity = Robolectric.buildActivity(RRMatchDetailAct.class, intent).setup().visible().get();
            RRMatchDetailListFrag list = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof RRMatchDetailListFrag) {
                    list = (RRMatchDetailListFrag) f;
                }
            }
            // the list's state icon: Anna - Ben (both online) invites, Ben - Cleo (being played) is watched
            Field f = RRMatchDetailListFrag.class.getDeclaredField("mAdapter");
            f.setAccessible(true);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) f.get(list);
            assertTrue(Flows.settleUntil(5000, () -> adapter.getData().size() == 3));
            View state = activity.findViewById(R.id.iv_irrmdl_state);
            adapter.getOnItemChildClickListener().onItemChildClick(adapter, state, 0);
            JSONObject invite = read(rival, 31);
            assertEquals("101", invite.getString("rivalId"));
            assertEquals("311", invite.getString("matchDetailId"));

            send(rival, "{\"opType\":\"36\",\"interface\":\"match\",\"userId\":\"102\",\"rivalId\":\"101\",\"code\":\"311\"}");
            // told with utilcode's ToastUtils: a toast with its own view
            assertTrue(Flows.settleUntil(10000, () -> ShadowToast.getLatestToast() != null
                    && Flows.shows(ShadowToast.getLatestToast().getView(), "对方拒绝了您的对战请求")));

            Thread.sleep(600);
            adapter.getOnItemChildClickListener().onItemChildClick(adapter, state, 2);
            Intent watch = Flows.nextStarted(10000);
            assertEquals(SchoolClassGameAct.class.getName(), watch.getComponent().getClassName());
            assertEquals(UserIdentity.SPECTATOR, watch.getSerializableExtra("game_type"));
            // the screen is not opened here: let later tests open it again
            SchoolClassGameAct.IS_ACTIVITY_CREATED = false;
        }
    }

    @Test
    public void theMatchListsRowNamesItsTiebreak() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        RoundRobinMatchAct activity = Robolectric.buildActivity(RoundRobinMatchAct.class).setup().visible().get();
        assertTrue(Flows.settleUntil(5000, () -> activity.findViewById(R.id.tv_irrm_break) != null
                && "破同分规则: 对手分".contentEquals(((TextView) activity.findViewById(R.id.tv_irrm_break)).getText())));
    }
}
