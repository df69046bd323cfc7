/*
 * Fills each row of a list of star questions: the item's name goes into the title, and its FEN
 * text is parsed into a position shown on a ChessBoardPlay. A CheckerBoard is drawn behind it at
 * the play view's size. VH gets its three view fields from ButterKnife in its constructor, so they
 * are set before convert reads them.
 */
package com.fenlerio.biz.homework.star.question.list.vp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarQuestionListResponse;

public class HWStarQuestionListAdapter extends BaseQuickAdapter<HomeworkStarQuestionListResponse.DataBean, HWStarQuestionListAdapter.VH> {

    public HWStarQuestionListAdapter() {
        // The no-argument constructor uses item_hw_star_question_list as the row layout, which
        // must hold the three ids that VH binds.
        this(R.layout.item_hw_star_question_list);
    }

    public HWStarQuestionListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(VH vh, HomeworkStarQuestionListResponse.DataBean item) {
        vh.mTvTitle.setText(item.getName());

        // The post runs after the view has been laid out, so the width and height passed to
        // startDraw are the play view's real size and not the zero size of a freshly inflated row.
        vh.chessBoardPlay.post(new Runnable() {
            @Override
            public void run() {
                vh.checkerBoard.startDraw(vh.chessBoardPlay.getWidth(), vh.chessBoardPlay.getHeight());
            }
        });

        // Hiding the board first matters because holders are reused, and a reused row would
        // otherwise keep the previous item's visibility.
        vh.chessBoardPlay.setVisibility(View.INVISIBLE);
        try {
            // With a null, empty or unparsable FEN, the board stays hidden rather than showing
            // whatever position it already had.
            if (!TextUtils.isEmpty(item.getFen())) {
                vh.chessBoardPlay.setPosition(TextIO.readFEN(item.getFen(), -1));
                vh.chessBoardPlay.setVisibility(View.VISIBLE);
            }
        } catch (ChessParseError e) {
            e.printStackTrace();
        }
    }

    protected class VH extends BaseViewHolder {

        @Bind(R.id.checkerBoard)
        CheckerBoard checkerBoard;
        @Bind(R.id.cb_ihwq)
        ChessBoardPlay chessBoardPlay;
        @Bind(R.id.tv_ihwsql_title)
        TextView mTvTitle;

        public VH(View view) {
            super(view);
            // Fills the @Bind fields from this row's view, which convert relies on before it
            // touches any of them.
            ButterKnife.bind(this, view);
        }
    }
}
