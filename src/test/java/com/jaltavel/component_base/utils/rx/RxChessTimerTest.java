package com.jaltavel.component_base.utils.rx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class RxChessTimerTest {

    private final TestScheduler clock = new TestScheduler();
    private final List<String> heard = new ArrayList<>();

    @After
    public void tearDown() {
        RxChessTimer.getInstance().stop();
        RxJavaPlugins.reset();
    }

    @Test
    public void onlyTheSideToMoveLosesTimeTheMoverGetsTheIncrementAndZeroIsATimeout() {
        RxChessTimer timer = heardTimer();
        timer.sync(RxChessTimer.Turn.WHITE, 2500, 1500, 10000);
        timer.start();
        tick();
        // White has moved: black is to move and white is credited the increment.
        timer.switchTurn(RxChessTimer.Turn.BLACK);
        tick();
        tick();

        assertEquals(List.of("sync WHITE", "tik 1500/1500", "tik 11500/500", "timeout 11500/0"), heard);
    }

    @Test
    public void startingAgainAfterAPauseStillTakesOneSecondATick() {
        RxChessTimer timer = heardTimer();
        timer.sync(RxChessTimer.Turn.WHITE, 5000, 5000, 0);
        timer.start();
        tick();
        timer.pause();
        timer.start();
        tick();

        assertEquals(List.of("sync WHITE", "tik 4000/5000", "tik 3000/5000"), heard);
    }

    /** The timer on the test clock, each event it reports written to heard. */
    private RxChessTimer heardTimer() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxChessTimer timer = RxChessTimer.getInstance();
        timer.setListener(new RxChessTimer.Listener() {
            @Override
            public void onTik(RxChessTimer.TimeBO t) {
                heard.add("tik " + t.getWtime() + "/" + t.getBtime());
            }

            @Override
            public void onTimeout(RxChessTimer.TimeBO t) {
                heard.add("timeout " + t.getWtime() + "/" + t.getBtime());
            }

            @Override
            public void onSync(RxChessTimer.Turn turn, RxChessTimer.TimeBO t) {
                heard.add("sync " + turn);
            }
        });
        return timer;
    }

    private void tick() {
        shadowOf(Looper.getMainLooper()).idle();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
