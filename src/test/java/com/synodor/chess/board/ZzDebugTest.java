package com.synodor.chess.board;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZzDebugTest {
    @Test
    public void t() throws Exception {
        java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("pgn");
        System.out.println("DBG asset bytes " + in.available());
        System.out.println("DBG list " + java.util.Arrays.toString(RuntimeEnvironment.getApplication().getAssets().list("")));
    }
}
