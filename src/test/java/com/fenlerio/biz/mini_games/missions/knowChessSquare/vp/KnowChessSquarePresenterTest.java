package com.fenlerio.biz.mini_games.missions.knowChessSquare.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlerio.utils.ChessBoardUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The square-naming mission from its generated questions to its result: fifteen different squares
 * are asked, the hint points at the asked square, and the pass reports the wrong answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KnowChessSquarePresenterTest {

    private final List<String> asked = new ArrayList<>();
    private int passedWithWrong = -1;

    @Test
    public void fifteenSquaresAreAskedUntilTheMissionIsPassed() throws Exception {
        KnowChessSquarePresenter presenter = new KnowChessSquarePresenter(new View());
        presenter.start();
        long end = System.currentTimeMillis() + 5000;
        while (asked.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String first = asked.get(0);
        assertEquals(ChessBoardUtil.str2Square(first), presenter.notice(first));
        presenter.addWrongAnswerNum();
        while (!presenter.isMissionClear()) {
            presenter.addCorrectAnswerNum();
            presenter.nextQuestion();
        }

        assertEquals(16, asked.size());
        assertEquals("", asked.get(15));
        assertEquals(15, new HashSet<>(asked.subList(0, 15)).size());
        for (String square : asked.subList(0, 15)) {
            assertTrue(square, square.matches("[a-h][1-8]"));
        }
        assertEquals(15, presenter.getCurrCorrectNums());
        assertEquals(1, passedWithWrong);
    }

    private class View implements KnowChessSquareContract.KnowChessSquareView {
        @Override
        public void setPresenter(KnowChessSquareContract.KnowChessSquarePresenter presenter) {
        }

        @Override
        public void setQuestionText(String s) {
            asked.add(s);
        }

        @Override
        public void onMissionPassed(int wrongNums) {
            passedWithWrong = wrongNums;
        }

        @Override
        public void onTouchCorrect(int s) {
        }

        @Override
        public void onTouchWrong(int s) {
        }

        @Override
        public void reStartMission() {
        }

        @Override
        public void paintSquareCorrectColor(int s) {
        }

        @Override
        public void paintSquareWrongColor(int s) {
        }

        @Override
        public void paintSquareNotice(int s) {
        }
    }
}
