package com.fenlerio.biz.homework.chessManual.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.biz.homework.chessManualDetail.vp.HWChessManualDetailActivity;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The homework's game record opens on the board from the list; stepping through it, starring it,
 * and leaving reports the progress watched, after which the screen closes and the list, opened
 * again, shows that progress.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkChessManualActivityTest {

    @Test
    public void aRecordIsReplayedStarredAndItsProgressReported() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        HomeworkChessManualActivity records = Robolectric.buildActivity(HomeworkChessManualActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeworkChessManualActivity.class)
                        .putExtra("key_hwid", 201).putExtra("key_stuid", 101)).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_ahwcm);
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(list, "Italian game")));
        Thread.sleep(1100);
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent detail = Flows.nextStarted(3000);
        assertEquals(HWChessManualDetailActivity.class.getName(), detail.getComponent().getClassName());

        HWChessManualDetailActivity record = Robolectric.buildActivity(HWChessManualDetailActivity.class, detail).setup().get();
        assertEquals("Italian game", ((TextView) record.findViewById(R.id.tv_ahwcmd_title)).getText().toString());
        ChessBoardPlay board = record.findViewById(R.id.cb_ahwcmd);
        record.findViewById(R.id.iv_ahwcmd_start).performClick();
        assertTrue(Flows.settleUntil(3000, () -> "P".equals(board.getPiece(TextIO.getSquare("e2")))));
        Thread.sleep(100);
        record.findViewById(R.id.iv_ahwcmd_right).performClick();
        assertTrue(Flows.settleUntil(3000, () -> "P".equals(board.getPiece(TextIO.getSquare("e4")))));
        Thread.sleep(100);
        record.findViewById(R.id.iv_ahwcmd_end).performClick();
        assertTrue(Flows.settleUntil(3000, () -> "b".equals(board.getPiece(TextIO.getSquare("c5")))));

        Thread.sleep(100);
        record.findViewById(R.id.iv_ahwcmd_star).performClick();
        assertTrue(Flows.settleUntil(5000, () -> "收藏棋谱成功!".equals(ShadowToast.getTextOfLatestToast())));

        record.onBackPressed();
        assertTrue(Flows.settleUntil(5000, record::isFinishing));

        HomeworkChessManualActivity again = Robolectric.buildActivity(HomeworkChessManualActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeworkChessManualActivity.class)
                        .putExtra("key_hwid", 201).putExtra("key_stuid", 101)).setup().get();
        assertTrue(Flows.settleUntil(10000, () -> Flows.shows(again.findViewById(R.id.rv_ahwcm), "100%")));
    }
}
