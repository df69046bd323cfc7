/*
 * Shows the course market, a searchable list of course packages with a level filter, where each
 * row opens its detail screen. The presenter created in onCreate registers itself back through
 * setPresenter. The initial load, a level change and the search button all query through
 * presenter.getCoursePkgList, and results come back via onCoursePkgListSucceed or
 * onCoursePkgListFailed. The presenter must be set before initViews and initData, since their
 * listeners and the first load call it, and onDestroy hands cancellation of the pending request to
 * the presenter.
 */
package com.fenlerio.biz.qingdao.course_market.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.qingdao.course_detail.vp.CourseDetailAct;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.qingdao.CourseMarketResp;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

/**
 * 课程市场 activity
 */
public class CourseMarketAct extends BaseActivity implements CourseMarketContract.ICourseMarketView {
    private static final String TAG = "CourseMarketAct";
    private ImageView mIvBack;
    private EditText mEtSearch;
    private Button mBtnSearch;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlLevel;
    private Spinner mSpinner;
    private RvAdapter mAdapter;
    private CourseMarketContract.ICourseMarketPresenter presenter;

    public static void actionStart(@Nonnull Context context) {
        Intent intent = new Intent(context, CourseMarketAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter registers itself through setPresenter
        new CourseMarketPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the presenter's pending request so its result is no longer delivered to this
        // finished activity.
        presenter.onDestroy();
    }

    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_ahwq_back);
        mEtSearch = findViewById(R.id.et_aqdcm_search);
        mBtnSearch = findViewById(R.id.btn_aqdcm_search);
        mRlLevel = findViewById(R.id.ll_aqdcm_level);
        mSpinner = findViewById(R.id.spinner_aqdcm_level);

        mRecyclerView = findViewById(R.id.rv_aqddcm);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,
                false));

        mAdapter = new RvAdapter();
        mAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes the adapter's current data, which is the list last
                // passed to setNewData; the item's numeric id is handed to the detail screen as a
                // string.
                CourseMarketResp.DataBean dataBean = (CourseMarketResp.DataBean) adapter.getData()
                        .get(position);
                CourseDetailAct.actionStart(CourseMarketAct.this, String.valueOf(dataBean.getId()));
            }
        });

        mAdapter.bindToRecyclerView(mRecyclerView);
        initPopupWindow();
        initClicks();
    }

    private void initPopupWindow() {
        // Index 0 is a prompt and indexes 1 to 4 line up with the level values that parseLabel
        // turns into the same labels, so the spinner position can be sent as the level directly.
        String[] items = new String[]{"选择课程等级", "入门课程", "初级课程", "中级课程", "高级课程"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setSelection(0);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String packageName = mEtSearch.getText().toString();
                // Position 0 becomes null, which the model leaves unset as no level filter;
                // picking "中级课程" at position 3 sends level 3.
                Integer level = position == 0 ? null : position;
                // The current search text is sent as both the package-name and the teacher-name
                // filter, together with the level.
                presenter.getCoursePkgList(level, packageName,packageName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initClicks() {
        // Both a click and an error in the click stream close the screen.
        RxView.clicks(mIvBack).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                finish();
            }
        });


        // throttleFirst passes only the first click in each 500 ms window, so a double tap within
        // that time sends one request.
        RxView.clicks(mBtnSearch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(
                new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        String packageName = mEtSearch.getText().toString();
                        // The search button sends only the package name: level is null here
                        // whatever the spinner shows, and no teacher filter is set.
                        presenter.getCoursePkgList(null, packageName,null);
                        KeyboardUtils.hideSoftInput(CourseMarketAct.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_qingdao_course_market;
    }

    @Override
    protected void initData() {
        // First load with no level, name or teacher filter; the model still applies its fixed 0 to
        // 1000 range.
        presenter.getCoursePkgList(null, null,null);
    }

    @Override
    public void setPresenter(CourseMarketContract.ICourseMarketPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCoursePkgListSucceed(CourseMarketResp coursePkgListResp) {
        Log.d(TAG, "onCoursePkgListSucceed: " + coursePkgListResp);
        // Replaces the whole list with the returned data rather than appending, matching the
        // single-page request.
        mAdapter.setNewData(coursePkgListResp.getData());
    }

    @Override
    public void onCoursePkgListFailed(String msg) {
        Log.d(TAG, "onCoursePkgListFailed: " + msg);
        // The message is the localized text of the error the presenter received; for a non-200
        // status it is the fixed failure text the presenter throws.
        ToastUtils.showShort(msg);
    }

    /**
     * Binds each CourseMarketResp.DataBean to one row of item_qingdao_course_market.
     */
    private static class RvAdapter extends BaseQuickAdapter<CourseMarketResp.DataBean, BaseViewHolder> {
        public RvAdapter() {
            this(R.layout.item_qingdao_course_market);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseMarketResp.DataBean item) {
            ImageView ivImg = helper.getView(R.id.iv_iqdcm_img);
            TextView tvTitle = helper.getView(R.id.tv_iqdcm_title);
            TextView tvLabel = helper.getView(R.id.tv_iqdcm_label);
            TextView tvTeacher = helper.getView(R.id.tv_iqdcm_teacher);
            TextView tvTime = helper.getView(R.id.tv_iqdcm_time);
            TextView tvPrice = helper.getView(R.id.tv_iqdcm_price);
            TextView tvPlayCnt = helper.getView(R.id.tv_iqdcm_play_cnt);

            // The cover URL is the resource_url string resource followed directly by the item's
            // lesson face path, with no separator added here.
            Glide.with(BaseApplication.getContext())
                    .load(BaseApplication.getContext().getString(R.string.resource_url) + item.getLessonFacePath())
                    .into(ivImg);

            tvTitle.setText(item.getPackageName());
            tvLabel.setText(parseLabel(item.getLevel()));
            tvTeacher.setText("授课老师: " + item.getTeacherName());
            tvTime.setText("课时: " + item.getLessonPeriod());
            tvPrice.setText("¥" + item.getPrice());
            tvPlayCnt.setText("购买次数: " + item.getBuyCnt());
        }

        /**
         * Maps levels 2, 3 and 4 to their tier labels; 1 and any other value, including 0 or
         * negatives, fall through to the default and keep "入门课程".
         */
        private String parseLabel(int level) {
            String label = "入门课程";
            switch (level) {
                default:
                case 1:
                    break;
                case 2:
                    label = "初级课程";
                    break;
                case 3:
                    label = "中级课程";
                    break;
                case 4:
                    label = "高级课程";
                    break;
            }
            return label;
        }
    }
}
