/*
 * Lists the lessons of a course package, each with a play button and an exercise button, and gates
 * both on whether the user has paid. initData fetches the outline for the package id in the
 * arguments, turns a non-"200" status into an error and hands the data to the adapter, whose
 * convert picks label and button images for each lesson. flagPaid stays false until setPaid is
 * called and is read only when a button is tapped, so it can be set before or after the view
 * exists. Play taps open the video player; exercise taps open the homework list.
 */
package com.fenlerio.biz.qingdao.course_detail.vp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.biz.qingdao.course_detail.model.CourseDetailModel;
import com.fenlerio.biz.qingdao.course_hw_list.vp.CourseHWListActivity;
import com.fenlerio.biz.qingdao.course_video.vp.VideoPlayerAct;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.orm.response.qingdao.CourseOutlineListResponse;
import com.jaltavel.component_base.utils.OnItemChildDelayClickListener;
import com.jaltavel.component_base.utils.TimeUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CourseOutlineFrag extends BaseFragment {
    private static final String TAG = "CourseOutlineFrag";

    private static final String KEY_PKGID = "key_pkgid";
    private static final String NEED_PURCHASE = "移动端暂不支持购买，请使用pc端购买";
    private RecyclerView mRecyclerView;
    private RvAdapter mAdapter;
    private CourseDetailModel model = new CourseDetailModel();
    /**
     * The click handler reads this flag. While it is false, videos of type 1 and all exercises are
     * blocked.
     */
    private boolean flagPaid;
    private Disposable mDisposable;


    /**
     * The package id goes into the arguments so the framework restores it on recreation.
     */
    public static CourseOutlineFrag newInstance(String pkgId) {

        Bundle args = new Bundle();
        args.putString(KEY_PKGID, pkgId);

        CourseOutlineFrag fragment = new CourseOutlineFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fra_course_outline, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }


    @Override
    public void onDestroyView() {
        // Disposing the outline request keeps a late response from reaching the adapter after the
        // views are destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.rv_fco);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mAdapter = new RvAdapter();
        // One listener serves both row buttons, and the clicked view's id decides which one was
        // tapped. Taps arrive only for the ids that convert registers.
        mAdapter.setOnItemChildClickListener(new OnItemChildDelayClickListener() {
            @Override
            public void onItemChildDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the data set given by the last setNewData.
                CourseOutlineListResponse.DataBean dataBean = (CourseOutlineListResponse.DataBean) adapter.getData().get(position);
                if (view.getId() == R.id.iv_iqco_left) {
                    // 判断是否有权限观看
                    if (!flagPaid && dataBean.getVideoType() == 1) {
                        ToastUtils.showShort(NEED_PURCHASE);
                        return;
                    }
                    VideoPlayerAct.actionStart(getActivity(), dataBean.getYoukuVideoId(), dataBean.getCourseName());

                } else if (view.getId() == R.id.iv_iqco_right) {
                    // Exercises need payment whatever the video type. A lesson with mustDoCnt 0
                    // then does nothing, which matches the disabled icon convert draws for it.
                    if (!flagPaid) {
                        ToastUtils.showShort(NEED_PURCHASE);
                        return;
                    }
                    if (dataBean.getMustDoCnt() == 0) return;

                    // 跳转到作业列表
                    CourseHWListActivity.actionStart(getActivity(), dataBean.getCourseId(), 0, dataBean.getCourseName());
                }
            }
        });
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        String pkgId = getArguments().getString(KEY_PKGID);
        model.getCourseTable(pkgId)
                .map(courseOutlineListResponse -> {
                    // A non-200 status becomes an exception that carries the server's message, so
                    // onError shows it as a toast.
                    if (!courseOutlineListResponse.getStatusCode().equals(200 + "")) {
                        throw new IllegalStateException(courseOutlineListResponse.getErrorMsg());
                    }
                    return courseOutlineListResponse;
                })
                .subscribe(new Observer<CourseOutlineListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CourseOutlineListResponse courseOutlineListResponse) {
                        // Each response replaces the whole list.
                        mAdapter.setNewData(courseOutlineListResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * This only stores the flag and redraws nothing, because convert does not depend on it; the
     * new value takes effect on the next tap.
     */
    public void setPaid(boolean flagPaid) {
        this.flagPaid = flagPaid;
    }

    private static class RvAdapter extends BaseQuickAdapter<CourseOutlineListResponse.DataBean, BaseViewHolder> {
        public RvAdapter() {
            this(R.layout.item_qingdao_course_ol);
        }


        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseOutlineListResponse.DataBean item) {
            ImageView ivLabel = helper.getView(R.id.iv_iqco_label);
            TextView tvTitle = helper.getView(R.id.tv_iqco_title);
            TextView tvTeacher = helper.getView(R.id.tv_iqco_teacher);
            TextView tvTime = helper.getView(R.id.tv_iqco_time);
            ImageView ivLeft = helper.getView(R.id.iv_iqco_left);
            ImageView ivRight = helper.getView(R.id.iv_iqco_right);

            // videoType 0 gets the blue label and the preplay icon; any other value gets the red
            // label and the play icon.
            if (item.getVideoType() == 0) {
                ivLabel.setImageResource(R.mipmap.bg_qingdao_label_blue);
            } else {
                ivLabel.setImageResource(R.mipmap.bg_qingdao_label_red);
            }
            tvTitle.setText(item.getCourseName());
            tvTeacher.setText("授课老师: " + item.getCoachName());
            tvTime.setText("课时: " + TimeUtils.second2TimeSecond(item.getVideoTime()));
            if (item.getVideoType() == 0) {
                ivLeft.setImageResource(R.mipmap.bg_btn_qd_preplay);
            } else {
                ivLeft.setImageResource(R.mipmap.bg_btn_qd_play);
            }
            // A mustDoCnt of 0 draws the disabled exercise icon, and the click handler ignores
            // taps on it.
            if (item.getMustDoCnt() == 0) {
                ivRight.setImageResource(R.mipmap.bg_btn_qd_exercise_disabled);
            } else {
                ivRight.setImageResource(R.mipmap.bg_btn_qd_exercise);
            }

            // Registering both child ids is what routes taps to the listener set in initViews;
            // without these calls the buttons would not trigger it.
            helper.addOnClickListener(R.id.iv_iqco_left);
            helper.addOnClickListener(R.id.iv_iqco_right);
        }


    }
}
