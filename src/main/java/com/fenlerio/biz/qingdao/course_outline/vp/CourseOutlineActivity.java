/*
 * Screen that lists the lessons of one course package and sends each lesson's buttons to its video
 * or homework screens. A caller opens it through actionStart, which stores the package id and
 * course name in the Intent. In onCreate, building the presenter also hands it back to this
 * activity through setPresenter. Each onResume asks the presenter for the outline again. The
 * presenter answers with onCourseOutlineSucceed, which replaces the adapter's list, or
 * onCourseOutlineFailed, which shows a toast. In each row, the adapter shows progress text and
 * enables only those buttons that have something to open.
 */
package com.fenlerio.biz.qingdao.course_outline.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.qingdao.course_hw_list.vp.CourseHWListActivity;
import com.fenlerio.biz.qingdao.course_video.vp.VideoPlayerAct;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.qingdao.CourseOutlineListResponse;
import com.jaltavel.component_base.utils.OnItemChildDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

/**
 * 课程大纲Act
 */
public class CourseOutlineActivity extends BaseActivity implements CourseOutlineContract.IView {

    private static final String TAG = "CourseOutlineActivity";
    /**
     * onResume reads this extra with a default of -1, so a missing id is passed on to the request
     * as -1.
     */
    private static final String KEY_PKGID = "key_pkgId";
    private static final String KEY_COURSE_NAME = "key_course_name";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRv;
    // 课程大纲presenter
    private CourseOutlineContract.IPresenter presenter;
    private RvAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * 启动课程大纲页面
     */
    public static void actionStart(@Nonnull Context context, @Nonnull int pkgId, @Nonnull String courseName) {
        Intent starter = new Intent(context, CourseOutlineActivity.class);
        starter.putExtra(KEY_PKGID, pkgId);
        starter.putExtra(KEY_COURSE_NAME, courseName);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 自动关联好了presenter
        new CourseOutlinePresenter(this);

        initViews();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's pending subscriptions, so a reply that comes late is not
        // delivered to a destroyed activity.
        presenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate reloads the list each time the screen returns to
        // the front, so the homework counts are fresh after the video or homework screens close.
        presenter.getCourseOutline(getIntent().getIntExtra(KEY_PKGID, -1));
    }

    @Override
    protected void initViews() {

        mIvBack = findViewById(R.id.iv_title_back);
        mTvTitle = findViewById(R.id.tv_title);
        mRv = findViewById(R.id.rv_aqdco);

        mTvTitle.setText(getIntent().getStringExtra(KEY_COURSE_NAME));

        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAdapter = new RvAdapter();
        // Child clicks reach this listener only from the buttons that convert registered with
        // addOnClickListener, so disabled buttons never get here.
        mAdapter.setOnItemChildClickListener(new OnItemChildDelayClickListener() {
            @Override
            public void onItemChildDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which always holds DataBean
                // items because RvAdapter is typed on them.
                CourseOutlineListResponse.DataBean dataBean = (CourseOutlineListResponse.DataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.btn_iqdco_video:
                        VideoPlayerAct.actionStart(CourseOutlineActivity.this,
                                dataBean.getYoukuVideoId(),
                                dataBean.getCourseName());
                        break;
                    case R.id.btn_iqdco_hw1:
                        Log.d(TAG, "onItemChildClick: 必做题");
                        // The second argument picks the homework set: 0 here for the required set
                        // (logged as 必做题), and 1 below for the optional set.
                        CourseHWListActivity.actionStart(CourseOutlineActivity.this, dataBean.getRvId(),
                                0,
                                dataBean.getCourseName());
                        break;
                    case R.id.btn_iqdco_hw2:
                        Log.d(TAG, "onItemChildClick: 选做题");
                        CourseHWListActivity.actionStart(CourseOutlineActivity.this, dataBean.getRvId(),
                                1,
                                dataBean.getCourseName());
                        break;
                }
            }
        });
        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(mAdapter);

        // 返回按钮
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
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCourseOutlineSucceed(List<CourseOutlineListResponse.DataBean> dataBeanList) {
        // setNewData replaces the whole list rather than appending, so each reload on resume shows
        // only the latest outline.
        mAdapter.setNewData(dataBeanList);
    }

    @Override
    public void onCourseOutlineFailed(String errMsg) {
        // The message is the Throwable's localized message from the presenter. For a non-200
        // reply, that is the server's errorMsg.
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(CourseOutlineContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qingdao_course_outline;
    }

    /**
     * rv 的适配器
     */
    private static class RvAdapter extends BaseQuickAdapter<CourseOutlineListResponse.DataBean, BaseViewHolder> {

        public RvAdapter() {
            this(R.layout.item_qingdao_course_outline);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseOutlineListResponse.DataBean item) {
            TextView tvTitle = helper.getView(R.id.tv_iqdco_title);
            TextView tvTeacher = helper.getView(R.id.tv_iqdco_teacher);
            TextView tvLength = helper.getView(R.id.tv_iqdco_length);
            Button btnVideo = helper.getView(R.id.btn_iqdco_video);
            Button btnHw1 = helper.getView(R.id.btn_iqdco_hw1);
            Button btnHw2 = helper.getView(R.id.btn_iqdco_hw2);

            // The int addition runs before the string join, so it gives a 1-based number. Position
            // 0 with course name "A" shows "1 A".
            tvTitle.setText(helper.getLayoutPosition() + 1 + " " + item.getCourseName());
            tvTeacher.setText(item.getCoachName());
            // The video length is shown as the raw number, with no unit or formatting.
            tvLength.setText(String.valueOf(item.getVideoTime()));

            // TextUtils.isEmpty treats null and "" alike, so the video button is enabled only when
            // a real id is present.
            if (!TextUtils.isEmpty(item.getYoukuVideoId())) {
                // 有视频Id，可以点击
                btnVideo.setText("观看视频");
                btnVideo.setBackgroundResource(R.mipmap.bg_hw_btn);
                helper.addOnClickListener(R.id.btn_iqdco_video);
            } else {
                // 无视频，不能点
                btnVideo.setBackgroundResource(R.mipmap.bg_qingdao_btn_disable);
                btnVideo.setText("暂无视频");
                // Rows are recycled, so this clears any click listener that an earlier bind of
                // this view set.
                btnVideo.setOnClickListener(null);
            }

            // 必做选做任务数
            int mustDoCnt = item.getMustDoCnt();
            int alreadyMastCnt = item.getAlreadyMastCnt();
            int chooseDoCnt = item.getChooseDoCnt();
            int alreadyChooseCnt = item.getAlreadyChooseCnt();

            // 必做btn
            if (mustDoCnt > 0 && alreadyMastCnt == 0) {
                helper.addOnClickListener(R.id.btn_iqdco_hw1);
                btnHw1.setBackgroundResource(R.mipmap.bg_hw_btn);
                btnHw1.setText("必做题");
            } else if (mustDoCnt > 0 && mustDoCnt == alreadyMastCnt) {
                helper.addOnClickListener(R.id.btn_iqdco_hw1);
                btnHw1.setBackgroundResource(R.mipmap.bg_hw_btn);
                btnHw1.setText("已做完");
            } else if (mustDoCnt > 0 && mustDoCnt > alreadyMastCnt) {
                helper.addOnClickListener(R.id.btn_iqdco_hw1);
                btnHw1.setBackgroundResource(R.mipmap.bg_hw_btn);
                btnHw1.setText(item.getAlreadyMastCnt() + "/" + item.getMustDoCnt());
            } else {
                btnHw1.setText("暂无作业");
                btnHw1.setOnClickListener(null);
                btnHw1.setBackgroundResource(R.mipmap.bg_qingdao_btn_disable);
            }

            // 选做btn
            if (chooseDoCnt > 0 && alreadyChooseCnt == 0) {
                helper.addOnClickListener(R.id.btn_iqdco_hw2);
                btnHw2.setBackgroundResource(R.mipmap.bg_hw_btn);
                btnHw2.setText("选做题");
            } else if (chooseDoCnt > 0 && chooseDoCnt == alreadyChooseCnt) {
                helper.addOnClickListener(R.id.btn_iqdco_hw2);
                btnHw2.setBackgroundResource(R.mipmap.bg_hw_btn);
                btnHw2.setText("已做完");
            } else if (chooseDoCnt > 0 && chooseDoCnt > alreadyChooseCnt) {
                helper.addOnClickListener(R.id.btn_iqdco_hw2);
                btnHw2.setBackgroundResource(R.mipmap.bg_hw_btn);
                btnHw2.setText(item.getAlreadyChooseCnt() + "/" + item.getChooseDoCnt());
            } else {
                btnHw2.setBackgroundResource(R.mipmap.bg_qingdao_btn_disable);
                btnHw2.setText("暂无作业");
                btnHw2.setOnClickListener(null);
            }

        }


    }

}
