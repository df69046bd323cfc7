/*
 * Shows the high-tech selection screen: a back button and a tab strip over a pager whose pages
 * come from the adapter. actionStart packs the open-status response and the type into the intent.
 * onCreate binds the views, builds the presenter, copies the extras into it, and then builds the
 * adapter from the values the presenter holds. That order is required because initViews reads from
 * the presenter, which must already exist and hold the extras.
 */
package com.fenlerio.biz.scientific_trainning.highTech.select.activity.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.biz.scientificTrainning.highTech.select.activity.vp.IHighTechSelectContract;
import com.fenlerio.biz.scientific_trainning.highTech.select.activity.vp.adapter.HighTechSelectPagerAdapter;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;
import com.jaltavel.component_base.widgets.NoScrollViewPager;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HighTechSelectActivity extends BaseActivity implements IHighTechSelectContract.IHighTechSelectView {

    private static final String TAG = "HighTechSelectActivity";

    /**
     * These keys are shared by actionStart and handleIntentExtras, so both must use the same
     * strings.
     */
    private static final String KEY_RESPONSE = "key_response";
    private static final String KEY_TYPE = "key_type";

    @Bind(R.id.iv_ahts_back)
    ImageView mIvBack;
    @Bind(R.id.tab_ahts)
    TabLayout mTabLayout;
    @Bind(R.id.vp_ahts)
    NoScrollViewPager mViewPager;

    private IHighTechSelectContract.IHighTechSelectPresenter presenter;
    private HighTechSelectPagerAdapter mPagerAdapter;

    /**
     * The response travels as a Parcelable and the type as a Serializable, which matches how
     * handleIntentExtras reads them back.
     */
    public static void actionStart(@Nonnull Context context,
                                   @Nonnull HighTechTabOpenStatusResponse openStatusResponse,
                                   @Nonnull HighTechType highTechType) {
        Intent intent = new Intent(context, HighTechSelectActivity.class);
        intent.putExtra(KEY_RESPONSE, openStatusResponse);
        intent.putExtra(KEY_TYPE, highTechType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The new presenter is not assigned here. Its constructor calls setPresenter, which fills
        // the presenter field before handleIntentExtras uses it.
        new HighTechSelectPresenter(this);
        handleIntentExtras();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void handleIntentExtras() {
        // The casts follow the types put in actionStart. If the activity is started without these
        // extras, null values are passed on to the presenter.
        presenter.persistIntentData((HighTechTabOpenStatusResponse) getIntent().getParcelableExtra(KEY_RESPONSE), (HighTechType) getIntent().getSerializableExtra(KEY_TYPE));
    }

    @Override
    protected void initViews() {
        // throttleFirst ignores further clicks for 1000 ms after the first one, so a double tap
        // triggers a single back press.
        RxView.clicks(mIvBack).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                onBackPressed();
            }
        });

        mPagerAdapter = new HighTechSelectPagerAdapter(getSupportFragmentManager(), presenter.getOpenStatus(), presenter.getType());
        mViewPager.setScrollEnable(false);
        mViewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager takes the tab count and labels from the adapter's getCount and
        // getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {

    }

    /**
     * This is called from the presenter's constructor during onCreate, before handleIntentExtras
     * runs.
     */
    @Override
    public void setPresenter(IHighTechSelectContract.IHighTechSelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hightech_select;
    }
}
