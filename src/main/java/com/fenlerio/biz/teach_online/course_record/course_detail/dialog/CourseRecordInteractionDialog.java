/*
 * Shows one recorded interaction as a fixed-size dialog: its title, the user's answer, the points
 * awarded, and a chess position parsed from a FEN string. Builder copies its values into a new
 * dialog instance. onCreateView then finds the views, attaches the close click, and fills the
 * views from those values, in that order. onResume sizes the window and makes it non-cancelable.
 * The close button hands the dialog to BtnClickListener when one is set, and otherwise dismisses
 * it.
 */
package com.fenlerio.biz.teach_online.course_record.course_detail.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.widgets.dialog.BaseDialogFragment;

public class CourseRecordInteractionDialog extends BaseDialogFragment {
    private View mRoot;
    private TextView tvTitle;
    private TextView tvAnswer;
    private TextView tvAward;
    private CheckerBoard cbInteraction;
    private ChessBoardPlay cbpInteraction;
    private Button btnClosed;
    private BtnClickListener listener;
    private String title;
    private String answer;
    private String award;
    private String fen;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_course_record_interaction, container, false);
        initView(mRoot);
        initClick();
        initData();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window exists only once the dialog is showing, so it is sized here: 340 by 553 dp
        // converted to pixels, on a fully transparent background (color 0).
        this.getDialog().getWindow().setLayout(SizeUtils.dp2px(340), SizeUtils.dp2px(553));
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back presses and outside taps no longer dismiss the dialog, so closing goes through the
        // close button's handler.
        setCancelable(false);
    }


    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvAnswer = view.findViewById(R.id.tv_answer);
        tvAward = view.findViewById(R.id.tv_award);
        cbInteraction = view.findViewById(R.id.cb_interaction);
        cbpInteraction = view.findViewById(R.id.cbp_interaction);
        btnClosed = view.findViewById(R.id.btn_closed);

        // Before layout, getWidth and getHeight return 0. Posting delays the read until the view
        // has been laid out, so CheckerBoard draws at ChessBoardPlay's real size.
        cbpInteraction.post(new Runnable() {
            @Override
            public void run() {
                cbInteraction.startDraw(cbpInteraction.getWidth(), cbpInteraction.getHeight());
            }
        });
    }

    /**
     * Reads the values set through Builder. It must run after initView, because every view it
     * fills is looked up there.
     */
    private void initData() {
        tvTitle.setText(title);
        tvAnswer.setText("你的答案：" + answer);
        // Null as well as empty award text ends up as "0".
        if (StringUtils.isNullOrEmpty(award)) {// 没有积分时显示0
            tvAward.setText("0");
        }else {
            tvAward.setText(award);
        }
        try {
            // A FEN that fails to parse is only printed, and the board keeps whatever position it
            // already had.
            cbpInteraction.setPosition(TextIO.readFEN(fen, -1));
        } catch (ChessParseError chessParseError) {
            chessParseError.printStackTrace();
        }
    }

    private void initClick() {
        btnClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭按钮的点击
                if (listener != null) {
                    // With a listener set, the dialog does not dismiss itself; the listener
                    // receives the dialog and decides what to do.
                    listener.onClosed(CourseRecordInteractionDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }


    /**
     * Values go into plain fields of a new dialog, not into fragment arguments. Each build call
     * returns a separate dialog with the same values; setters return the builder so calls can be
     * chained.
     */
    public static class Builder {
        private BtnClickListener listener;

        private String title;
        private String answer;
        private String award;
        private String fen;


        public CourseRecordInteractionDialog build() {
            CourseRecordInteractionDialog dialog = new CourseRecordInteractionDialog();
            dialog.listener = listener;
            dialog.title = title;
            dialog.answer = answer;
            dialog.award = award;
            dialog.fen = fen;
            return dialog;
        }

        public BtnClickListener getListener() {
            return listener;
        }

        public Builder setListener(BtnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getAnswer() {
            return answer;
        }

        public Builder setAnswer(String answer) {
            this.answer = answer;
            return this;
        }

        public String getAward() {
            return award;
        }

        public Builder setAward(String award) {
            this.award = award;
            return this;
        }

        public String getFen() {
            return fen;
        }

        public Builder setFen(String fen) {
            this.fen = fen;
            return this;
        }
    }


    /**
     * Callback for the close button; implementing it takes over responsibility for dismissing the
     * dialog.
     */
    public interface BtnClickListener {
        public void onClosed(CourseRecordInteractionDialog dialog);
    }
}
