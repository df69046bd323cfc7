package com.fenlerio.controls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullRefreshTest {

    /** A finger drag from (x0, y0) to (x1, y1) in a few steps, then lifted. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static <T extends PullLayout> T host(Activity activity, T layout) {
        layout.addView(new View(activity), new FrameLayout.LayoutParams(-1, -1));
        // The content child is taken when inflation finishes, as from a layout file.
        layout.onFinishInflate();
        activity.setContentView(layout, new ViewGroup.LayoutParams(400, 800));
        return layout;
    }

    @Test
    public void pullFarEnoughRefreshesAndShortPullDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullUpRefreshView view = host(activity, new PullUpRefreshView(activity));
        final int[] calls = new int[2];
        view.setOnHeaderRefreshListener(new PullUpRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullUpRefreshView v) {
                calls[0]++;
            }
        });
        view.setOnFooterRefreshListener(new PullUpRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullUpRefreshView v) {
                calls[1]++;
            }
        });
        float need = 2 * view.threshold(true);

        drag(view, 100, 100, 100, 100 + need / 2);
        assertEquals(0, calls[0]);
        assertEquals(PullLayout.IDLE, view.getState());

        drag(view, 100, 100, 100, 100 + need + 40);
        assertEquals(1, calls[0]);
        assertEquals(PullLayout.REFRESHING, view.getState());
        // While refreshing a second pull does nothing, until the screen says it is done.
        drag(view, 100, 100, 100, 100 + need + 40);
        assertEquals(1, calls[0]);
        view.onHeaderRefreshComplete("now");
        assertEquals(PullLayout.IDLE, view.getState());

        drag(view, 100, 700, 100, 700 - need - 40);
        assertEquals(1, calls[1]);
    }

    @Test
    public void horizontalPullsCallTheirSideAndOnlyWhenEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalRefreshLayout layout = host(activity, new HorizontalRefreshLayout(activity));
        layout.setRefreshMode(0);
        final StringBuilder states = new StringBuilder();
        layout.setRefreshHeader(header(activity, states), 0);
        layout.setRefreshHeader(header(activity, states), 1);
        final StringBuilder calls = new StringBuilder();
        layout.setRefreshCallback(new RefreshCallBack() {
            @Override
            public void onLeftRefreshing() {
                calls.append('L');
            }

            @Override
            public void onRightRefreshing() {
                calls.append('R');
            }
        });
        float need = 2 * layout.threshold(true) + 40;

        layout.setEnable(false);
        drag(layout, 50, 300, 50 + need, 300);
        assertEquals("", calls.toString());

        layout.setEnable(true);
        drag(layout, 50, 300, 50 + need, 300);
        layout.onRefreshComplete();
        drag(layout, 350, 300, 350 - need, 300);
        assertEquals("LR", calls.toString());
        // Each side's header is told of the start, the drag, the release point and the refresh.
        assertEquals("SDRF", states.toString().replaceAll("D+", "D").substring(0, 4));
    }

    private static RefreshHeader header(final Activity activity, final StringBuilder states) {
        return new RefreshHeader() {
            public void onDragging(float distance, float progress, View v) { states.append('D'); }
            public void onStart(int type, View v) { states.append('S'); }
            public void onReadyToRelease(View v) { states.append('R'); }
            public void onRefreshing(View v) { states.append('F'); }
            public View getView(ViewGroup parent) { return new android.widget.TextView(activity); }
        };
    }
}
