/*
 * Renders each homework item as a card with its name, a chess position parsed from FEN, and a
 * corner badge for the result. Views are reached through holder fields bound by ButterKnife.
 * Clicks on the action button are passed up to the item child listener that the activity sets.
 */
package com.fenlerio.biz.qingdao.course_hw_list.vp.adapter;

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
import com.jaltavel.component_base.orm.response.qingdao.HWListResponse;

public class RvHWListAdapter extends BaseQuickAdapter<HWListResponse.DataBean
        , RvHWListAdapter.QuestionListVH>
{
    public RvHWListAdapter()
    {
        // The no-argument constructor uses the standard item layout, whose ids the holder's @Bind
        // fields expect.
        this(R.layout.item_hw_question_list);
    }

    public RvHWListAdapter(@LayoutRes int layoutResId)
    {
        super(layoutResId);
    }

    @Override
    protected void convert(final QuestionListVH helper,
                           HWListResponse.DataBean item)
    {
        helper.mTvTitle.setText(item.getName());
        // Registers the action button as a child click target so taps reach the activity's
        // OnItemChildClickListener along with the item position.
        helper.addOnClickListener(R.id.btn_ihwq_action);

        // post defers drawing until after the board has been laid out, so getWidth and getHeight
        // return real sizes rather than 0. The checker board is then drawn at the chess board's
        // exact size.
        helper.chessBoard.post(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        helper.checkerBoard
                                .startDraw(helper.chessBoard.getWidth(),
                                        helper.chessBoard.getHeight());
                    }
                }
        );

        try
        {
            // If the FEN fails to parse, the error is only printed and setPosition is skipped. The
            // board keeps whatever position it already held.
            helper.chessBoard.setPosition(TextIO.readFEN(item.getFen(), -1));
        }
        catch (ChessParseError e)
        {
            e.printStackTrace();
        }

        // "0" hides the badge, "1" shows the right-answer icon and "2" shows the wrong-answer
        // icon. Any other value leaves the badge exactly as the previous bind left it.
        switch (item.getExerResult())
        {
            case "0":
                helper.mIvCorner.setVisibility(View.INVISIBLE);
                break;
            case "1":
                helper.mIvCorner.setVisibility(View.VISIBLE);
                helper.mIvCorner.setImageResource(R.mipmap.ic_hw_corner_right);
                break;
            case "2":
                helper.mIvCorner.setVisibility(View.VISIBLE);
                helper.mIvCorner.setImageResource(R.mipmap.ic_hw_corner_wrong);
                break;
            default:
                break;
        }
    }

    protected class QuestionListVH extends BaseViewHolder
    {
        @Bind(R.id.cb_ihwq)
        ChessBoard chessBoard;
        @Bind(R.id.checkerBoard)
        CheckerBoard checkerBoard;
        @Bind(R.id.btn_ihwq_action)
        Button mBtnAction;
        @Bind(R.id.tv_ihwq_title)
        TextView mTvTitle;
        @Bind(R.id.iv_ihwq_corner)
        ImageView mIvCorner;

        public QuestionListVH(View view)
        {
            super(view);

            // Fills the @Bind fields through the generated ViewBinder. This must run before
            // convert reads any of them.
            ButterKnife.bind(this, view);
        }
    }
}
