/*
 * Screen that starts with a PGN string and a FEN string passed as Intent extras. It finds its back
 * button, board views, two arrow images and analyse button in activity_situation_analyse.
 * actionStart is the way in: it packs both strings under the class's keys and starts the activity.
 * initData has an empty body, and this class does not read the extras itself.
 */
package com.fenlerio.biz.laboratory.situation_analyse.vp;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;

import javax.annotation.Nonnull;

/**
 * Describe:局势分析
 */
public class SituationAnalyseActivity extends BaseActivity {
    /**
     * KEY_PGN and KEY_FEN are the extra names that actionStart writes, and any code reading the
     * extras must use the same keys.
     */
    private static final String KEY_PGN = "key_pgn";
    private static final String KEY_FEN = "key_fen";
    private static final String TAG = "SituationAnalyseActivit";

    private ImageView mIvBack;
    private CheckerBoard mCheckerBoard;
    private ChessBoardPlay mChessBoardPlay;
    private AppCompatImageView mIvLeft;
    private AppCompatImageView mIvRight;
    private AppCompatButton mBtnAnalyse;

    /**
     * Both strings are marked non-null, and each is stored in the Intent as given.
     */
    public static void actionStart(@Nonnull Context context, @Nonnull String pgn, @Nonnull String fen) {
        Intent starter = new Intent(context, SituationAnalyseActivity.class);
        starter.putExtra(KEY_PGN, pgn);
        starter.putExtra(KEY_FEN, fen);
        context.startActivity(starter);
    }



    @Override
    protected void initViews() {
        // Each cast throws ClassCastException if the layout declares a different view type under
        // that id.
        mIvBack = (ImageView) findViewById(R.id.iv_asa_back);
        mCheckerBoard = (CheckerBoard) findViewById(R.id.checker_asa);
        mChessBoardPlay = (ChessBoardPlay) findViewById(R.id.cb_asa);
        mIvLeft = (AppCompatImageView) findViewById(R.id.aciv_asa_left);
        mIvRight = (AppCompatImageView) findViewById(R.id.aciv_asa_right);
        mBtnAnalyse = (AppCompatButton) findViewById(R.id.acb_asa_analyse);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        // The ids looked up in initViews must exist in this layout; otherwise findViewById returns
        // null for them.
        return R.layout.activity_situation_analyse;
    }
}
