/*
 * Shows one student's chess homework as a vertical list with a progress line, and offers a button
 * that leads back to a game screen. actionStart passes the homework and student ids as extras.
 * onCreate binds views, creates the presenter, wires clicks and hands the ids over, and each
 * onResume asks the presenter to reload from the first record. The presenter reports back through
 * onProgress, succeed, succeedMore and failed. Its reqType, learned from the last successful
 * response, picks where the navigation button goes.
 */
package com.fenlerio.biz.homework.chess.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.game.classGame.classroom.vp.ClassGameRoomActivity;
import com.fenlerio.biz.game.gameHall.vp.ChessHallActivity;
import com.fenlerio.biz.homework.chess.vp.adapter.RvHomeworkChessAdapter;
import com.fenlerio.chess.GameHallActivity;
import com.fenlerio.chess.PlayingChessActivity;
import com.fenlerio.synodor.activity.SynodorActivity;
import com.fenlerio.zyjy.WeeklyGameActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.homework.HomeworkChessResponse;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HomeworkChessActivity extends BaseActivity implements HomeworkChessContract.IHomeworkChessView {
    private static final String TAG = "HomeworkChessActivity";
    /**
     * These extra keys are shared by actionStart and initData, so both sides must use the same
     * names.
     */
    private static final String KEY_HWID = "key_hwid";
    private static final String KEY_STUID = "key_stuid";

    @Bind(R.id.iv_ahwch_back)
    ImageView mIvBack;
    @Bind(R.id.ib_ahwch_navi)
    ImageButton mIbNavi;
    @Bind(R.id.tv_ahwch_progress)
    TextView mTvProgress;
    @Bind(R.id.rv_ahwch)
    RecyclerView mRecyclerView;

    private HomeworkChessContract.IHomeworkChessPresenter presenter;
    private RecyclerView.LayoutManager layoutManager;
    private RvHomeworkChessAdapter mAdapter;

    /**
     * 启动
     * @param context
     * @param hwId
     * @param stuId
     */
    public static void actionStart(@Nonnull Context context, @Nonnull int hwId, @Nonnull int stuId) {
        Intent intent = new Intent(context, HomeworkChessActivity.class);
        intent.putExtra(KEY_HWID, hwId);
        intent.putExtra(KEY_STUID, stuId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The presenter's constructor calls setPresenter on this view, so the field is set before
        // initViews and initData use it; the instance is kept only through that field.
        new HomeworkChessPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the presenter's homework requests so their callbacks stop reaching this view.
        presenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and after returning from another screen, so the list and progress are
        // rebuilt from offset 0 each time.
        presenter.start();
    }

    @Override
    protected void initViews() {
        // throttleFirst passes the first tap and ignores taps within the next second, so a double
        // tap cannot open two screens.
        RxView.clicks(mIvBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });

        RxView.clicks(mIbNavi)
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(@NonNull Unit unit) throws Exception {
                        // reqType stays -1 until a response succeeds, so taps before the first
                        // load are dropped.
                        return (presenter.getReqType() != -1);
                    }
                })
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Values 0 to 3 open a screen at once. Values 4 and 5 first check the
                        // student's info and open the classroom or the game hall only when that
                        // check passes; otherwise the check's message is shown as a toast.
                        switch (presenter.getReqType()) {
                            case 0:
                                ChessHallActivity.actionStart(HomeworkChessActivity.this);
                                break;
                            case 1:
                                WeeklyGameActivity.actionStart(HomeworkChessActivity.this);
                                break;
                            case 2:
                                SynodorActivity.start(HomeworkChessActivity.this);
                                break;
                            case 3:
                                PlayingChessActivity.actionStart(HomeworkChessActivity.this);
                                break;
                            case 4:
                                //课外作业返回课堂对弈
                                presenter.checkStudentInfo().subscribe(new Consumer<StudentInfoResponse>() {
                                    @Override
                                    public void accept(StudentInfoResponse studentInfoResponse) throws Exception {
                                        ClassGameRoomActivity.actionStart(HomeworkChessActivity.this);
                                    }
                                },new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Toast.makeText(HomeworkChessActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case 5:
                                //课外作业返回对弈大厅
                                presenter.checkStudentInfo().subscribe(new Consumer<StudentInfoResponse>() {
                                    @Override
                                    public void accept(StudentInfoResponse studentInfoResponse) throws Exception {
                                        GameHallActivity.actionStart(HomeworkChessActivity.this,null,null);
                                    }
                                },new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Toast.makeText(HomeworkChessActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            default:
                                // Reached for any reqType outside -1 to 5, which the filter above
                                // lets through.
                                throw  new IllegalStateException("should not be reached");
                        }
                    }
                });

        initRecyclerView();
    }

    private void initRecyclerView() {
        // The list is vertical and not reversed, so records appear top to bottom in server order.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new RvHomeworkChessAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // A missing extra falls back to -1, which is then sent to the server as is.
        int hwId = getIntent().getIntExtra(KEY_HWID, -1);
        int stuId = getIntent().getIntExtra(KEY_STUID, -1);

        // The ids are only stored here; the first request uses them when onResume calls start.
        presenter.readIntentExtras(hwId, stuId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_chess;
    }

    /**
     * 设置P
     * @param presenter
     */
    @Override
    public void setPresenter(HomeworkChessContract.IHomeworkChessPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 设置进度
     * @param progress
     */
    @Override
    public void onProgress(String progress) {
        mTvProgress.setText(progress);
    }

    /**
     * 成功获取
     * @param dataBeans
     */
    @Override
    public void succeed(List<HomeworkChessResponse.DataBean> dataBeans) {
        // Replaces the whole list; this is used for the page fetched at offset 0.
        mAdapter.setNewData(dataBeans);
    }

    @Override
    public void succeedMore(List<HomeworkChessResponse.DataBean> dataBeans) {
        // An empty page means there is nothing more to load, so load-more is ended; otherwise the
        // rows are appended and the current load-more is marked done.
        if (dataBeans.isEmpty()) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.addData(dataBeans);
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * 失败
     *
     * @param error_msg
     */
    @Override
    public void failed(String error_msg) {
        // Receives the server's error_msg or the text of any request failure.
        Toast.makeText(this, error_msg, Toast.LENGTH_SHORT).show();
    }
}
