/*
 * Entry screen for the Qingdao courses: a title bar with a back button, and image buttons that
 * open the course market, my-course list and order list screens. onCreate calls initViews and then
 * initData. The layout comes from getLayoutId through the base class. initViews attaches throttled
 * click handlers to every button, and initData then hides the order button.
 */
package com.fenlerio.biz.qingdao.main.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.qingdao.course_market.vp.CourseMarketAct;
import com.fenlerio.biz.qingdao.my_course.vp.QingdaoMyCourseListActivity;
import com.fenlerio.biz.qingdao.order_list.vp.QingdaoOrderListActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

public class QingdaoMainActivity extends BaseActivity {

    private static final String TAG = "QingdaoMainActivity";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvMarket;
    private ImageView mIvCourse;
    private ImageView mIvOrder;

    public static void actionStart(@Nonnull Context context){
        Intent intent = new Intent(context,QingdaoMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come first because initData uses mIvOrder, which is looked up there.
        initViews();
        initData();

    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_title_back);
        mTvTitle = findViewById(R.id.tv_title);

        mIvMarket = findViewById(R.id.iv_aqdm_market);
        mIvCourse = findViewById(R.id.iv_aqdm_course);
        mIvOrder = findViewById(R.id.iv_aqdm_order);



        mTvTitle.setText("青岛课程");

        // Each button keeps only the first click in every 1000 ms window, so a double tap opens a
        // single screen or finishes once.
        RxView.clicks(mIvBack).throttleFirst(1000,TimeUnit.MILLISECONDS)
                .subscribe(unit -> finish());
        // Only the market subscription has an error handler, and it just logs the failure message
        // under TAG.
        RxView.clicks(mIvMarket).throttleFirst(1000,TimeUnit.MILLISECONDS)
                .subscribe(unit -> CourseMarketAct.actionStart(QingdaoMainActivity.this)
                ,e->{
                    Log.d(TAG, "accept: 进入课程市场失败: " + e.getLocalizedMessage());
                });
        RxView.clicks(mIvCourse).throttleFirst(1000,TimeUnit.MILLISECONDS)
                .subscribe(unit -> QingdaoMyCourseListActivity.actionStart(QingdaoMainActivity.this));
        RxView.clicks(mIvOrder).throttleFirst(1000,TimeUnit.MILLISECONDS)
                .subscribe(unit -> QingdaoOrderListActivity.actionStart(QingdaoMainActivity.this));

    }

    @Override
    protected void initData() {
        //隐藏订单
        mIvOrder.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        // Must contain the title-bar and three aqdm image ids, because initViews looks them all up
        // and dereferences them without null checks.
        return R.layout.activity_qingdao_main;
    }
}
