package com.fenlerio.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A saved game opens for analysis: players in the title, moves stepped back and forward, the
 * analysis view opened with the engine's evaluations of the main line on its chart.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisChessTest {

    @Test
    public void aSavedGameIsSteppedThroughAndAnalysed() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalysisChessActivity2.class)
                .putExtra("ravilName", "Ben(黑)").putExtra("color", "1").putExtra("chipId", "231")
                .putExtra("fen", "").putExtra("manualContext", "1. e4 e5 2. Nf3");
        ActivityController<AnalysisChessActivity2> controller = Robolectric.buildActivity(AnalysisChessActivity2.class, intent).setup();
        AnalysisChessActivity2 activity = controller.get();
        Field f = AnalysisChessActivity2.class.getDeclaredField("ctrl");
        f.setAccessible(true);
        DroidChessController ctrl = (DroidChessController) f.get(activity);
        try {
            assertEquals("Anna(白) vs Ben(黑)", ((TextView) activity.findViewById(R.id.analysisTitle)).getText().toString());
            // the game opens at its start; redo and undo step along it
            activity.findViewById(R.id.redoImageView).performClick();
            activity.findViewById(R.id.redoImageView).performClick();
            assertTrue(ctrl.getFEN().startsWith("rnbqkbnr/pppp1ppp/8/4p3/4P3/8/PPPP1PPP/RNBQKBNR w"));
            activity.findViewById(R.id.undoImageView).performClick();
            assertTrue(ctrl.getFEN().startsWith("rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b"));

            Flows.settleUntil(3000, () -> false); // the evaluations of the positions shown
            activity.findViewById(R.id.analysisImageView).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.analysisLayout).getVisibility());
            // the engine's evaluation (side to move) of each position of the main line reaches the chart
            Field list = AnalysisChessActivity2.class.getDeclaredField("analysisList");
            Field data = AnalysisChessActivity2.class.getDeclaredField("data");
            list.setAccessible(true);
            data.setAccessible(true);
            List<?> evaluations = (List<?>) list.get(activity);
            assertTrue(Flows.settleUntil(20000, () -> evaluations.size() == 3));
            assertTrue(evaluations.toString(), Float.parseFloat((String) evaluations.get(0)) > 0
                    && Float.parseFloat((String) evaluations.get(1)) < 0 && Float.parseFloat((String) evaluations.get(2)) > 0);
            assertNotNull(data.get(activity));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
