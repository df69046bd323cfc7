/*
 * Shows a ten-chapter grid for one training type and level, lets the user pick an unlocked chapter
 * and start it, and shows progress figures for the chapter. The response, type and level travel in
 * the arguments bundle from newInstance to the presenter during onCreateView, and the presenter
 * hands them back when the chapter list is built. Taps on the grid move the single selection and
 * update the presenter's current chapter. The start button opens HighTechDetailActivity with the
 * presenter's serial, type, level code and chapter. The presenter reports back through
 * chapterScheduleSucceed or chapterScheduleFailed, which either fill the text views or show a
 * toast, and both close the loading dialog.
 */
package com.fenlerio.biz.scientific_trainning.highTech.select.fragment.vp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.scientificTrainning.highTech.HighTechLevel;
import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.biz.scientificTrainning.highTech.select.fragment.vp.HighTechSelectBaseFragment;
import com.fenlerio.biz.scientificTrainning.highTech.select.fragment.vp.IHighTechSelectFragmentContract;
import com.fenlerio.biz.scientificTrainning.highTech.select.fragment.vp.adapter.HighTechSelectAdapter;
import com.fenlerio.biz.scientific_trainning.highTech.detail.vp.HighTechDetailActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechChapterResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HighTechSelectFragment extends HighTechSelectBaseFragment implements IHighTechSelectFragmentContract.IHighTechSelectFragmentView {
    /**
     * These bundle keys are shared by newInstance, which writes the arguments, and
     * handleIntentExtras, which reads them. Changing one side without the other hands the
     * presenter null values.
     */
    private static final String KEY_RESPONSE = "key_response";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_LEVEL = "key_level";
    private static final String TAG = "HighTechSelectFragment";

    /**
     * Assigned only in setPresenter. Every lifecycle method below dereferences it, so it must be
     * set before handleIntentExtras runs in onCreateView.
     */
    private IHighTechSelectFragmentContract.IHighTechSelectFragmentPresenter presenter;
    /**
     * Created in initViews and shown by initData and by item taps. It is dismissed only by the two
     * chapterSchedule callbacks and by onDestroyView.
     */
    private LoadingDialogControl loadingDialogControl;
    private HighTechSelectAdapter mAdapter;
    private View mRoot;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * ButterKnife.unbind in onDestroyView, so they are usable only between those two calls.
     */
    @Bind(R.id.btn_fhts_start)
    Button mBtnStart;

    @Bind(R.id.tv_fhts_total_count)
    TextView mTvTotal;
    @Bind(R.id.tv_fhts_correct_rate)
    TextView mTvCorrectRate;
    @Bind(R.id.tv_fhts_done_count)
    TextView mTvDoneCount;
    @Bind(R.id.tv_fhts_time)
    TextView mTvTime;
    @Bind(R.id.rv_fhts)
    RecyclerView mRecyclerView;

    /**
     * The three inputs go into the arguments bundle rather than into fields, so the fragment keeps
     * them when the system recreates it from its saved arguments.
     */
    public static HighTechSelectFragment newInstance(@Nonnull HighTechTabOpenStatusResponse response, @Nonnull HighTechType type, @Nonnull HighTechLevel level) {
        HighTechSelectFragment fragment = new HighTechSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_RESPONSE, response);
        bundle.putSerializable(KEY_TYPE, type);
        bundle.putSerializable(KEY_LEVEL, level);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_hightech_select, container, false);
        // Binding must come before initViews, which subscribes to clicks on mBtnStart and
        // configures mRecyclerView.
        ButterKnife.bind(HighTechSelectFragment.this, mRoot);
        // The constructed object is not stored here. This class receives its presenter only
        // through setPresenter, and the calls that follow depend on that field being set.
        new HighTechSelectFragmentPresenter(HighTechSelectFragment.this);

        // The order matters. handleIntentExtras gives the presenter the type, level and open
        // status that initData reads, and initViews creates the mAdapter and loadingDialogControl
        // that initData uses.
        handleIntentExtras();
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog left open by initData or an item tap when no callback arrived before the
        // view went away.
        if (loadingDialogControl.isShowing()) loadingDialogControl.dismiss();
        presenter.onDestroy();
        ButterKnife.unbind(HighTechSelectFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so whatever start does repeats each time the
        // fragment returns to the foreground.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View view) {
        Log.d(TAG, "initViews: exec");
        // throttleFirst lets the first click through and drops any further clicks in the next 1000
        // ms, so a double tap opens the detail screen once.
        RxView.clicks(mBtnStart)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        Log.d(TAG, "accept: exec");
                        // A current serial of 0 is sent as 1, while a serial of 3 passes
                        // unchanged. The type, level code and chapter come straight from the
                        // presenter.
                        HighTechDetailActivity.actionStart(getActivity(), presenter.getCurrentSerial()==0?1:presenter.getCurrentSerial(),
                                presenter.getType(),
                                presenter.getLevel().getCode(),
                                presenter.getCurrentChapter());
                    }
                });

        loadingDialogControl = new LoadingDialogControl(getContext());
        mAdapter = new HighTechSelectAdapter();
        mAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "onItemClick: " + position);
                // position indexes the adapter's list, which the initData methods fill in chapter
                // order. Position 0 therefore holds the chapter numbered 1, and position 9 holds
                // the chapter numbered 10.
                HighTechSelectAdapter.HighTechSelectStruct struct = (HighTechSelectAdapter.HighTechSelectStruct) adapter.getData().get(position);

                // Tapping a locked chapter does nothing: the selection does not change, the
                // presenter is not updated and no loading dialog appears.
                if (!struct.isOpen()) {
                    return;
                }

                // Clearing every item before marking the tapped one keeps at most one entry
                // selected. notifyDataSetChanged redraws the whole grid because both the old and
                // the new selection change.
                for (HighTechSelectAdapter.HighTechSelectStruct item : (List<HighTechSelectAdapter.HighTechSelectStruct>) adapter.getData()) {
                    item.setSelect(false);
                }

                struct.setSelect(true);
                adapter.notifyDataSetChanged();
                // The presenter receives the zero-based position, not the chapter number stored in
                // the item. The loading dialog shown next is left for chapterScheduleSucceed or
                // chapterScheduleFailed to close.
                presenter.setCurrentChapter(position);
                loadingDialogControl.show();
            }
        });
        // Three columns, so the ten chapters lay out as rows of 3, 3, 3 and 1.
        layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // The chapter list is chosen by type. A type other than these three leaves the adapter
        // empty, and the loading dialog is still shown.
        if (presenter.getType() == HighTechType.KILL_THE_KING) {
            initDataKillTheKing();
        } else if (presenter.getType() == HighTechType.MID_GAME) {
            initDataMidGame();
        } else if (presenter.getType() == HighTechType.GAIN_PIECE) {
            initDataGainPiece();
        }
        loadingDialogControl.show();
    }

    private void handleIntentExtras() {
        // The arguments are expected to hold the bundle from newInstance. The casts match the put
        // calls there: a parcelable for the response and serializables for type and level.
        presenter.persistIntentExtras((HighTechTabOpenStatusResponse) getArguments().getParcelable(KEY_RESPONSE), (HighTechType) getArguments().getSerializable(KEY_TYPE), (HighTechLevel) getArguments().getSerializable(KEY_LEVEL));
    }

    @Override
    public void setPresenter(IHighTechSelectFragmentContract.IHighTechSelectFragmentPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void chapterScheduleSucceed(HighTechChapterResponse response) {
        if (loadingDialogControl.isShowing()) loadingDialogControl.dismiss();
        mTvCorrectRate.setText("正确率: "+response.getRate()+"%");
        mTvDoneCount.setText("完成题数: "+response.getFinishNumber());
        mTvTotal.setText("本章题数: 100");
        mTvTime.setText(parseSeconds(response.getTotalTime()));
    }

    @Override
    public void chapterScheduleFailed(String msg) {
        // Closes the loading dialog and shows the presenter's message as a short toast. The
        // progress texts keep whatever values they had before.
        if (loadingDialogControl.isShowing()) loadingDialogControl.dismiss();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Splits the seconds with integer division. For 3725: 3725 / 3600 gives 1 hour, 3725 / 60 % 60
     * = 62 % 60 gives 2 minutes, and 3725 % 60 gives 5 seconds. Hours are not capped, so 90000
     * shows as 25 hours, 0 minutes and 0 seconds.
     */
    private String parseSeconds(int seconds) {
        return "用时: " + (seconds / 3600 ) + "小时" + (seconds / 60  % 60) + "分" + seconds % 60 + "秒";
    }

    /**
     * Builds ten GAIN_PIECE entries. Chapters 1 to 5 follow the is$511 to is$515 flags, and
     * chapters 6 to 10 are always built with false. Only chapter 1 can get true as its last
     * argument, and only when is$511 is set.
     */
    private void initDataGainPiece() {
        List<HighTechSelectAdapter.HighTechSelectStruct> list = new ArrayList<>();
        HighTechTabOpenStatusResponse openStatus = presenter.getOpenStatus();

        if (openStatus.is$511()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 1, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), true));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 1, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$512()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 2, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 2, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$513()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 3, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 3, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$514()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 4, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 4, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$515()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 5, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 5, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        }
        // Chapters past 5 have no flag in the response and are built with false in both boolean
        // arguments.
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 6, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 7, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 8, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 9, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 10, HighTechType.GAIN_PIECE, presenter.getLevel().getCode(), false));


        // setNewData replaces the adapter's list, and the tap handler then reads these entries by
        // position.
        mAdapter.setNewData(list);
    }


    /**
     * Same shape as initDataGainPiece but for MID_GAME, driven by is$211 to is$215. The initial
     * capacity of 10 matches the ten entries added.
     */
    private void initDataMidGame() {
        List<HighTechSelectAdapter.HighTechSelectStruct> list = new ArrayList<>(10);
        HighTechTabOpenStatusResponse openStatus = presenter.getOpenStatus();

        if (openStatus.is$211()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 1, HighTechType.MID_GAME, presenter.getLevel().getCode(), true));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 1, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$212()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 2, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 2, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$213()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 3, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 3, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$214()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 4, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 4, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$215()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 5, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 5, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        }
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 6, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 7, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 8, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 9, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 10, HighTechType.MID_GAME, presenter.getLevel().getCode(), false));

        mAdapter.setNewData(list);
    }

    /**
     * Level code 1 selects the eight-flag list. Every other code, not only 2, falls through to the
     * two-flag list.
     */
    private void initDataKillTheKing() {
        if (presenter.getLevel().getCode() == 1) {
            initDataKillTheKingPage1();
        } else {
            initDataKillTheKingPage2();
        }
    }

    /**
     * Only chapters 1 and 2 depend on the response, through is$421 and is$422. Chapters 3 to 10
     * are always built with false in both boolean arguments.
     */
    private void initDataKillTheKingPage2() {
        List<HighTechSelectAdapter.HighTechSelectStruct> list = new ArrayList<>();
        HighTechTabOpenStatusResponse openStatus = presenter.getOpenStatus();

        if (openStatus.is$421()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 1, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), true));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 1, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$422()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 2, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 2, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        }
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 3, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 4, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 5, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 6, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 7, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 8, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 9, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 10, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        mAdapter.setNewData(list);
    }

    /**
     * Chapters 1 to 8 follow is$411 to is$418, and only chapters 9 and 10 are fixed with false.
     * Level code 1 can therefore open up to eight chapters, against two on the other list.
     */
    private void initDataKillTheKingPage1() {
        List<HighTechSelectAdapter.HighTechSelectStruct> list = new ArrayList<>();
        HighTechTabOpenStatusResponse openStatus = presenter.getOpenStatus();

        if (openStatus.is$411()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 1, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), true));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 1, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$412()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 2, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 2, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$413()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 3, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 3, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$414()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 4, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 4, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$415()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 5, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 5, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$416()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 6, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 6, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$417()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 7, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 7, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        }

        if (openStatus.is$418()) {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(true, 8, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        } else {
            list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 8, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        }

        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 9, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        list.add(new HighTechSelectAdapter.HighTechSelectStruct(false, 10, HighTechType.KILL_THE_KING, presenter.getLevel().getCode(), false));
        mAdapter.setNewData(list);
    }
}
