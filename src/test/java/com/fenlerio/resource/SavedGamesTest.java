package com.fenlerio.resource;

import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.player;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.read;
import static com.fenlerio.biz.game.school_class_game.SchoolGameTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlerio.adapter.ChessManualAdapter;
import com.fenlerio.biz.game.school_class_game.SchoolGameTest;
import com.fenlerio.chess.AnalysisChessActivity2;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.utils.BrowsePictureActivity;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The pupil's saved games come from the server; tapping one opens it on the analysis board. A
 * game won on the long connection is among the winner's own games, kept by the 胜 filter, with every
 * move and the rival's name. A later page adds its games once, and a game's picture loads from the server.
 * A picture opens from the files folder by its name.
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

    @Test
    public void aLaterPageAddsItsGamesOnce() throws Exception {
        Flows.loginPupil();
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ListView games = activity.findViewById(R.id.chessManualListView);
        ChessManualAdapter all = (ChessManualAdapter) games.getAdapter();
        assertTrue(Flows.settleUntil(5000, () -> all.getCount() > 0));
        int first = all.getCount();
        // the next page as the activity appends it
        all.addData(new JSONArray("[{\"id\":233,\"user_id\":101,\"rival_name\":\"Cleo\",\"is_win\":\"1\"}]"));
        assertEquals(first + 1, all.getCount());
    }

    @Test
    public void aGamesPictureLoadsFromTheServer() throws Exception {
        Flows.loginPupil();
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ListView games = activity.findViewById(R.id.chessManualListView);
        ChessManualAdapter all = (ChessManualAdapter) games.getAdapter();
        all.setData(new JSONArray("[{\"id\":233,\"user_id\":101,\"rival_name\":\"Cleo\",\"is_win\":\"1\",\"img\":\"avatar/103.png\"}]"));
        ImageView head = all.getView(0, null, games).findViewById(R.id.imageUserHead);
        assertTrue(Flows.settleUntil(5000, () -> Shadows.shadowOf(head.getDrawable()).getCreatedFromResId() == -1));
    }

    @Test
    public void aFinishedGameIsAmongTheWinnersOwnWonGamesWithAllItsMoves() throws Exception {
        Flows.login("pupil2");
        try (Socket white = player(102); Socket black = player(103)) {
            String tableId = SchoolGameTest.threeMoves(white, black, "saved");
            send(black, "{\"opType\":\"25\",\"tableId\":\"" + tableId + "\",\"userId\":\"103\",\"result\":\"1\"}");
            read(white, 22);
        }
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ListView games = activity.findViewById(R.id.chessManualListView);
        assertTrue(Flows.settleUntil(5000, () -> games.getChildCount() > 0));
        ((Spinner) activity.findViewById(R.id.spinnerChessManual)).setSelection(1);
        ChessManualAdapter won = (ChessManualAdapter) games.getAdapter();
        assertTrue(Flows.settleUntil(2000, () -> won.getCount() > 0));
        boolean found = false;
        for (int i = 0; i < won.getCount(); i++) {
            JSONObject g = won.getItem(i);
            assertEquals("102", g.getString("user_id"));
            assertEquals("1", g.getString("is_win"));
            found |= g.getString("chip").equals("e4 e5 Nf3") && g.getString("rival_name").equals("Cleo");
        }
        assertTrue(found);
    }

    @Test
    public void aPictureOpensFromTheFilesFolder() throws Exception {
        BrowsePictureActivity activity = Robolectric.buildActivity(BrowsePictureActivity.class,
                new Intent().putExtra("fileName", "board")).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.browseImageView)).getDrawable()).getBitmap();
        assertEquals(activity.getString(R.string.files_path) + "/img/board.png", Shadows.shadowOf(shown).getCreatedFromPath());
    }
}
