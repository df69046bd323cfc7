/*
 * Shows a two-column grid of either key-point or mistake items; the list kind arrives as a
 * serialized enum extra. onCreate binds the views and creates the presenter, which registers
 * itself back through setPresenter. It then stores the kind on the presenter and builds the title
 * and the list. Each onResume reloads from the first page. Presenter callbacks replace the data
 * for a first page, append a later page or end paging, and show failures as a toast. Tapping an
 * item opens the detail screen with every loaded item and the tapped position.
 */
package com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.list.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.scientificTrainning.highTech.keypointmistake.list.vp.adapter.HighTechKeyPointAdapter;
import com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.detail.vp.HighTechKMDetailActivity;
import com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.list.model.HighTechKeyPointModel;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechKeyPointResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HighTechKeyPointActivity extends BaseActivity implements IHighTechKeyPointContract.IHighTechKeyPointView {
    private static final String TAG = "HighTechKeyPointActivit";

    /**
     * actionStart stores the enum under this key and handleIntentExtras reads it back.
     */
    private static final String KEY_ENUM = "key_num";

    /**
     * This is assigned only through setPresenter, which the presenter's constructor calls.
     */
    private IHighTechKeyPointContract.IHighTechKeyPointPresenter presenter;

    @Bind(R.id.iv_ahtkp_back)
    ImageView mIvBack;
    @Bind(R.id.tv_ahtkp_title)
    TextView mTvTitle;
    @Bind(R.id.rv_ahtkp)
    RecyclerView mRecyclerView;

    private RecyclerView.LayoutManager layoutManager;
    private HighTechKeyPointAdapter mAdapter;

    public static void actionStart(@Nonnull Context context, @Nonnull HighTechKeyPointModel.KeyPointMistake type) {
        Intent intent = new Intent(context, HighTechKeyPointActivity.class);
        intent.putExtra(KEY_ENUM, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The instance is not kept here because its constructor calls setPresenter(this). This
        // must run before handleIntentExtras and initViews, since both use presenter.
        new HighTechKeyPointPresenter(this);
        handleIntentExtras();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the presenter's pending request stops its callbacks from reaching this closing
        // screen.
        presenter.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The offset resets to zero on every resume, so coming back from the detail screen reloads
        // the list from its first page.
        presenter.start();
    }

    private void handleIntentExtras() {
        Intent intent = getIntent();
        HighTechKeyPointModel.KeyPointMistake keyPointMistake = (HighTechKeyPointModel.KeyPointMistake) intent.getSerializableExtra(KEY_ENUM);
        presenter.persisteType(keyPointMistake);
        Log.d(TAG, "handleIntentExtras: " + keyPointMistake);
    }

    @Override
    protected void initViews() {
        // Any kind other than KEY_POINT, MISTAKE included, gets the mistake title.
        if (presenter.getPersistType() == HighTechKeyPointModel.KeyPointMistake.KEY_POINT) {
            mTvTitle.setText("重点题");
        } else {
            mTvTitle.setText("错题");
        }

        // throttleFirst handles only the first click in each 1000 ms window, so a quick double tap
        // goes back once.
        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });

        initRecyclerView();
    }

    private void initRecyclerView() {
        // The grid has two columns and scrolls vertically, not reversed.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mAdapter = new HighTechKeyPointAdapter();
        mAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter data is copied into a new ArrayList before being handed to the
                // detail screen, together with the tapped index and the current list kind.
                HighTechKMDetailActivity.actionStart(HighTechKeyPointActivity.this,
                        new ArrayList<HighTechKeyPointResponse>(adapter.getData()),
                        position,
                        presenter.getPersistType());
            }
        });
        // Load-more calls the presenter without resetting its offset, so the request starts after
        // the items already received.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.getKeyPointOrMistake();
            }
        }, mRecyclerView);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hightech_keypoint;
    }

    @Override
    public void setPresenter(IHighTechKeyPointContract.IHighTechKeyPointPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The presenter calls this when its offset is zero; the adapter's whole list is replaced.
     */
    @Override
    public void getDataSucceed(List<HighTechKeyPointResponse> data) {
        // new
        mAdapter.setNewData(data);
    }

    @Override
    public void getDataSucceedMore(List<HighTechKeyPointResponse> data) {
        // more
        if (data.isEmpty()) {
            // An empty later page is taken as the end of the list, so paging stops.
            mAdapter.loadMoreEnd(true);
        } else {
            // New items are appended, and the load is then marked complete so the next scroll to
            // the end can request another page.
            mAdapter.addData(data);
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getDataFailed(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // A failure is reported as a failed load-more, including when the first-page request
        // fails.
        mAdapter.loadMoreFail();
    }
}
