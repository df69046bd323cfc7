package com.fenlerio.biz.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlerio.utils.ChessBoardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The find-the-square drill: the three slots show the next squares, a touch on the asked square
 * (named as BoardTouchUtil names it) moves the queue on, a touch off the board names nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PractisePresenterTest {

    private final String[] slots = new String[3];

    @Test
    public void aTouchOnTheAskedSquareMovesToTheNextOne() throws Exception {
        PractisePresenter presenter = new PractisePresenter(new View());
        presenter.start();
        long end = System.currentTimeMillis() + 5000;
        while (slots[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String second = slots[1];
        int touched = ChessBoardUtil.str2Square(slots[0]);
        assertEquals(slots[0], BoardTouchUtil.pos2Str(touched));
        assertEquals("", BoardTouchUtil.pos2Str(-1));
        assertNotEquals(slots[0], slots[1]);

        presenter.nextQuestion();
        assertEquals(second, slots[0]);
    }

    private class View implements PractiseContract.IPractiseView {
        @Override
        public void setPresenter(PractiseContract.IPractisePresenter presenter) {
        }

        @Override
        public void setIvFirst(String url) {
            slots[0] = url;
        }

        @Override
        public void setIvSecond(String url) {
            slots[1] = url;
        }

        @Override
        public void setIvThird(String url) {
            slots[2] = url;
        }

        @Override
        public void onTouchSucceed() {
        }

        @Override
        public void onTouchFailed() {
        }
    }
}
