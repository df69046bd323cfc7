/*
 * Renders each homework question as a list row with its title, the chess position from its FEN
 * string, and a corner mark for the exercise result. convert fills a QuestionListVH, whose view
 * fields ButterKnife binds in the holder's constructor. It also registers the action button for
 * the adapter's child-click callback and defers the checker-board drawing until the chess board
 * has been laid out.
 */
package com.fenlerio.biz.homework.questionList.vp.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoard;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.homework.HomeworkQuestionResponse;

public class RvHWQuestionListAdapter extends BaseQuickAdapter<HomeworkQuestionResponse.DataBean, RvHWQuestionListAdapter.QuestionListVH> {

    public RvHWQuestionListAdapter() {
        this(R.layout.item_hw_question_list);
    }

    public RvHWQuestionListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(QuestionListVH helper, HomeworkQuestionResponse.DataBean item) {
        helper.mTvTitle.setText(item.getName());

        helper.addOnClickListener(R.id.btn_ihwq_action);

        // Posting to the view queues the draw until after layout, when getWidth and getHeight
        // report real sizes instead of 0.
        helper.chessBoard.post(new Runnable() {
            @Override
            public void run() {
                helper.checkerBoard.startDraw(helper.chessBoard.getWidth(), helper.chessBoard.getHeight());
            }
        });

        // A FEN that fails to parse is only printed, so the board keeps whatever position it
        // already held, which on a reused holder is the earlier row's.
        try {
            helper.chessBoard.setPosition(TextIO.readFEN(item.getFen(), -1));
        } catch (ChessParseError e) {
            e.printStackTrace();
        }

        // 0 hides the corner while keeping its space, 1 shows the right mark and 2 the wrong mark.
        // Any other value leaves the corner as the holder last had it.
        switch (item.getExer_result()) {
            case 0:
                helper.mIvCorner.setVisibility(View.INVISIBLE);
                break;
            case 1:
                helper.mIvCorner.setVisibility(View.VISIBLE);
                helper.mIvCorner.setImageResource(R.mipmap.ic_hw_corner_right);
                break;
            case 2:
                helper.mIvCorner.setVisibility(View.VISIBLE);
                helper.mIvCorner.setImageResource(R.mipmap.ic_hw_corner_wrong);
                break;
        }

        Log.d(TAG, "convert: exer_result: " + item.getExer_result());
    }

    /**
     * A row holder whose widget fields are filled by the generated ViewBinder when it is
     * constructed.
     */
    protected class QuestionListVH extends BaseViewHolder {

        @Bind(R.id.checkerBoard)
        CheckerBoard checkerBoard;
        @Bind(R.id.cb_ihwq)
        ChessBoard chessBoard;
        @Bind(R.id.iv_ihwq_corner)
        ImageView mIvCorner;
        @Bind(R.id.tv_ihwq_title)
        TextView mTvTitle;
        @Bind(R.id.btn_ihwq_action)
        Button mBtnAction;

        public QuestionListVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
