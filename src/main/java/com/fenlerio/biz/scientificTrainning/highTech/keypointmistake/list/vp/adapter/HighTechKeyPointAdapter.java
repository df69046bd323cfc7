/*
 * Renders one HighTechKeyPointResponse per row. convert sets the title from the response's name,
 * parses its FEN into a position for ChessBoardPlay, and sizes the CheckerBoard drawing to the
 * play view once that view can report its dimensions. The views reach convert through VH, whose
 * constructor binds them via the generated ViewBinder.
 */
package com.fenlerio.biz.scientificTrainning.highTech.keypointmistake.list.vp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechKeyPointResponse;

public class HighTechKeyPointAdapter extends BaseQuickAdapter<HighTechKeyPointResponse,HighTechKeyPointAdapter.VH> {

    private static final String TAG = HighTechKeyPointAdapter.class.getSimpleName();

    public HighTechKeyPointAdapter() {
        this(R.layout.item_hightech_keypoint_mistake);
    }

    public HighTechKeyPointAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(VH helper, HighTechKeyPointResponse response) {

        helper.mTvTitle.setText(response.getName());
        // Width and height are read in a posted Runnable rather than directly, because a freshly
        // bound row may not be laid out yet and would report 0 by 0; posting queues the read
        // behind the pending UI work.
        helper.chessBoardPlay.post(new Runnable() {
            @Override
            public void run() {
                helper.checkerBoard.startDraw(helper.chessBoardPlay.getWidth(),helper.chessBoardPlay.getHeight());
            }
        });
        // A FEN that fails to parse is logged and the board is hidden, as no position is set for this row.
        try {
            helper.chessBoardPlay.setPosition(TextIO.readFEN(response.getFen(), -1));
            helper.chessBoardPlay.setVisibility(View.VISIBLE);
        } catch (ChessParseError chessParseError) {
            helper.chessBoardPlay.setVisibility(View.INVISIBLE);
            chessParseError.printStackTrace();
        }
    }

    /**
     * The fields are package-private so that the generated binder in this package can assign them
     * directly.
     */
    protected class VH extends BaseViewHolder
    {
        @Bind(R.id.tv_ihtkp_title)
        TextView mTvTitle;
        @Bind(R.id.checkerBoard)
        CheckerBoard checkerBoard;
        @Bind(R.id.cb_ihtkp)
        ChessBoardPlay chessBoardPlay;

        public VH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
