package com.fenlerio.chess;

import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.player;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.read;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenlerio.biz.global_dialog.vp.GlobalDialogAct;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The old game screen: pupil1 (in the app) and pupil2 (a plain socket) are paired, the game
 * opens in GamePlayActivity with the app's op 3, pupil2 resigns and the app shows the result with
 * pupil1's score and gain (op 22 carries each side's saved game).
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    @After
    public void stop() {
        Flows.stopNetty();
    }

    @Test
    public void aResignedGameShowsTheScore() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Flows.startNetty();
        try (Socket rival = player(102)) {
            for (String query : new String[]{"userId=102&color=1", "userId=101"}) {
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/ChessCoachService/gameroom/"
                        + "matchingGame.do?minite=3&second=10&roomId=old1&" + query).openConnection();
                assertEquals(200, c.getResponseCode());
            }
            String tableId = read(rival, 3).getString("tableId");
            Intent dialog = Flows.nextStarted(10000);
            assertEquals(GlobalDialogAct.class.getName(), dialog.getComponent().getClassName());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)
                    .putExtra("gameBeginNettyInfo", dialog.getStringExtra("KEY_JSON"));
            Robolectric.buildActivity(GamePlayActivity.class, intent).setup();

            send(rival, "{\"opType\":\"25\",\"tableId\":\"" + tableId + "\",\"userId\":\"102\",\"event\":\"LOSE\",\"state\":\"1\"}");
            read(rival, 22);
            assertTrue(Flows.settleUntil(10000, () -> {
                TextView score = ShadowDialog.getLatestDialog() == null ? null
                        : ShadowDialog.getLatestDialog().findViewById(R.id.ScoreDialogContext);
                return score != null && score.isShown() && score.getText().toString().endsWith(" +8");
            }));
        }
    }
}
