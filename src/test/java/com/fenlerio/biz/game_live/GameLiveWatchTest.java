package com.fenlerio.biz.game_live;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenlerio.biz.game_live.gameLiveDetail.live.vp.GameLiveDetailActivity;
import com.fenlerio.biz.game_live.gameLiveMain.vp.activity.GameLiveMainActivity;
import com.fenlerio.biz.game_live.gameLiveRounds.vp.GameLiveRoundsActivity;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live main screen has a page per round; a live board is watched over the long connection
 * (op 301, then 302 with the game and 306 with the next moves); a room that the server doesn't know
 * is refused (303).
 */
@RunWith(RobolectricTestRunner.class)
public class GameLiveWatchTest {

    @Before
    public void login() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
    }

    @After
    public void stop() {
        Flows.stopNetty();
    }

    private static GameLiveDetailActivity watch(String roomId) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), GameLiveDetailActivity.class)
                .putExtra("key_room_id", roomId);
        return Robolectric.buildActivity(GameLiveDetailActivity.class, intent).setup().get();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void theBoardFollowsTheLiveGame() throws Exception {
        GameLiveDetailActivity activity = watch("501");
        TextView header = (TextView) field(activity, "mTvHeader");
        DroidChessController ctrl = (DroidChessController) field(activity, "ctrl");
        assertTrue(Flows.settleUntil(10000, () -> "City league board 1".contentEquals(header.getText())));
        assertTrue(Flows.settleUntil(10000, () -> ctrl.getPGN(false).contains("Re1 b5")));
    }

    @Test
    public void theMainScreenHasAPagePerRound() throws Exception {
        GameLiveMainActivity main = Robolectric.buildActivity(GameLiveMainActivity.class).setup().get();
        ViewPager pager = (ViewPager) field(main, "mViewPager");
        assertTrue(Flows.settleUntil(10000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1
                && "Round 1".contentEquals(pager.getAdapter().getPageTitle(0))));
    }

    @Test
    public void aRoundsGameNamesEachPlayersOwnColour() throws Exception {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), GameLiveRoundsActivity.class)
                .putExtra("key_round_id", "1");
        GameLiveRoundsActivity rounds = Robolectric.buildActivity(GameLiveRoundsActivity.class, intent).setup().get();
        View list = rounds.findViewById(R.id.rv_aglr);
        // Anna has white (color 0), so Ben, her opponent, has black
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(list, "Anna(白) 0")));
        assertTrue(Flows.shows(list, "Ben(黑) 0"));
    }

    @Test
    public void anUnknownRoomIsRefused() throws Exception {
        watch("999");
        assertTrue(Flows.settleUntil(10000, () -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
