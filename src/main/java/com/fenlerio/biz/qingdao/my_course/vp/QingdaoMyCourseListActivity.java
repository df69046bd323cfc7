/*
 * Shows the signed-in user's course packages in a vertical list and lets the user narrow it by
 * package name or by level. onCreate builds the presenter, which hands itself back through
 * setPresenter, then wires the views and asks for the unfiltered list. The search button, the
 * level spinner and the first load all go through presenter.getCourseList. The result comes back
 * in onCourseListSucceed, which replaces the adapter data, or in onCourseListFailed, which shows a
 * toast. Tapping an entry opens its detail screen by the entry's id.
 */
package com.fenlerio.biz.qingdao.my_course.vp;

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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.qingdao.course_detail.vp.CourseDetailAct;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.qingdao.CoursePackageListResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class QingdaoMyCourseListActivity extends BaseActivity implements QingdaoMyCourseContract.IView {
    private static final String TAG = "QingdaoMyCourseListActi";

    private ImageView mIvBack;
    private EditText mEtSearch;
    private Button mBtnSearch;
    private RelativeLayout mRlLevel;
    private Spinner mSpinner;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RvAdapter mAdapter;

    private QingdaoMyCourseContract.IPresenter presenter;

    /**
     * 该Activity启动方式作规定
     * @param ctx
     */
    public static void actionStart(@Nonnull Context ctx) {
        Intent intent = new Intent(ctx, QingdaoMyCourseListActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews and initData: the constructor calls setPresenter, and without
        // it the presenter field would still be null when initData and the listeners call it.
        new QingdaoMyCourseListPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qingdao_my_course;
    }

    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_ahwq_back);
        mEtSearch = findViewById(R.id.et_aqdcm_search);
        mBtnSearch = findViewById(R.id.btn_aqdcm_search);
        mRlLevel = findViewById(R.id.ll_aqdcm_level);
        mRecyclerView = findViewById(R.id.rv_aqddcm);
        mSpinner = findViewById(R.id.spinner_aqdcm_level);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new RvAdapter();
        mAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the entry at the tapped position from the adapter's current list, which is
                // the latest result set by onCourseListSucceed, and passes its numeric id to the
                // detail screen as a string.
                CoursePackageListResponse.DataBean bean = (CoursePackageListResponse.DataBean) adapter.getData().get(position);
                CourseDetailAct.actionStart(QingdaoMyCourseListActivity.this, String.valueOf(bean.getId()));
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The spinner listener and the click streams set up here both call presenter, which is
        // already set by this point because the presenter was built first in onCreate.
        initPopupWindow();
        initClicks();
    }

    @Override
    protected void initData() {
        // First load with no level, name or teacher filter, so the model sends only userId and the
        // fixed paging.
        presenter.getCourseList(null, null, null);
    }

    public void initClicks() {
        // throttleFirst lets the first click through and drops any further clicks for the next
        // 1000 ms, so a double tap finishes the screen once. An error in the click stream also
        // closes the screen.
        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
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

        // Clicks within 500 ms after one that passed are dropped, so quick repeated taps send a
        // single request.
        RxView.clicks(mBtnSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // 获取输入框的值  搜索的依据是包名
                        String packageName = mEtSearch.getText().toString();
                        // Only the package name is sent and the level stays null, so a search
                        // ignores whatever the spinner currently shows.
                        presenter.getCourseList(null, packageName, null);

                        // 隐藏键盘
                        KeyboardUtils.hideSoftInput(QingdaoMyCourseListActivity.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    private void initPopupWindow() {
        // Index 0 is the prompt and means no level. Indexes 1 to 4 line up with the level numbers
        // 1 to 4, which parseLabel turns back into the same labels.
        String[] items = new String[]{"选择课程等级", "入门课程", "初级课程", "中级课程", "高级课程"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setSelection(0);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // 根据选中选项设置筛选条件
                // 获取输入框的值  搜索的依据是包名
                String packageName = mEtSearch.getText().toString();
                Integer level;
                // The spinner position is used directly as the level. For example, picking the
                // third level label at index 3 sends level 3, while index 0 sends no level at all.
                if (position == 0) {
                    // 全部
                    level = null;
                } else {
                    level = position;
                }
                presenter.getCourseList(level, packageName, packageName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onCourseListSucceed(List<CoursePackageListResponse.DataBean> data) {
        // Replaces the whole list with the latest result instead of appending to it, so each
        // filter change shows only the matching entries.
        mAdapter.setNewData(data);
    }

    @Override
    public void onCourseListFailed(String msg) {
        // The text is the Throwable's localized message passed on by the presenter, for example
        // the status code of a non-200 response.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(QingdaoMyCourseContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Binds each course package entry to the item_qingdao_course_market row. Being a static nested
     * class it keeps no reference to the activity, and it loads images through the application
     * context.
     */
    private static class RvAdapter extends BaseQuickAdapter<CoursePackageListResponse.DataBean, BaseViewHolder> {
        public RvAdapter() {
            this(R.layout.item_qingdao_course_market);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        /**
         * The image URL is the resource_url string followed by the entry's face path. Title, level
         * label, teacher, lesson period, price and buy count are set as text with their prefixes.
         */
        @Override
        public void convert(BaseViewHolder helper, CoursePackageListResponse.DataBean item) {
            ImageView ivImg = helper.getView(R.id.iv_iqdcm_img);
            TextView tvTitle = helper.getView(R.id.tv_iqdcm_title);
            TextView tvLabel = helper.getView(R.id.tv_iqdcm_label);
            TextView tvTeacher = helper.getView(R.id.tv_iqdcm_teacher);
            TextView tvTime = helper.getView(R.id.tv_iqdcm_time);
            TextView tvPrice = helper.getView(R.id.tv_iqdcm_price);
            TextView tvPlayCnt = helper.getView(R.id.tv_iqdcm_play_cnt);

            // 图片
            Glide.with(BaseApplication.getContext())
                    .load(BaseApplication.getContext().getString(R.string.resource_url) + item.getLessonFacePath())
                    .into(ivImg);
            // 标题
            tvTitle.setText(item.getPackageName());
            // 标签
            String label = parseLabel(item.getLevel());
            tvLabel.setText(label);
            // 教师
            tvTeacher.setText("授课老师: " + item.getTeacherName());
            // 课时
            tvTime.setText("课时: " + item.getLessonPeriod());
            // 价格
            tvPrice.setText("¥" + item.getPrice());
            // 购买次数
            tvPlayCnt.setText("购买次数: " + item.getBuyCnt());
        }

        /**
         * 将等级1、2、3、4翻译成文字
         * @param level
         */
        private String parseLabel(int level) {
            // Starts from the entry-level label, so level 1 and any value other than 2, 3 or 4
            // (for example 0 or 7) all show it. Level 3 goes through the switch and shows the
            // third label.
            String s = "入门课程";
            switch (level) {
                case 2:
                    s = "初级课程";
                    break;
                case 3:
                    s = "中级课程";
                    break;
                case 4:
                    s = "高级课程";
                    break;
            }
            return s;
        }
    }

}
