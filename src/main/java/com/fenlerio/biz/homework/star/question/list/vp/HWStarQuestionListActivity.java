/*
 * Shows star questions in a two-column grid and pages through them using the presenter. Each
 * onResume calls presenter.start, which reloads from the first page and replaces the list. When
 * the adapter reaches the end it calls presenter.getList for the next page. Tapping an item
 * converts every loaded item to HWQuestionStruct and opens the detail screen with that list and
 * the tapped position. The presenter is created in onCreate and registers itself through
 * setPresenter, so it exists before onResume or any load-more fires.
 */
package com.fenlerio.biz.homework.star.question.list.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.homework.questionDetail.vp.util.HWConvertUtil;
import com.fenlerio.biz.homework.star.question.detail.activity.vp.HWStarQuestionDetailActivity;
import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.fenlerio.biz.homework.star.question.list.vp.adapter.HWStarQuestionListAdapter;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarQuestionListResponse.DataBean;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HWStarQuestionListActivity extends BaseActivity implements IHWStarQuestionListContract.IHWStarQuestionListView {

    private static final String TAG = "HWStarQuestionListActiv";

    @Bind(R.id.iv_ahwq_back)
    ImageView mIvBack;
    @Bind(R.id.rv_ahwq)
    RecyclerView mRecyclerView;

    /**
     * Assigned by the presenter's constructor calling setPresenter, not in this class.
     */
    private IHWStarQuestionListContract.IHWStarQuestionListPresenter presenter;

    private GridLayoutManager layoutManager;
    private HWStarQuestionListAdapter mAdapter;

    public static void actionStart(@Nonnull Context context){
        Intent intent = new Intent(context, HWStarQuestionListActivity.class);
        context.startActivity(intent);
    }

    /* life cycles */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before initViews, which uses the bound back icon and recycler view.
        ButterKnife.bind(this);

        new HWStarQuestionListPresenter(this);

        initViews();
        initData();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its pending list requests.
        presenter.onDestroy();
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the detail screen reloads the first page.
        presenter.start();
    }

    @Override public void setPresenter(IHWStarQuestionListContract.IHWStarQuestionListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override protected void initViews() {
        // Taps within one second of an accepted tap are ignored.
        RxView.clicks(mIvBack).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });

        //  加载recyclerview
        initRecyclerView();
    }

    private void initRecyclerView() {
        layoutManager = new GridLayoutManager(this, 2,
                GridLayoutManager.VERTICAL, false);
        mAdapter = new HWStarQuestionListAdapter();


        // The adapter fires this when the list scrolls to its end; mRecyclerView is the view it
        // watches.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {

                presenter.getList();

            }
        }, mRecyclerView);

        mAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {

                //  convert list
                List<DataBean> list = adapter.getData();
                ArrayList<HWQuestionStruct> targetList = new ArrayList<>();
                for (DataBean bean : list) {
                    HWQuestionStruct questionStruct= HWConvertUtil.convert(bean);
                    targetList.add(questionStruct);
                }

                Log.d(TAG, "onItemClick: targetList: " + targetList);
                HWStarQuestionDetailActivity.actionStart(HWStarQuestionListActivity.this, targetList, position);

            }
        });



        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }



    /* view callbacks */
    @Override public void getListSucceed(List<DataBean> list) {
        //  设置数据
        mAdapter.setNewData(list);

    }

    /**
     * The presenter only sends an empty page here when the server returned nothing, so paging is
     * ended; otherwise the page is appended and loading is reopened for the next scroll.
     */
    @Override public void getListSucceedMore(List<DataBean> list) {
        if (list.isEmpty()){
            mAdapter.loadMoreEnd(true);
            return;
        }
        mAdapter.addData(list);
        mAdapter.loadMoreComplete();
    }

    @Override public void getListFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Marks the pending load-more as failed for every error, including one from a first-page
        // load.
        mAdapter.loadMoreFail();
    }


    /* stub */
    @Override protected int getLayoutId() {
        return R.layout.activity_homework_star_question_list;
    }

    @Override protected void initData() {

    }

}
