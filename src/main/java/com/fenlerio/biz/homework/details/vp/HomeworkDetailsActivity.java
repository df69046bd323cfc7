/*
 * Shows one homework's details and a student ranking in two tabs that share a presenter. The
 * activity reads the homework and student ids from its start intent and hands them to the
 * presenter. From then on the tab clicks drive all loading: each click switches which list is
 * visible, records the tab in the presenter and asks it for data, and the presenter answers
 * through the success and failure callbacks. Tapping a detail row opens the screen for that detail
 * kind with the same two ids.
 */
package com.fenlerio.biz.homework.details.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.homework.chess.vp.HomeworkChessActivity;
import com.fenlerio.biz.homework.chessManual.vp.HomeworkChessManualActivity;
import com.fenlerio.biz.homework.comment.vp.HomeworkCommentActivity;
import com.fenlerio.biz.homework.details.model.HomeworkDetailStruct;
import com.fenlerio.biz.homework.details.vp.adapter.RvDetailsAdapter;
import com.fenlerio.biz.homework.details.vp.adapter.RvRankingAdapter;
import com.fenlerio.biz.homework.questionList.vp.HomeworkQuestionListActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.homework.HomeworkDetailResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkRankingResponse;
import com.jaltavel.component_base.utils.OnItemChildDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HomeworkDetailsActivity extends BaseActivity implements HomeworkDetailsContract.IHomeworkDetailsView {
    private static final String TAG = "HomeworkDetailsActivity";

    /**
     * Intent extra keys: actionStart writes both ids under them and handleReceivedIntent reads
     * them back.
     */
    private static final String HOMEWORK_ID = "homework_id";
    private static final String STU_ID = "stu_id";

    @Bind(R.id.iv_ahwd_back)
    ImageView mIvBack;
    @Bind(R.id.tv_ahwd_name)
    TextView  mTvName;
    @Bind(R.id.tv_ahwd_endtime)
    TextView  mTvEndTime;
    @Bind(R.id.tv_ahwd_progress)
    TextView  mTvProgress;
    @Bind(R.id.tv_ahwd_detail)
    TextView  mTvDetail;
    @Bind(R.id.tv_ahwd_ranking)
    TextView  mTvRanking;
    @Bind(R.id.rv_ahwd_details)
    RecyclerView mRvDetails;
    @Bind(R.id.rv_ahwd_ranking)
    RecyclerView mRvRanking;

    private HomeworkDetailsContract.IHomeworkDetailsPresenter presenter;

    private RecyclerView.LayoutManager detailLayoutManager;
    private RecyclerView.LayoutManager rankingLayoutManager;
    private RvDetailsAdapter           mDetailsAdapter;
    private RvRankingAdapter           mRankingAdapter;

    private DetailsItemClick detailsItemClick;
    private RankingLoadMore  rankingLoadMore;

    /**
     * Starts this screen for one homework and one student, packing both ids as int extras.
     */
    public static void actionStart(@Nonnull Context context, @Nonnull int hwId, @Nonnull int stuId) {
        Intent intent = new Intent(context, HomeworkDetailsActivity.class);
        intent.putExtra(HOMEWORK_ID, hwId);
        intent.putExtra(STU_ID, stuId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the presenter and the lists are set up, since initViews and
        // initData use the bound fields.
        ButterKnife.bind(this);
        // The created presenter is not kept here; the presenter field is set only through
        // setPresenter, and readParams in initData needs it set by then.
        new HomeworkDetailsPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told first, then ButterKnife nulls the bound view fields.
        presenter.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reselects the details tab and reloads details. On first start this click
        // comes soon after the one in initData, and throttleFirst drops the second if it arrives
        // within 500 ms of the first.
        mTvDetail.performClick();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initViews() {
        initRecyclerView();
        // throttleFirst passes only the first click in each 500 ms window, so a quick double tap
        // acts once.
        RxView.clicks(mIvBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });
        RxView.clicks(mTvDetail)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Switching tabs swaps the highlighted background and which list is
                        // visible before recording the tab and loading, so details reload on every
                        // click.
                        mTvDetail.setBackgroundResource(R.mipmap.btn_hw_detail);
                        mTvRanking.setBackground(null);
                        mRvRanking.setVisibility(View.GONE);
                        mRvDetails.setVisibility(View.VISIBLE);
                        presenter.setSelectedTab(HomeworkDetailsPresenter.SelectedTab.DETAILS);
                        presenter.getDetails();
                    }
                });
        RxView.clicks(mTvRanking)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Every click on the ranking tab asks for the ranking again rather than
                        // reusing the loaded list.
                        mTvRanking.setBackgroundResource(R.mipmap.btn_hw_ranking);
                        mTvDetail.setBackground(null);
                        mRvDetails.setVisibility(View.GONE);
                        mRvRanking.setVisibility(View.VISIBLE);
                        presenter.setSelectedTab(HomeworkDetailsPresenter.SelectedTab.RANKING);
                        presenter.getRanking();
                    }
                });
    }

    /**
     * Each list gets its own vertical layout manager and adapter; only the details adapter gets a
     * child click listener.
     */
    private void initRecyclerView() {
        detailsItemClick = new DetailsItemClick();
        rankingLoadMore = new RankingLoadMore();
        detailLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rankingLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mDetailsAdapter = new RvDetailsAdapter();
        mRankingAdapter = new RvRankingAdapter();
        mDetailsAdapter.setOnItemChildClickListener(detailsItemClick);
        mRvDetails.setLayoutManager(detailLayoutManager);
        mRvRanking.setLayoutManager(rankingLayoutManager);
        mRvDetails.setAdapter(mDetailsAdapter);
        mRvRanking.setAdapter(mRankingAdapter);
    }

    @Override
    protected void initData() {
        handleReceivedIntent();
        // This first click loads details after the ids are in the presenter, so
        // handleReceivedIntent must run before it.
        mTvDetail.performClick();
    }

    private void handleReceivedIntent() {
        Intent intent = getIntent();
        // A missing extra reads as -1 for either id, and that value goes to the presenter as is.
        int hwId = intent.getIntExtra(HOMEWORK_ID, -1);
        int stuId = intent.getIntExtra(STU_ID, -1);
        presenter.readParams(hwId, stuId);
    }

    @Override
    public void setPresenter(HomeworkDetailsContract.IHomeworkDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDetailsSucceed(HomeworkDetailResponse response, List<HomeworkDetailStruct> detailList) {
        mTvName.setText(response.getName());
        mTvEndTime.setText(response.getEnd_time() + " 截止");
        // Progress shows finished over total, e.g. finish 3 and total 5 give 完成进度3/5; the end time
        // gets the suffix 截止.
        mTvProgress.setText("完成进度" + response.getFinish() + "/" + response.getTotal());
        // setNewData replaces the whole list, so each details load shows only the latest result.
        mDetailsAdapter.setNewData(detailList);
    }

    @Override
    public void onDetailsFailed(String error) {
        // The presenter's error text is shown unchanged in a short toast.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRankingSucceed(List<HomeworkRankingResponse.DataBean> list) {
        mRankingAdapter.setNewData(list);
    }

    @Override
    public void onRankingSucceedMore(List<HomeworkRankingResponse.DataBean> list, int total) {
        // TODO: 分页加载还未处理
    }

    @Override
    public void onRankingFailed(String error) {
        // The adapter is bound to the ranking list only while no empty view is set, so across
        // repeated failures this happens only the first time.
        if (mRankingAdapter.getEmptyView() == null) mRankingAdapter.bindToRecyclerView(mRvRanking);
        // A new empty view is inflated on each failure and replaces the previous one.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_hw_details_ranking, null, false);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty_hwdr);
        // The empty text depends on whether the presenter reports that questions exist: 暂无排名 when
        // they do, 没布置习题, 暂无排名! when none were assigned; the error string itself is not shown.
        if (presenter.questionExists()) emptyText.setText("暂无排名");
        else emptyText.setText("没布置习题, 暂无排名!");
        mRankingAdapter.setEmptyView(emptyView);
    }

    /**
     * 作业详情的 item 适配器的, item 的子 view 的点击监听器
     * */
    protected class DetailsItemClick extends OnItemChildDelayClickListener {

        @Override
        public void onItemChildDelayClick(BaseQuickAdapter adapter, View view, int position) {
            // Position indexes the adapter's data, whose items are the HomeworkDetailStruct
            // entries set by onDetailsSucceed. The row's kind decides which screen opens, and each
            // screen gets the same homework and student ids from the presenter.
            HomeworkDetailStruct detailStruct = (HomeworkDetailStruct) adapter.getData().get(position);

            int hwId = presenter.getHwId();
            int stuId = presenter.getStuId();
            switch (detailStruct.getHomeworkDetailType()) {
                case TEACHER_COMMENT:
                    HomeworkCommentActivity.actionStart(HomeworkDetailsActivity.this, hwId, stuId);
                    break;
                case QUESTION:
                    HomeworkQuestionListActivity.actionStart(HomeworkDetailsActivity.this, hwId, stuId);
                    break;
                case CHESS:
                    HomeworkChessActivity.actionStart(HomeworkDetailsActivity.this, hwId, stuId);
                    break;
                case CHESS_MANUAL:
                    HomeworkChessManualActivity.actionStart(HomeworkDetailsActivity.this, hwId, stuId);
                    break;
            }
        }
    }

    /**
     * 排名列表的, 加载更多的监听器
     * */
    protected class RankingLoadMore implements BaseQuickAdapter.RequestLoadMoreListener {

        @Override
        public void onLoadMoreRequested() {
            // Load-more repeats the ranking request through the presenter.
            presenter.getRanking();
        }
    }
}
