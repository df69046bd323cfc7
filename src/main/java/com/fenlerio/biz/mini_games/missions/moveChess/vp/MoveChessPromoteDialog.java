/*
 * Dialog for choosing the piece a pawn promotes to: queen, rook, bishop or knight. When its view
 * is created, it binds the layout, picks the piece images for the theme saved in the "minigame"
 * preferences, and marks the queen as selected. Touching an image moves the selection to it.
 * Confirming maps the selected image to a Piece constant, posts a MiniGameMoveChessPromoteEvent on
 * the default EventBus, and closes the dialog.
 */
package com.fenlerio.biz.mini_games.missions.moveChess.vp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenlerio.stockfish.Piece;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.event.scientificTraining.MiniGameMoveChessPromoteEvent;

import org.greenrobot.eventbus.EventBus;

public class MoveChessPromoteDialog extends DialogFragment implements View.OnClickListener{
    private static final String TAG = "MoveChessPromoteDialog";
    @Bind(R.id.iv_dmgec_wq)
    ImageView mIvWq;
    @Bind(R.id.iv_dmgec_wr)
    ImageView mIvWr;
    @Bind(R.id.iv_dmgec_wb)
    ImageView mIvWb;
    @Bind(R.id.iv_dmgec_wn)
    ImageView mIvWn;
    @Bind(R.id.ib_dmgec_confirm)
    ImageButton mIbConfirm;
    private ImageView currIv;
    private View mRoot;
    private String theme;

    public static MoveChessPromoteDialog newInstance() {
        return new MoveChessPromoteDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Gives the dialog window a transparent background, so the inflated layout is all that
        // shows.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        mRoot = inflater.inflate(R.layout.dialog_mgec_promote, container, false);
        ButterKnife.bind(this, mRoot);
        initViews(mRoot);
        return mRoot;
    }

    private void initViews(View root) {
        SharedPreferences sp = getActivity().getSharedPreferences("minigame", Context.MODE_PRIVATE);
        // If no theme is saved, the cartoon images are used. Any other saved value selects the
        // second image set.
        theme = sp.getString("minigamekeytheme","minigamevaluethemecartoon");
        if (theme.equals("minigamevaluethemecartoon")){

            mIvWq.setImageResource(R.drawable.ic_mg_piece_wq);
            mIvWr.setImageResource(R.drawable.ic_mg_piece_wr);
            mIvWb.setImageResource(R.drawable.ic_mg_piece_wb);
            mIvWn.setImageResource(R.drawable.ic_mg_piece_wn);
        }
        else {

            mIvWq.setImageResource(R.drawable.bd);
            mIvWr.setImageResource(R.drawable.bv);
            mIvWb.setImageResource(R.drawable.bs);
            mIvWn.setImageResource(R.drawable.bj);
        }

        mIvWq.setOnClickListener(this);
        mIvWr.setOnClickListener(this);
        mIvWb.setOnClickListener(this);
        mIvWn.setOnClickListener(this);
        mIbConfirm.setOnClickListener(this);
        // currIv has to point at a view before handleIvClick runs, because that method resets
        // currIv's background first. Calling it with the same view resets the queen's background
        // and then marks it selected, which makes the queen the default choice.
        currIv = mIvWq;
        handleIvClick(currIv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dmgec_wq:
            case R.id.iv_dmgec_wr:
            case R.id.iv_dmgec_wb:
            case R.id.iv_dmgec_wn:
                handleIvClick((ImageView) v);
                break;
            case R.id.ib_dmgec_confirm:
                handleConfirmClick(v);
                break;

        }
    }

    private void handleConfirmClick(View v) {
        int promotePiece;
        // Maps the id of the selected image to the matching white Piece constant. Any other id
        // throws, so currIv must always be one of the four piece images.
        switch (currIv.getId()) {
            case R.id.iv_dmgec_wq:
                promotePiece = Piece.WQUEEN;
                break;
            case R.id.iv_dmgec_wr:
                promotePiece = Piece.WROOK;
                break;
            case R.id.iv_dmgec_wb:
                promotePiece = Piece.WBISHOP;
                break;
            case R.id.iv_dmgec_wn:
                promotePiece = Piece.WKNIGHT;
                break;
            default:
                throw new IllegalArgumentException("升变发生错误");
        }
        MiniGameMoveChessPromoteEvent event =
                MiniGameMoveChessPromoteEvent.newInstance(Integer.parseInt(getTag()), promotePiece);
        EventBus.getDefault().post(event);
        dismiss();
    }

    private void handleIvClick(ImageView iv) {
        // Gives the previously selected image the plain background and the touched image the
        // selected background, so only one image is ever marked as selected.
        currIv.setBackgroundResource(R.drawable.bg_dialog_mgec_iv);
        iv.setBackgroundResource(R.drawable.bg_dialog_mgec_iv_selected);
        currIv = iv;
    }
}
