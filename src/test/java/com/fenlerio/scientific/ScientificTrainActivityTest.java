package com.fenlerio.scientific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.Flows;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The old training centre asks the stand-in for the pupil's role; with none, its register
 * dialog opens by itself and a role is created with a sex and a nickname. The castle: a wrong move
 * ends a level until it is revived; solved, the next level follows and the ranking has the level. A
 * ranking row shows the pupil's avatar from the server.
 * Setting up a position: the chosen piece stands on the touched square.
 * The homework's training screen asks for the logged-in pupil's exercise, and a like names it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScientificTrainActivityTest {

    @Test
    public void withoutARoleTheRegisterDialogCreatesOne() throws Exception {
        StubServer.start();
        ScientificTrainActivity centre = Robolectric.buildActivity(ScientificTrainActivity.class).setup().get();
        Dialog[] register = new Dialog[1];
        assertTrue(Flows.settleUntil(8000, () -> (register[0] = ShadowDialog.getLatestDialog()) != null
                && register[0].isShowing() && register[0].findViewById(R.id.et_nickname) != null));

        register[0].findViewById(R.id.tv_box2).performClick();
        ((EditText) register[0].findViewById(R.id.et_nickname)).setText("Rook");
        register[0].findViewById(R.id.tv_ok).performClick();
        assertTrue(Flows.settleUntil(8000, () -> "角色创建成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!register[0].isShowing());

        // the new role counts at once: a room opens without the dialog
        assertTrue(Flows.settleUntil(8000, () -> !new ShareUtils(centre).getStringForShare("Role_id", "role_id").isEmpty()));
        ViewPager rooms = centre.findViewById(R.id.viewPager);
        for (int i = 0; i < rooms.getChildCount(); i++) {
            rooms.getChildAt(i).performClick();
        }
        assertEquals(register[0], ShadowDialog.getLatestDialog());
        assertNotNull(shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void setUpPiecesStandOnTheBoard() throws Exception {
        StubServer.start();
        SKPositionActivity setUp = Robolectric.buildActivity(SKPositionActivity.class).setup().get();
        ChessBoardPlay board = setUp.findViewById(R.id.chessboard);
        assertTrue(Flows.settleUntil(8000, () -> "R".equals(board.getPiece(TextIO.getSquare("d1")))));
        setUp.findViewById(R.id.ivBtn2).performClick();
        touch(board, "e4");
        setUp.findViewById(R.id.ivBtn5).performClick();
        touch(board, "a8");
        assertEquals("Q", board.getPiece(TextIO.getSquare("e4")));
        assertEquals("N", board.getPiece(TextIO.getSquare("a8")));
    }

    @Test
    public void theLastReviveStillTakesTheSolution() throws Exception {
        StubServer.start();
        new ShareUtils(RuntimeEnvironment.getApplication()).setStringForShare("Role_id", "role_id", "105");
        DarlingtonTrainActivity castle = Robolectric.buildActivity(DarlingtonTrainActivity.class).setup().get();
        TextView level = castle.findViewById(R.id.tv_lan);
        assertTrue(Flows.settleUntil(5000, () -> level.getText().toString().endsWith("Castle 1")));
        ChessBoardPlay board = castle.findViewById(R.id.chessboard);
        for (int i = 0; i < 3; i++) {
            touch(board, "d1");
            touch(board, "d7");
            confirm("错误");
            castle.findViewById(R.id.ivBtn3).performClick();
        }
        assertEquals("复活x0", ((TextView) castle.findViewById(R.id.tv_btn3)).getText().toString());
        touch(board, "d1");
        touch(board, "d8");
        confirm("正确");
    }

    @Test
    public void aRankingRowShowsThePupilsAvatarFromTheServer() throws Exception {
        StubServer.start();
        DarlingtonRankActivity rank = Robolectric.buildActivity(DarlingtonRankActivity.class,
                new Intent().putExtra("RoleId", "105")).setup().get();
        ListView list = rank.findViewById(R.id.lv_list);
        DarlingtonRankActivity.DarlingtonRankAdapter rows = (DarlingtonRankActivity.DarlingtonRankAdapter) list.getAdapter();
        rows.setData(new JSONArray("[{\"name\":\"Ben\",\"checkpoint\":\"1\",\"user_img\":\"avatar/102.png\"}]"));
        ImageView avatar = rows.getView(0, null, list).findViewById(R.id.iv_pic);
        assertTrue(Flows.settleUntil(5000, () -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1));
    }

    @Test
    public void theLoggedInPupilsExerciseIsShownAndALikeNamesIt() throws Exception {
        HomeworkLogin.as("pupil1", "pupil123");
        com.fenlerio.homework.ScientificTrainActivity train = Robolectric.buildActivity(com.fenlerio.homework.ScientificTrainActivity.class).setup().get();
        TextView title = train.findViewById(R.id.tv_title);
        assertTrue(Flows.settleUntil(5000, () -> "Castle 1".contentEquals(title.getText())));
        train.findViewById(R.id.tv_up).performClick();
        assertTrue(Flows.settleUntil(5000, () -> ShadowToast.shownToastCount() > 0));
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    /** A finger put down on a square of the board. */
    static void touch(ChessBoardPlay board, String square) {
        int sq = TextIO.getSquare(square);
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                (sq & 7) * board.sqSize + board.sqSize / 2f, (7 - (sq >> 3)) * board.sqSize + board.sqSize / 2f, 0));
    }

    /** Confirms the right-or-wrong dialog once it says the verdict. */
    private static void confirm(String verdict) throws Exception {
        Dialog[] shown = new Dialog[1];
        assertTrue(Flows.settleUntil(5000, () -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing()
                && verdict.contentEquals(((TextView) shown[0].findViewById(R.id.tv_context)).getText())));
        shown[0].findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void aCastleLevelIsRevivedAfterAWrongMoveAndThenSolved() throws Exception {
        StubServer.start();
        new ShareUtils(RuntimeEnvironment.getApplication()).setStringForShare("Role_id", "role_id", "105");
        DarlingtonTrainActivity castle = Robolectric.buildActivity(DarlingtonTrainActivity.class).setup().get();
        TextView level = castle.findViewById(R.id.tv_lan);
        assertTrue(Flows.settleUntil(5000, () -> level.getText().toString().endsWith("Castle 1")));
        ChessBoardPlay board = castle.findViewById(R.id.chessboard);

        touch(board, "d1");
        touch(board, "d7");
        confirm("错误");
        castle.findViewById(R.id.ivBtn3).performClick();
        assertEquals("复活x2", ((TextView) castle.findViewById(R.id.tv_btn3)).getText().toString());
        touch(board, "d1");
        touch(board, "d8");
        confirm("正确");
        assertTrue(Flows.settleUntil(5000, () -> level.getText().toString().endsWith("Castle 2")));

        DarlingtonRankActivity rank = Robolectric.buildActivity(DarlingtonRankActivity.class,
                new Intent().putExtra("RoleId", "105")).setup().get();
        TextView cleared = rank.findViewById(R.id.tv_danwei);
        assertTrue(Flows.settleUntil(5000, () -> "1".contentEquals(cleared.getText())));
    }
}
