package com.fenlerio.biz.mini_games.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenlerio.biz.mini_games.minigamesStockfish.ChessBoardPlay;
import com.fenlerio.biz.mini_games.minigamesStockfish.Move;
import com.fenlerio.biz.mini_games.minigamesStockfish.MoveGen;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.fenlerio.biz.miniGames.missions.MissionGroup;
import com.fenlerio.biz.mini_games.missions.successiveEat.vp.SuccessiveEatManager;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.utils.ChessBoardUtil;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The mini-game missions opened in their container and played to their pass card: the rooks
 * set up, each piece's squares found and a pawn promoted, and every capture taken in the capture
 * and capture-chain missions (the square-naming mission is played through its presenter in KnowChessSquarePresenterTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MiniGamesContainerActivityTest {

    private static MiniGamesContainerActivity open(MissionGroup group) throws Exception {
        MiniGamesContainerActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), group);
        MiniGamesContainerActivity games = Robolectric.buildActivity(MiniGamesContainerActivity.class, Flows.nextStarted(1000))
                .setup().get();
        Flows.settleUntil(300, () -> false);
        return games;
    }

    private static void touch(ChessBoardPlay board, int sq) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                (sq & 7) * board.sqSize + board.sqSize / 2f, (7 - (sq >> 3)) * board.sqSize + board.sqSize / 2f, 0));
        Flows.settleUntil(100, () -> false);
    }

    /** Takes what the attacker can take, along a longest chain of captures, until the pass card shows. */
    private static void captureAll(Activity games, int boardId, int passId) throws InterruptedException {
        ChessBoardPlay board = games.findViewById(boardId);
        for (int i = 0; i < 20 && games.findViewById(passId).getVisibility() != View.VISIBLE; i++) {
            Flows.settleUntil(100, () -> false);
            List<Integer> chain = captureChain(board.getPosition());
            if (!chain.isEmpty()) {
                touch(board, chain.get(0));
            }
        }
        assertTrue(Flows.settleUntil(2000, () -> games.findViewById(passId).getVisibility() == View.VISIBLE));
    }

    /** A longest chain of captures by the mover (a capture taken at random can strand the attacker). */
    private static List<Integer> captureChain(Position position) {
        List<Integer> best = new ArrayList<>();
        for (Move move : MoveGen.instance.legalMoves(position, 1)) {
            int piece = position.getPiece(move.from), taken = position.getPiece(move.to);
            if (taken == 0) {
                continue;
            }
            position.setPiece(move.to, piece);
            position.setPiece(move.from, 0);
            List<Integer> chain = captureChain(position);
            position.setPiece(move.from, piece);
            position.setPiece(move.to, taken);
            chain.add(0, move.to);
            if (chain.size() > best.size()) {
                best = chain;
            }
        }
        return best;
    }

    @Test
    public void eachMissionIsPlayedToItsPassCard() throws Exception {
        StubServer.start();
        Flows.loginPupil();

        MiniGamesContainerActivity openning = open(MissionGroup.OPENNING);
        ChessBoardPlay setup = openning.findViewById(R.id.chess_board_mgfo);
        int[] slots = {R.id.iv_fmgo_piece1, R.id.iv_fmgo_piece2, R.id.iv_fmgo_piece3, R.id.iv_fmgo_piece4};
        int[] rookSquares = {0, 7, 56, 63};
        for (int i = 0; i < 4; i++) {
            openning.findViewById(slots[i]).performClick();
            touch(setup, rookSquares[i]);
        }
        assertTrue(Flows.settleUntil(2000, () -> openning.findViewById(R.id.rl_fmgo_func_pass).getVisibility() == View.VISIBLE));

        MiniGamesContainerActivity moves = open(MissionGroup.MOVE_CHESS);
        ChessBoardPlay pawnBoard = moves.findViewById(R.id.chess_board_mgec);
        // each piece's squares found lead on to the next mission: the rook's to the bishop's, up to the pawn's promotion
        View movesPass = moves.findViewById(R.id.rl_fmge_func_pass);
        for (int mission = 1; mission < 8; mission++) {
            for (int sq : ChessBoardUtil.getValidMoves(pawnBoard.getPosition())) {
                touch(pawnBoard, sq);
            }
            assertTrue(Flows.settleUntil(3000, () -> movesPass.getVisibility() == View.VISIBLE));
            assertTrue(Flows.settleUntil(3000, () -> movesPass.getVisibility() != View.VISIBLE));
        }
        int pawn = 0;
        while (ChessBoardUtil.getPiece(pawnBoard.getPosition(), pawn) == 0) {
            pawn++;
        }
        touch(pawnBoard, pawn + 8);
        DialogFragment promote = (DialogFragment) moves.getSupportFragmentManager().findFragmentByTag(String.valueOf(pawn + 8));
        promote.getView().findViewById(R.id.iv_dmgec_wn).performClick();
        promote.getView().findViewById(R.id.ib_dmgec_confirm).performClick();
        assertTrue(Flows.settleUntil(2000, () -> "恭喜你，全部通关！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(5, ChessBoardUtil.getPiece(pawnBoard.getPosition(), pawn + 8));

        captureAll(open(MissionGroup.EAT_CHESS), R.id.chess_board_mgec, R.id.rl_fmec_func_pass);
        captureAll(open(MissionGroup.SUCCESSIVE_EAT), R.id.chess_board_fmgse, R.id.rl_fmgse_func_pass);
    }

    @Test
    public void squareNamingCountsOneAnswerOnceAndRestartsAtZero() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        MiniGamesContainerActivity squares = open(MissionGroup.KNOW_CHESS_SQUARE);
        ChessBoardPlay board = squares.findViewById(R.id.chess_board_mgfkcs);
        TextView count = squares.findViewById(R.id.tv_fmgkcs_fun_count);
        TextView question = squares.findViewById(R.id.tv_fmgkcs_number);
        assertTrue(Flows.settleUntil(3000, () -> question.getText().length() == 2));
        int asked = ChessBoardUtil.str2Square(question.getText().toString());
        // a second tap on the asked square before the next question comes counts no further answer
        touch(board, asked);
        touch(board, asked);
        assertEquals("1/15", count.getText().toString());

        squares.findViewById(R.id.iv_mg_footer_restart).performClick();
        assertEquals("0/15", count.getText().toString());
    }

    @Test
    public void restartRightAfterAClearStaysOnTheClearedMission() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        MiniGamesContainerActivity moves = open(MissionGroup.MOVE_CHESS);
        ChessBoardPlay board = moves.findViewById(R.id.chess_board_mgec);
        View pass = moves.findViewById(R.id.rl_fmge_func_pass);
        for (int sq : ChessBoardUtil.getValidMoves(board.getPosition())) {
            touch(board, sq);
        }
        assertTrue(Flows.settleUntil(3000, () -> pass.getVisibility() == View.VISIBLE));
        moves.findViewById(R.id.iv_mg_footer_restart).performClick();

        Flows.settleUntil(1500, () -> false);
        int rook = 0;
        for (int sq = 0; sq < 64; sq++) {
            if (ChessBoardUtil.getPiece(board.getPosition(), sq) != 0) {
                rook = ChessBoardUtil.getPiece(board.getPosition(), sq);
            }
        }
        assertEquals(3, rook);
    }

    @Test
    public void everySuccessiveCaptureSituationCanBeCleared() {
        for (SuccessiveEatManager.MissionEnum mission : SuccessiveEatManager.MissionEnum.values()) {
            for (int i = 0; i < 50; i++) {
                try {
                    assertTrue(captureChain(SuccessiveEatManager.getInstance().generateSituation(mission)).size() >= 3);
                } catch (Exception drawnAgain) {
                    // the presenter draws such a situation again
                }
            }
        }
    }
}
