/*
 * Shows the end-of-run result dialog with the player's ranking, the number of missions cleared and
 * the best record. newInstance stores the give-up response as JSON in the fragment arguments, and
 * initViews reads it back when the view is created. Each button posts an EventBus event, either
 * finish or redo, and closes the dialog. Touches outside the dialog and the back key do not close
 * it, so the player must choose one of the buttons.
 */
package com.fenlerio.biz.scientific_trainning.castle.game.vp;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.event.scientificTraining.CastleFinishEvent;
import com.jaltavel.component_base.event.scientificTraining.CastleRedoEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleGiveupResponse;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * 结束对话框
 */

public class CastleGameResultDialog extends DialogFragment {
    /**
     * KEY holds the response JSON and NUM the cleared-mission count in the arguments bundle.
     */
    private static final String TAG = "CastleGameResultDialog";
    private static final String KEY = "key_bundle";
    private static final String NUM = "nums";
    private View mRoot;

    @Bind(R.id.tv_car_rank)
    TextView mTvRank;
    @Bind(R.id.tv_car_score)
    TextView mTvScore;
    @Bind(R.id.tv_car_best)
    TextView mTvBest;

    @Bind(R.id.btn_car_cancel)
    Button mBtnCancel;
    @Bind(R.id.btn_car_redo)
    Button mBtnRedo;

    /**
     * Serialising to JSON keeps the response in the arguments, where initViews decodes it with the
     * same Gson instance.
     */
    public static CastleGameResultDialog newInstance(@Nonnull CastleGiveupResponse response, @Nonnull int nums) {
        CastleGameResultDialog fragment = new CastleGameResultDialog();
        Bundle args = new Bundle();
        args.putString(KEY, GsonProvider.get().toJson(response));
        args.putInt(NUM, nums);
        fragment.setArguments(args);
        return fragment;
    }

    public CastleGameResultDialog() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background means only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRoot = inflater.inflate(R.layout.dialog_castle_result, container, false);
        // Binding must happen before initViews, which reads the bound fields.
        ButterKnife.bind(this, mRoot);
        initViews(mRoot);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind nulls the bound fields once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fixed 300 by 300 dp size is applied in onResume, when the dialog window is showing.
        getDialog().getWindow().setLayout(SizeUtils.dp2px(300), SizeUtils.dp2px(300));
    }

    private void initViews(View view) {
        Bundle args = getArguments();
        String json = args.getString(KEY);
        CastleGiveupResponse giveupResponse = GsonProvider.get().fromJson(json, CastleGiveupResponse.class);
        // Falls back to 0 when no count was stored.
        int num = args.getInt(NUM, 0);

        mTvRank.setText("我的排名: " + giveupResponse.getRanking());
        mTvScore.setText("恭喜您闯过" + num + " 关");
        mTvBest.setText("历史最好成绩 " + giveupResponse.getCheckpoint());

        // throttleFirst ignores taps within one second of the first, so each event is posted once
        // per burst of taps.
        RxView.clicks(mBtnCancel)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        EventBus.getDefault().post(CastleFinishEvent.getInstance());
                        dismiss();
                    }
                });
        RxView.clicks(mBtnRedo)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        EventBus.getDefault().post(CastleRedoEvent.getInstance());
                        dismiss();
                    }
                });

        // Together with the key listener, which returns true for the back key to consume it, this
        // means only the two buttons can close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
