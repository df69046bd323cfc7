/*
 * Shows a vertical list of star chess manuals and opens a detail screen for the tapped one.
 * onCreate binds the views, creates the presenter, which registers itself through setPresenter,
 * and sets up the adapter. Each onResume asks the presenter to load the first page again, and
 * results come back through onSuccess for a fresh page or onSuccessMore for later pages. onDestroy
 * tells the presenter to drop its pending requests.
 */
package com.fenlerio.biz.homework.star.chessManual.list.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.homework.chessManualDetail.model.struct.HWCMDetailStruct;
import com.fenlerio.biz.homework.star.chessManual.detail.vp.HWStarChessManualDetailActivity;
import com.fenlerio.biz.homework.star.chessManual.list.vp.adapter.StarChessManualAdapter;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarChessManualListResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HWStarChessManualListActivity extends BaseActivity implements IHWStarChessManualListContract.IHWStarChessManualListView {

    private static final String TAG = "HWStarChessManualListAc";

    private IHWStarChessManualListContract.IHWStarChessManualListPresenter presenter;

    @Bind(R.id.iv_ahwcm_back)
    ImageView mIvBack;

    @Bind(R.id.tv_ahwcm_title)
    TextView mTvTitle;

    @Bind(R.id.rv_ahwcm)
    RecyclerView mRecyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private StarChessManualAdapter mAdapter;


    /**
     * Starts the screen with no extras, so everything it shows comes from the list request.
     */
    public static void actionStart(@Nonnull Context context) {
        Intent intent = new Intent(context, HWStarChessManualListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before initViews, which dereferences mIvBack, mTvTitle and
        // mRecyclerView.
        ButterKnife.bind(this);

        // The instance is not kept here, because its constructor calls setPresenter, which stores
        // it in the field that onResume and onDestroy use.
        new HWStarChessManualListPresenter(this);

        initViews();
        initData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not just the first, so returning from the detail screen
        // resets paging and replaces the list with the first page.
        presenter.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_chess_manual;
    }

    @Override
    protected void initViews() {

        mTvTitle.setText("重点棋谱");

        // throttleFirst passes only the first click in each 1000 ms window, so a double tap
        // triggers a single onBackPressed.
        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        mAdapter = new StarChessManualAdapter();

        mAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {

                // The adapter holds DataBean items, so this cast matches what onSuccess and
                // onSuccessMore put in.
                HomeworkStarChessManualListResponse.DataBean dataBean = (HomeworkStarChessManualListResponse.DataBean)adapter.getItem(position);

                HWCMDetailStruct struct = new HWCMDetailStruct();

                struct.setTitle(dataBean.getName());
                struct.setPgn(dataBean.getContent());
                struct.setPgnId(dataBean.getPgn_id());

                // The detail screen receives the title, PGN text and PGN id together as one JSON
                // string rather than as separate extras.
                String param = GsonProvider.get().toJson(struct);

                HWStarChessManualDetailActivity.actionStart(HWStarChessManualListActivity.this, param);
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setPresenter(IHWStarChessManualListContract.IHWStarChessManualListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<HomeworkStarChessManualListResponse.DataBean> list) {
        mAdapter.setNewData(list);
    }

    @Override
    public void onSuccessMore(List<HomeworkStarChessManualListResponse.DataBean> list) {

        // An empty page means there is nothing further, so load-more is ended instead of adding
        // rows. Otherwise the rows are appended and the current load-more round is marked done.
        if (list.isEmpty()) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.addData(list);
            mAdapter.loadMoreComplete();
        }
    }
}
