/*
 * Template screen for the MVP pattern. It creates a DemoPresenter, which hands itself back through
 * setPresenter, then builds a toolbar, a pull-to-refresh layout and a vertical list, and asks the
 * presenter to load news. The presenter reports back through setRefresh and setNewData, which
 * drive the refresh spinner and the adapter. Pulling down reruns presenter.start, and onDestroy
 * forwards to the presenter so its model's pending requests are disposed.
 */
package com.jaltavel.component_base.demonstrition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltavel.component_base.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.entity.LatestNewsEntity;

import java.util.List;

/**
 * @Describe Activity模板
 */

public class DemoActvity extends BaseActivity implements DemoContract.IDemoView {
    private static final String TAG = "DemoActvity";
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private RecyclerView.LayoutManager mLayoutManager;
    private DemoRvAdapter mAdapter;
    private DemoContract.IDemoPresenter presenter;
    private SwipeRefreshLayout mRefreshLayout;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DemoActvity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建绑定
        new DemoPresenter(this);
        // The presenter must exist before this point, since the refresh listener and initData both
        // call it; constructing DemoPresenter fills the field through setPresenter.
        initViews();
        initData();
    }

    @Override
    protected int getLayoutId() {
        // Read by BaseActivity.onCreate, which inflates it without data binding because
        // dataBinding() is not overridden here.
        return R.layout.activity_test;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void setPresenter(DemoContract.IDemoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initViews() {
        mToolbar = findViewById(R.id.tb_test);
        mRefreshLayout = findViewById(R.id.srl_test);
        mRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        presenter.start();
                    }
                })
        ;
        mRecyclerView = findViewById(R.id.rv_test);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new DemoRvAdapter();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mToolbar.setTitle(DemoActvity.class.getSimpleName());
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    public void setRefresh(boolean refresh) {
        // Called with true when a load starts and with false on error or completion.
        mRefreshLayout.setRefreshing(refresh);
    }

    @Override
    public void setNewData(List<LatestNewsEntity.StoriesBean> data) {
        // Replaces the whole list on each emission rather than appending.
        mAdapter.setNewData(data);
    }
}
