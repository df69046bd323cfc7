package com.fenlerio.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerio.chess.AnalysisChessActivity2;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * S16: the pupil's saved games come from the server; tapping one opens it on the analysis board.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedGamesTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void savedGameOpensOnTheAnalysisBoard() throws Exception {
        Flows.loginPupil();
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ListView games = activity.findViewById(R.id.chessManualListView);
        assertTrue(Flows.settleUntil(5000, () -> games.getChildCount() == 2));
        games.getChildAt(0).findViewById(R.id.imageViewManualItem).performClick();

        Intent intent = Flows.nextStarted(1000);
        assertEquals("1. d4 d5 2. c4 e6 3. Nc3 Nf6", intent.getStringExtra("manualContext"));
        AnalysisChessActivity2 board = Robolectric.buildActivity(AnalysisChessActivity2.class, intent).setup().get();
        assertEquals("Anna vs Ben", ((TextView) board.findViewById(R.id.analysisTitle)).getText().toString());
    }
}
