package com.fenlerio.biz.scientific_trainning.highTech.detail.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.biz.scientific_trainning.highTech.home.vp.HighTechHomeActivity;
import com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.detail.vp.HighTechKMDetailActivity;
import com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.list.vp.HighTechKeyPointActivity;
import com.fenlerio.biz.scientific_trainning.highTech.select.activity.model.HighTechSelectModel;
import com.fenlerio.biz.scientific_trainning.highTech.select.activity.vp.HighTechSelectActivity;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechChapterResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A high-tech chapter from the stand-in (a mate in one) is played on the board: the mate is
 * judged right; after a restart a quiet move is judged wrong. From the high-tech home, with the tabs
 * that the stand-in opens: a tab's chapters, a wrong answer there, the continue card and the role's
 * mistakes with their detail.
 */
@RunWith(RobolectricTestRunner.class)
public class HighTechDetailActivityTest {

    private static void touch(ChessBoardPlay board, String square) {
        int sq = TextIO.getSquare(square);
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                (sq & 7) * board.sqSize + board.sqSize / 2f, (7 - (sq >> 3)) * board.sqSize + board.sqSize / 2f, 0));
    }

    @Test
    public void theMateIsRightAQuietMoveIsWrong() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        ScientificRoleEntity role = new ScientificRoleEntity();
        role.setRoleId("101");
        role.setUserId("101");
        role.save();

        HighTechDetailActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), 1, HighTechType.KILL_THE_KING, 1, 1);
        HighTechDetailActivity detail = Robolectric.buildActivity(HighTechDetailActivity.class, Flows.nextStarted(1000))
                .setup().get();
        assertTrue(Flows.settleUntil(8000, () -> Flows.shows(detail.mTvSubTitle, "第1关 白先 Back rank")));

        touch(detail.board, "d1");
        touch(detail.board, "d8");
        assertTrue(Flows.settleUntil(5000, () -> "恭喜你,做对了!".equals(ShadowToast.getTextOfLatestToast())));

        detail.findViewById(R.id.iv_ahtd_right2).performClick();
        Flows.settleUntil(1000, () -> false);
        touch(detail.board, "d1");
        touch(detail.board, "d7");
        assertTrue(Flows.settleUntil(5000, () -> "很遗憾,做错了!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("R", detail.board.getPiece(TextIO.getSquare("d7")));

        // the engine's reply to the wrong move is not judged: one right and one wrong answer make 50%
        Flows.settleUntil(3000, () -> false);
        HighTechChapterResponse[] chapter = new HighTechChapterResponse[1];
        new HighTechSelectModel().getChapterSchedule(HighTechType.KILL_THE_KING.getTableCode(), 1, 1).subscribe(r -> chapter[0] = r);
        assertTrue(Flows.settleUntil(5000, () -> chapter[0] != null));
        assertEquals(50, chapter[0].getRate());
    }

    /** A tap on the home's tile or the list's row at a position, as the adapter hands it on. */
    private static void tapRow(RecyclerView list, int position) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, list, position);
    }

    @Test
    public void aHomeTileOpensItsScreenOnASecondTapToo() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        HighTechHomeActivity home = Robolectric.buildActivity(HighTechHomeActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rv_ahth);
        int kill = HighTechType.KILL_THE_KING.ordinal();
        assertTrue(Flows.settleUntil(5000, () -> tiles.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) tiles.getAdapter()).getOnItemClickListener() != null
                && tiles.findViewHolderForAdapterPosition(kill) != null));
        for (int tap = 0; tap < 2; tap++) {
            tiles.findViewHolderForAdapterPosition(kill).itemView.performClick();
            assertEquals(HighTechSelectActivity.class.getName(), Flows.nextStarted(1000).getComponent().getClassName());
            Thread.sleep(600); // past the tiles' 500 ms debounce
        }
    }

    @Test
    public void theHomeOpensATabAndTheRolesMistakes() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        ScientificRoleEntity role = new ScientificRoleEntity();
        role.setRoleId("103");
        role.setUserId("101");
        role.save();

        HighTechHomeActivity home = Robolectric.buildActivity(HighTechHomeActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rv_ahth);
        View card = home.findViewById(R.id.rl_ahth_contunue);
        assertTrue(Flows.settleUntil(5000, () -> tiles.getAdapter() != null && card.getVisibility() == View.GONE));
        tapRow(tiles, HighTechType.KILL_THE_KING.ordinal());
        HighTechSelectActivity select = Robolectric.buildActivity(HighTechSelectActivity.class, Flows.nextStarted(1000))
                .setup().get();
        TextView done = select.findViewById(R.id.tv_fhts_done_count);
        assertTrue(Flows.settleUntil(5000, () -> "完成题数: 0".contentEquals(done.getText())));

        select.findViewById(R.id.btn_fhts_start).performClick();
        HighTechDetailActivity detail = Robolectric.buildActivity(HighTechDetailActivity.class, Flows.nextStarted(1000))
                .setup().get();
        assertTrue(Flows.settleUntil(8000, () -> Flows.shows(detail.mTvSubTitle, "第1关 白先 Back rank")));
        touch(detail.board, "d1");
        touch(detail.board, "d7");
        assertTrue(Flows.settleUntil(5000, () -> "很遗憾,做错了!".equals(ShadowToast.getTextOfLatestToast())));

        HighTechHomeActivity again = Robolectric.buildActivity(HighTechHomeActivity.class).setup().get();
        RecyclerView tilesAgain = again.findViewById(R.id.rv_ahth);
        // the card shows before the last training comes: wait for its number
        TextView number = again.findViewById(R.id.tv_ahth_number);
        assertTrue(Flows.settleUntil(5000, () -> again.findViewById(R.id.rl_ahth_contunue).getVisibility() == View.VISIBLE
                && tilesAgain.getAdapter() != null && "第 1 题".contentEquals(number.getText())));
        tapRow(tilesAgain, HighTechType.MISTAKES.ordinal());
        HighTechKeyPointActivity mistakes = Robolectric.buildActivity(HighTechKeyPointActivity.class, Flows.nextStarted(1000))
                .setup().get();
        RecyclerView rows = mistakes.findViewById(R.id.rv_ahtkp);
        assertTrue(Flows.settleUntil(5000, () -> rows.getAdapter().getItemCount() > 0
                && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1));
        tapRow(rows, 0);
        Robolectric.buildActivity(HighTechKMDetailActivity.class, Flows.nextStarted(1000)).setup();
    }
}
