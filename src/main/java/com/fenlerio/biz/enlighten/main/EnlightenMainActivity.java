/*
 * Entry screen of the enlightenment section: it finds six piece buttons and opens the detail
 * screen at the first mission of the chosen piece. onCreate runs initViews, which binds the
 * buttons and then wires their clicks, and then initData, which is empty. Each button's click
 * stream is throttled so that a quick double tap opens only one detail screen.
 */
package com.fenlerio.biz.enlighten.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.enlighten.detail.vp.EnlightenDetailActivity;
import com.fenlerio.biz.enlighten.mission_type.EnlightenMissionType;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class EnlightenMainActivity extends BaseActivity {

    private static final String TAG = "EnlightenMainActivity";

    private Button mBtnRook;
    private Button mBtnBishop;
    private Button mBtnQueen;
    private Button mBtnKing;
    private Button mBtnKnight;
    private Button mBtnPawn;


    /**
     * Static entry point that lets callers open this screen without building the Intent
     * themselves; no extras are added because this screen reads no input.
     */
    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, EnlightenMainActivity.class));
    }


    @Override
    protected int getLayoutId() {
        // initViews looks up the six buttons by id in this layout, so those ids must exist in it
        // or findViewById returns null and RxView.clicks fails.
        return R.layout.activity_enlighten_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before anything uses the button fields, because they stay null until
        // it assigns them.
        initViews();
        initData();
    }


    @Override
    protected void initViews() {
        mBtnRook = findViewById(R.id.btn_aem_piece_rook);
        mBtnBishop = findViewById(R.id.btn_aem_piece_bishop);
        mBtnQueen = findViewById(R.id.btn_aem_piece_queen);
        mBtnKing = findViewById(R.id.btn_aem_piece_king);
        mBtnKnight = findViewById(R.id.btn_aem_piece_knight);
        mBtnPawn = findViewById(R.id.btn_aem_piece_pawn);

        // Wiring clicks right after the lookups means every button field is already assigned when
        // RxView.clicks attaches its listener.
        initClicks();
    }

    /**
     * CheckResult is suppressed because the Disposable returned by each subscribe call is not
     * kept.
     */
    @SuppressLint("CheckResult")
    private void initClicks() {
        // throttleFirst passes the first click and drops further clicks for the next 1000 ms; e.g.
        // taps at 0 ms and 400 ms start one activity, while a tap at 1200 ms starts another.
        RxView.clicks(mBtnRook)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Each button opens at the _1 constant of its piece, the lowest code of
                        // that piece's run in EnlightenMissionType, here 100 for the rook.
                        EnlightenDetailActivity.actionStart(EnlightenMainActivity.this, EnlightenMissionType.PIECE_ROOK_1);
                    }
                });
        RxView.clicks(mBtnBishop)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        EnlightenDetailActivity.actionStart(EnlightenMainActivity.this, EnlightenMissionType.PIECE_BISHOP_1);
                    }
                });
        RxView.clicks(mBtnQueen)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        EnlightenDetailActivity.actionStart(EnlightenMainActivity.this, EnlightenMissionType.PIECE_QUEEN_1);
                    }
                });
        RxView.clicks(mBtnKing)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        EnlightenDetailActivity.actionStart(EnlightenMainActivity.this, EnlightenMissionType.PIECE_KING_1);
                    }
                });
        RxView.clicks(mBtnKnight)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        EnlightenDetailActivity.actionStart(EnlightenMainActivity.this, EnlightenMissionType.PIECE_KNIGHT_1);
                    }
                });
        RxView.clicks(mBtnPawn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Pawn starts at PIECE_PAWN_1, code 126, the first of the eight pawn
                        // constants.
                        EnlightenDetailActivity.actionStart(EnlightenMainActivity.this, EnlightenMissionType.PIECE_PAWN_1);
                    }
                });
    }

    @Override
    protected void initData() {

    }



}
