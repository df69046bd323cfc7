package com.fenlerio.biz.game.gameHall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.fenlerio.biz.game.gameHall.vp.ChessHallActivity;
import com.fenlerio.chess.PlayingChessActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game hall lets a pupil whose membership has run out no further than the server's notice
 * (getStudentInfo gate), while the game against the computer needs none.
 */
@RunWith(RobolectricTestRunner.class)
public class ChessHallTest {

    @Test
    public void anExpiredPupilIsStoppedAtTheSchoolGamesButPlaysTheComputer() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        ChessHallActivity hall = Robolectric.buildActivity(ChessHallActivity.class).setup().get();

        hall.findViewById(R.id.iv_agh_school).performClick();
        assertTrue(Flows.settleUntil(5000, () -> ShadowDialog.getLatestDialog() != null));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(Flows.shows(notice.getWindow().getDecorView(), "您的会员已过期，请到pc端进行续费"));

        hall.findViewById(R.id.iv_agh_ai).performClick();
        Intent next = Flows.nextStarted(2000);
        assertEquals(PlayingChessActivity.class.getName(), next.getComponent().getClassName());
    }
}
