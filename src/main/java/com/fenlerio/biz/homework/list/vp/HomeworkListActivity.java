/*
 * Shows two paged homework lists, unfinished and finished, in two RecyclerViews, with only one
 * visible at a time. Two tab TextViews switch between them. A tab click makes the presenter reset
 * that tab's offset and make it current, empties the other tab's adapter, swaps backgrounds and
 * visibility, then requests the first page. The presenter answers with onListSucceess for a first
 * page, onListSuccessMore for later pages or onListFail on error. Each callback is routed to the
 * adapter matching the presenter's current status, and scrolling to a list's end asks for the next
 * page through that adapter's load-more listener.
 */
package com.fenlerio.biz.homework.list.vp;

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

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.homework.details.vp.HomeworkDetailsActivity;
import com.fenlerio.biz.homework.list.vp.adapter.HomeworkListRvAdapter;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.homework.HomeworkListResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HomeworkListActivity extends BaseActivity implements HomeworkListContract.IHomeworkListView {

    private static final String TAG = "HomeworkListActivity";

    private ImageView mIvBack;
    private TextView mTvUnfinished;
    private TextView mTvFinished;
    private RecyclerView mRvUnfished;
    private RecyclerView mRvFinished;

    private HomeworkListRvAdapter mAdapterUnfinished;
    private HomeworkListRvAdapter mAdapterFinished;

    private HomeworkListContract.IHomeworkListPresenter presenter;

    /**
     * Starts the screen with no extras. All of its data is fetched after it resumes.
     */
    public static void actionStart(@Nonnull Context context) {
        Intent intent = new Intent(context, HomeworkListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The presenter stores itself here through setPresenter from its constructor, so the
        // instance need not be kept. It must exist before onResume fires the first tab click,
        // which calls into it.
        new HomeworkListPresenter(this);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Clearing the presenter's disposables stops pending list requests from calling back into
        // this destroyed screen.
        presenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The programmatic click goes through the same throttled RxView stream as a user tap. So
        // on every resume, including the first after onCreate, the unfinished tab is selected and
        // reloaded from offset 0.
        mTvUnfinished.performClick();
    }

    /**
     * Listeners and layout managers are held per tab. Each RecyclerView gets its own adapter,
     * click handler and load-more handler.
     */
    private OnItemDelayClickListener onItemClickUnfinished;
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListenerUnfinished;
    private RecyclerView.LayoutManager layoutManagerUnfinished;

    private OnItemDelayClickListener onItemClickFinished;
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListenerFinished;
    private RecyclerView.LayoutManager layoutManagerFinished;

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_ahwl_back);
        mTvUnfinished = (TextView) findViewById(R.id.tv_ahwl_unfinished);
        mTvFinished = (TextView) findViewById(R.id.tv_ahwl_finished);
        mRvUnfished = (RecyclerView) findViewById(R.id.rv_ahwl_unfinished);
        mRvFinished = (RecyclerView) findViewById(R.id.rv_ahwl_finished);

        onItemClickUnfinished = new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which holds only DataBean items set
                // by the list callbacks. The item's id and student id are passed to the details
                // screen.
                HomeworkListResponse.DataBean item = (HomeworkListResponse.DataBean) adapter.getData().get(position);
                HomeworkDetailsActivity.actionStart(HomeworkListActivity.this, item.getId(), item.getStu_id());
            }
        };

        // Both tabs' load-more handlers call the same presenter method. The presenter picks the
        // status and offset from its current state, which the tab clicks keep in step with the
        // visible list.
        loadMoreListenerUnfinished = new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.getHomeworkList();
            }
        };

        layoutManagerUnfinished = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAdapterUnfinished = new HomeworkListRvAdapter();
        mAdapterUnfinished.setOnItemClickListener(onItemClickUnfinished);
        // Load-more is bound to this RecyclerView so the adapter asks for more when its end is
        // reached.
        mAdapterUnfinished.setOnLoadMoreListener(loadMoreListenerUnfinished, mRvUnfished);
        mRvUnfished.setLayoutManager(layoutManagerUnfinished);
        mRvUnfished.setAdapter(mAdapterUnfinished);


        // The finished tab is set up exactly like the unfinished one, but with its own adapter and
        // RecyclerView.
        onItemClickFinished = new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                HomeworkListResponse.DataBean item = (HomeworkListResponse.DataBean) adapter.getData().get(position);
                HomeworkDetailsActivity.actionStart(HomeworkListActivity.this, item.getId(), item.getStu_id());
            }
        };

        loadMoreListenerFinished = new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.getHomeworkList();
            }
        };

        layoutManagerFinished = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAdapterFinished = new HomeworkListRvAdapter();
        mAdapterFinished.setOnItemClickListener(onItemClickFinished);
        mAdapterFinished.setOnLoadMoreListener(loadMoreListenerFinished, mRvFinished);
        mRvFinished.setLayoutManager(layoutManagerFinished);
        mRvFinished.setAdapter(mAdapterFinished);

        initClicks();
    }

    private void initClicks() {
        // throttleFirst passes the first click and drops any others for 500 ms, so a quick double
        // tap triggers only one reload.
        RxView.clicks(mTvFinished)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Order matters here. resetStart sets the current status to FINISHED and
                        // zeroes its offset before getHomeworkList runs, so the request is for the
                        // first finished page and its reply lands in mAdapterFinished through
                        // setNewData. Emptying the unfinished adapter means that list starts blank
                        // when its tab is shown again.
                        presenter.resetStart(HomeworkListPresenter.HomeworkStatus.FINISHED);
                        mAdapterUnfinished.setNewData(Collections.EMPTY_LIST);
                        mTvFinished.setBackgroundResource(R.mipmap.btn_homework_finished);
                        mTvUnfinished.setBackground(null);
                        mRvFinished.setVisibility(View.VISIBLE);
                        mRvUnfished.setVisibility(View.GONE);
                        presenter.getHomeworkList();
                    }
                });

        RxView.clicks(mTvUnfinished)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // This mirrors the finished tab. The status is switched before the request
                        // so that the reply and any later load-more target the unfinished adapter.
                        presenter.resetStart(HomeworkListPresenter.HomeworkStatus.UNFINISHED);
                        mAdapterFinished.setNewData(Collections.EMPTY_LIST);
                        mTvUnfinished.setBackgroundResource(R.mipmap.btn_homework_unfinished);
                        mTvFinished.setBackground(null);
                        mRvFinished.setVisibility(View.GONE);
                        mRvUnfished.setVisibility(View.VISIBLE);
                        presenter.getHomeworkList();
                    }
                });

        RxView.clicks(mIvBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The back arrow behaves like the system back action.
                        onBackPressed();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter(HomeworkListContract.IHomeworkListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onListSucceess(List<HomeworkListResponse.DataBean> dataList) {
        // The status is read when the callback runs. The presenter drops replies whose status no
        // longer matches, so this picks the adapter of the tab the request was made for.
        // setNewData replaces that list's content with the first page.
        switch (presenter.getCurrStatus()) {
            case FINISHED: {
                mAdapterFinished.setNewData(dataList);
                break;
            }
            case UNFINISHED: {
                mAdapterUnfinished.setNewData(dataList);
                break;
            }
        }
    }

    @Override
    public void onListSuccessMore(List<HomeworkListResponse.DataBean> dataList, int totalRecord) {
        switch (presenter.getCurrStatus()) {
            case FINISHED: {
                // An empty page means the server has no more records, so load-more is ended for
                // this adapter. A non-empty page is appended and the pending load-more is marked
                // complete, which lets it fire again at the new end.
                if (dataList.isEmpty()) {
                    mAdapterFinished.loadMoreEnd(true);
                } else {
                    mAdapterFinished.addData(dataList);
                    mAdapterFinished.loadMoreComplete();
                }
                break;
            }

            case UNFINISHED: {
                if (dataList.isEmpty()) {
                    mAdapterUnfinished.loadMoreEnd(true);
                } else {
                    mAdapterUnfinished.addData(dataList);
                    mAdapterUnfinished.loadMoreComplete();
                }
                break;
            }
        }
    }

    @Override
    public void onListFail(String msg) {
        // msg is either the server's error_msg, for a non-"200" reply, or the network error's
        // message. loadMoreFail marks the pending load-more of the current tab's adapter as
        // failed.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        switch (presenter.getCurrStatus()) {
            case FINISHED: {
                mAdapterFinished.loadMoreFail();
                break;
            }
            case UNFINISHED: {
                mAdapterUnfinished.loadMoreFail();
                break;
            }
        }
    }
}
