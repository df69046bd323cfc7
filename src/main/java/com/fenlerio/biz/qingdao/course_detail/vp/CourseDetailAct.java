/*
 * A course package detail screen, opened through actionStart with the package id as an intent
 * extra. onCreate builds the presenter, which registers itself through setPresenter, then sets up
 * the views and starts the detail request. It also puts intro, outline and appraisal fragments
 * into a pager driven only by tabs. When the detail arrives, the header views are filled, the
 * intro text is passed on, and the paid flag is pushed into the outline and appraisal fragments.
 */
package com.fenlerio.biz.qingdao.course_detail.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.qingdao.course_detail.vp.fragments.CourseAppraiseFrag;
import com.fenlerio.biz.qingdao.course_detail.vp.fragments.CourseIntroFrag;
import com.fenlerio.biz.qingdao.course_detail.vp.fragments.CourseOutlineFrag;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.qingdao.CourseDetailResp;
import com.jaltavel.component_base.widgets.NoScrollViewPager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class CourseDetailAct extends BaseActivity implements CourseDetailContract.ICourseDetailView {
    private static final String TAG = "CourseDetailAct";
    private static final String KEY_COURSE_ID = "key_course_id";

    /**
     * The id is stored as a string extra and read back in initData; a missing extra reaches the
     * presenter as null.
     */
    public static void actionStart(@Nonnull Context context,String courseId) {
        Intent intent = new Intent(context, CourseDetailAct.class);
        intent.putExtra(KEY_COURSE_ID,courseId);
        context.startActivity(intent);
    }
    private ImageView mIvBack;
    private NoScrollViewPager mViewPager;
    private TabLayout mTabLayout;
    private VpAdapter mAdapter;

    private CourseDetailContract.ICourseDetailPresenter presenter;
    private String pkgId;

    private ImageView mIvImg;
    private TextView mTvTitle;
    private TextView mTvLabel;
    private TextView mTvTeacher;
    private TextView mTvTime;
    private TextView mTvPlayCnt;

    private CourseIntroFrag courseIntroFrag;
    private CourseAppraiseFrag courseAppraiseFrag;
    private CourseOutlineFrag courseOutlineFrag;

    @Override
    protected int getLayoutId() {
        return R.layout.act_qingdao_course_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initData, which calls the presenter that this constructor hands back
        // through setPresenter.
        new CourseDetailPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_ahwq_back);
        mViewPager = findViewById(R.id.vp_aqcd);
        mTabLayout = findViewById(R.id.tl_aqcd);
        mIvImg = findViewById(R.id.iv_iqdcm_img);
        mTvTitle = findViewById(R.id.tv_iqdcm_title);
        mTvLabel = findViewById(R.id.tv_iqdcm_label);
        mTvTeacher = findViewById(R.id.tv_iqdcm_teacher);
        mTvTime = findViewById(R.id.tv_iqdcm_time);
        mTvPlayCnt = findViewById(R.id.tv_iqdcm_play_cnt);

        initClicks();
    }

    private void initClicks() {
        // Both a click and a stream error close the screen.
        RxView.clicks(mIvBack)
                .subscribe(
                        new Consumer<Unit>() {
                            @Override
                            public void accept(Unit unit) throws Exception {
                                finish();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                finish();
                            }
                        }
                );
    }

    @Override
    protected void initData() {
        // The same id is used for the detail request and the outline and appraisal fragments.
        pkgId = getIntent().getStringExtra(KEY_COURSE_ID);
        // 获取课程包详情数据
        presenter.getCourseDetail(pkgId);

        // List order fixes the page positions: 0 intro, 1 outline, 2 appraisal, matching the
        // titles in getPageTitle.
        final List<Fragment> fragments = new ArrayList<>();
        courseIntroFrag = CourseIntroFrag.newInstance("");
        courseAppraiseFrag = CourseAppraiseFrag.newInstance(pkgId,false);
        courseOutlineFrag = CourseOutlineFrag.newInstance(pkgId);
        fragments.add(courseIntroFrag);
        fragments.add(courseOutlineFrag);
        fragments.add(courseAppraiseFrag);

        mAdapter = new VpAdapter(getSupportFragmentManager(),fragments);
        // Swiping is turned off, so pages change only through the tabs.
        mViewPager.setScrollEnable(false);
        // With three pages, a limit of 3 keeps every page alive instead of letting the state
        // adapter destroy and rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumps straight to the page, with no scroll animation.
                mViewPager.setCurrentItem(tab.getPosition(),false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // 设置tab下划线颜色
        mTabLayout.setSelectedTabIndicatorColor(ColorUtils.getColor(R.color.chessTextColor));
        // 绑定tab和vp的联动
        mTabLayout.setupWithViewPager(mViewPager);
        // 默认显示课程目录页
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onCourseDetailSucceed(CourseDetailResp resp) {
        // Assumes the response carries data, because every field below is read from it without a
        // check.
        CourseDetailResp.DataBean data = resp.getData();
        // The image address is the resource_url string followed by the lesson face path.
        Glide.with(BaseApplication.getContext())
                .load(BaseApplication.getContext().getString(R.string.resource_url) + data.getLessonFacePath())
                .into(mIvImg);
        mTvTitle.setText(data.getLessonDetails());
        mTvLabel.setText(parseLabel(data.getLevel()));
        mTvTeacher.setText("授课老师: "+ data.getTeacherName());
        mTvTime.setText("课时: "+ data.getCourseCount());
        mTvPlayCnt.setText("购买次数: " + data.getBuyCnt());

        courseIntroFrag.setContent(data.getLessonDetails());
        // Only a pay state of exactly 1 counts as paid; any other value leaves both fragments
        // unpaid.
        courseAppraiseFrag.setPaid(resp.getData().getPayState() == 1);
        courseOutlineFrag.setPaid(resp.getData().getPayState() == 1);
    }

    /**
     * 课程级别，1简单 2初级 3中级 4高级
     */
    private static String parseLabel(int level) {
        String retStr = "入门课程";
        switch (level) {
            case 2:
                retStr = "初级课程";
                break;
            case 3:
                retStr = "中级课程";
                break;
            case 4:
                retStr = "高级课程";
                break;
            default:

        }
        return retStr;
    }

    @Override
    public void onCourseDetailFailed(String message) {
        // Shows the failure message from the presenter, such as the non-200 status error, as a
        // short toast.
        ToastUtils.showShort(message);
    }

    @Override
    public void setPresenter(CourseDetailContract.ICourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Hands out the fragment objects built in initData rather than creating new ones, so the
     * activity's references stay the ones shown.
     */
    private static class VpAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList;

        public VpAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 get an empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = "课程详情";
                    break;
                case 1:
                    title = "课程目录";
                    break;
                case 2:
                    title = "课程评价";
            }
            return title;
        }
    }
}
