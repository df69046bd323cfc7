package com.fenlerio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.collection.ArrayMap;

import com.fenlerio.entity.TikuInfo;
import com.fenlerio.entity.XiTiInfo;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The old pupil homework screens read what these services keep: a homework's exercises
 * (HttpService, for StudentXItiActivity and WorkXitiChessActivity) and the starred key problems
 * (KeyProblemListService, for ChessManualActivity), loaded from the game server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeworkServicesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static <T> T await(Callable<T> read) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            T value = read.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void aHomeworksExercisesAndAStarredProblemAreKeptForTheBoards() throws Exception {
        HttpService service = Robolectric.setupService(HttpService.class);
        service.onHandleIntent(new Intent().putExtra("HW_ID", "201").putExtra("STU_ID", "101"));
        final ShareUtils share = new ShareUtils(service);
        XiTiInfo second = await(() -> share.getEntryForShare("XiTiInfo1", XiTiInfo.class));
        assertNotNull(second);
        assertEquals("212", second.getRel_id());
        assertEquals("4k3/8/8/8/8/8/3q4/3RK3 w - - 0 1", second.getFen());
        assertEquals("1.Rxd2", second.getPgn());

        // star question 211 the way WorkXitiChessActivity does, then load the key problems
        ArrayMap<String, String> star = new ArrayMap<>();
        star.put("relId", "211");
        final boolean[] starred = {false};
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new HttpPostTask.HttpTaskHandler() {
            @Override public void taskSuccessful(String result) { starred[0] = true; }
            @Override public void taskFailed(int error, String msg) { }
            @Override public void progressUpdate(long total, long current) { }
            @Override public void taskCancel() { }
        });
        task.post(service.getString(com.fenlerio.zysj.R.string.server_url) + "homework/addKeyProblem.do", star, null);
        assertNotNull(await(() -> starred[0] ? Boolean.TRUE : null));

        KeyProblemListService keyProblems = Robolectric.setupService(KeyProblemListService.class);
        keyProblems.onStartCommand(new Intent(), 0, 1);
        TikuInfo first = await(() -> share.getEntryForShare("TikuInfo1", TikuInfo.class));
        assertNotNull(first);
        assertEquals("211", first.getRel_id());
        assertEquals("Mate in one", first.getName());
    }
}
