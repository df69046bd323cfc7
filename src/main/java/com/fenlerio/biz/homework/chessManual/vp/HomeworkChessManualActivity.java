/*
 * Shows, page by page, a student's chess manual entries for one homework. onCreate binds the
 * views, creates the presenter, which registers itself through setPresenter, builds the list and
 * hands the intent's ids to the presenter. Every onResume calls presenter.start, which reloads
 * from the first page, and scrolling to the end asks the presenter for the next page. Results come
 * back through onSucceed, which replaces the rows, onSucceedMore, which appends rows or ends
 * paging, and onFailed. Tapping a row packs its fields into a JSON struct and opens the detail
 * screen.
 */
package com.fenlerio.biz.homework.chessManual.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.homework.chessManual.vp.adapter.HomeworkRvChessManualAdapter;
import com.fenlerio.biz.homework.chessManualDetail.model.struct.HWCMDetailStruct;
import com.fenlerio.biz.homework.chessManualDetail.vp.HWChessManualDetailActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.homework.HomeworkChessManualResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HomeworkChessManualActivity extends BaseActivity implements HomeworkChessManualContract.IHomeworkChessManualView {
    private static final String TAG = "HomeworkChessManualActi";

    /**
     * These extra keys are shared by actionStart, which writes them, and initData, which reads
     * them.
     */
    private static final String KEY_HWID = "key_hwid";
    private static final String KEY_STUID = "key_stuid";

    @Bind(R.id.iv_ahwcm_back)
    ImageView mIvBack;
    @Bind(R.id.rv_ahwcm)
    RecyclerView mRecyclerView;

    private RecyclerView.LayoutManager layoutManager;
    private HomeworkRvChessManualAdapter mAdapter;

    private HomeworkChessManualContract.IHomeworkChessManualPresenter presenter;

    public static void actionStart(@Nonnull Context context,
                                   @Nonnull int hwId,
                                   @Nonnull int stuId){
        Intent intent = new Intent(context,HomeworkChessManualActivity.class);
        intent.putExtra(KEY_HWID,hwId);
        intent.putExtra(KEY_STUID,stuId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which uses mIvBack and mRecyclerView.
        ButterKnife.bind(this);

        // The instance is not kept here. Its constructor calls setPresenter(this), and that call
        // is what fills the presenter field, so it must run before initViews and initData use that
        // field.
        new HomeworkChessManualPresenter(this);
        initViews();
        // Runs in onCreate, before the first onResume, so the ids are stored before start triggers
        // the first request.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's pending subscriptions so that no result is delivered to the
        // destroyed screen.
        presenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume resets paging to offset 0 and reloads. Returning from the detail screen
        // therefore refreshes the whole list.
        presenter.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_chess_manual;
    }

    @Override
    protected void initViews() {
        // throttleFirst passes the first tap and drops any further taps within the next 1000 ms.
        RxView.clicks(mIvBack)
                .throttleFirst(1000,TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mAdapter = new HomeworkRvChessManualAdapter();
        // Called when the list is scrolled to its end. The presenter loads the next page from its
        // own stored offset.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.getList();
            }
        },mRecyclerView);
        mAdapter.setOnItemClickListener(new OnItemDelayClickListener(){
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's data is read from the adapter's list at the clicked position and cast
                // to the manual entry type.
                HomeworkChessManualResponse.DataBean dataBean = (HomeworkChessManualResponse.DataBean)adapter.getData().get(position);
                HWCMDetailStruct struct = new HWCMDetailStruct();
                struct.setHwId(dataBean.getHw_id());
                struct.setStuId(dataBean.getStu_id());
                struct.setExId(dataBean.getEx_id());
                struct.setTitle(dataBean.getName());
                struct.setPgn(dataBean.getPgn());
                struct.setPgnId(dataBean.getPgn_id());
                struct.setProgress(dataBean.getChess_prog());
                // The detail screen receives the struct as a JSON string built with GsonProvider.
                HWChessManualDetailActivity.actionStart(HomeworkChessManualActivity.this, GsonProvider.get().toJson(struct));
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // A missing extra gives -1, which is passed on to the presenter and the request unchanged.
        int hwId = getIntent().getIntExtra(KEY_HWID,-1);
        int stuId = getIntent().getIntExtra(KEY_STUID,-1);

        presenter.readIntentExtras(hwId,stuId);
    }

    @Override
    public void setPresenter(HomeworkChessManualContract.IHomeworkChessManualPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSucceed(List<HomeworkChessManualResponse.DataBean> list) {
        // Replaces all rows, so a reload from offset 0 drops the previously appended pages.
        mAdapter.setNewData(list);
    }

    @Override
    public void onSucceedMore(List<HomeworkChessManualResponse.DataBean> list) {
        // An empty page means there is nothing more to load. Passing true hides the end footer.
        if (list.isEmpty()) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.addData(list);
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onFailed(String localizedMessage) {
        Toast.makeText(this, localizedMessage, Toast.LENGTH_SHORT).show();
        // This is also called when the first page fails, not only when a further page fails.
        mAdapter.loadMoreFail();
    }
}
