/*
 * Shows one course record: a header with room, course, class, teacher, date, attendance badge and
 * reward count, plus two lists for interactions and sign-ins. onCreate builds a presenter, which
 * registers itself back through setPresenter. It then sets up both adapters with header rows,
 * requests the record using the userId and recordId intent extras, and wires the back button. The
 * result arrives in getRecordDetailSuccess, which fills the header and replaces both lists' data.
 * Tapping a row's check view in the interaction list opens a dialog with that row's answer, title,
 * reward and score.
 */
package com.fenlerio.biz.teach_online.course_record.course_detail.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenlerio.biz.teach_online.course_record.course_detail.dialog.CourseRecordInteractionDialog;
import com.fenlerio.biz.teach_online.course_record.course_detail.vp.adapter.CourseRecordInteractionAdapter;
import com.fenlerio.biz.teach_online.course_record.course_detail.vp.adapter.CourseRecordSignAdapter;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;
import com.fenlerio.zysj.databinding.ActivityCourseRecordDetailBinding;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.course_record.RecordDetailResponse;
import com.jaltavel.component_base.utils.OnItemChildDelayClickListener;

public class CourseRecordDetailActivity extends BaseActivity implements ICourseRecordDetail.ICourseRecordDetailView {

    private static final String TAG = "CourseRecordDetailActiv";
    private ActivityCourseRecordDetailBinding binding;

    private CourseRecordInteractionAdapter interactionAdapter;
    private CourseRecordSignAdapter signAdapter;

    private ICourseRecordDetail.ICourseRecordDetailPresenter presenter;

    /**
     * The bundle should carry "userId" and "recordId" strings. initData reads them back and passes
     * them to the presenter as they are, even when one is absent and reads as null.
     */
    public static void actionStart(@NonNull Context context, Bundle b) {
        Intent intent = new Intent(context, CourseRecordDetailActivity.class);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewDataBinding comes from the base activity, and the cast assumes it was inflated from
        // activity_course_record_detail.
        binding = (ActivityCourseRecordDetailBinding) viewDataBinding;
        // The presenter's constructor calls setPresenter(this), which is what fills the presenter
        // field. This must run before initData, or the request call would use a null presenter.
        new CourseRecordDetailPresenter(this);

        initViews();
        initData();
        initClick();
    }

    @Override
    protected void initViews() {
        interactionAdapter = new CourseRecordInteractionAdapter();
        // The header occupies adapter position 0, so item rows start at position 1. Both adapters
        // rely on this offset for their row numbers and end-of-list dividers.
        interactionAdapter.addHeaderView(initInteractionHeader());
        binding.rvInteraction.setAdapter(interactionAdapter);
        binding.rvInteraction.setNestedScrollingEnabled(false);

        signAdapter = new CourseRecordSignAdapter();
        signAdapter.addHeaderView(initSingHeader());
        binding.rvSign.setAdapter(signAdapter);
        binding.rvSign.setNestedScrollingEnabled(false);

        interactionAdapter.setOnItemChildClickListener(new OnItemChildDelayClickListener() {
            @Override
            public void onItemChildDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into getData(), the data list that
                // excludes the header.
                RecordDetailResponse.DataBean.InteractDataBean.InteractListBean
                        bean = interactionAdapter.getData().get(position);
                // The dialog is shown with an empty fragment tag, so each tap creates and shows a
                // new dialog instance.
                new CourseRecordInteractionDialog.Builder()
                        .setAnswer(bean.getUserAnswer())
                        .setTitle(bean.getTitle())
                        .setAward(bean.getRewardNum())
                        .setFen(bean.getFen())
                        .build()
                        .show(getSupportFragmentManager(), "");
            }
        });
    }

    @Override
    protected boolean dataBinding() {
        return true;
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("userId");
        recordId = getIntent().getStringExtra("recordId");
        presenter.getRecordDetail(userId,recordId);
    }

    private void initClick(){
        binding.ivAghBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private String userId;
    private String recordId;

    @Override
    public void setPresenter(ICourseRecordDetail.ICourseRecordDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_record_detail;
    }

    @Override
    public void getRecordDetailSuccess(RecordDetailResponse response) {
        // initCourseInfo leaves the header fields untouched when the record detail is null.
        initCourseInfo(response.getData().getRecordDetail());

        RecordDetailResponse.DataBean.InteractDataBean interactData = response.getData().getInteractData();
        RecordDetailResponse.DataBean.SignDataBean signData = response.getData().getSignData();

        // The rate is shown exactly as received with a % suffix; for example, an interactPer of 75
        // gives the label followed by 75%.
        binding.tvParticipationRate.setText("参与率：" + interactData.getInteractPer() + "%");
        // A null or empty total reward is shown as 0 rather than a blank field.
        if (StringUtils.isNullOrEmpty(interactData.getTotalRewardNum())) {
            binding.tvInteractionAward.setText("0");
        } else {
            binding.tvInteractionAward.setText(interactData.getTotalRewardNum());
        }
        // setNewData replaces the whole list, so a repeated request shows only the latest rows.
        interactionAdapter.setNewData(interactData.getInteractList());

        binding.tvSignRate.setText("签到率：" + signData.getSignPer() + "%");
        signAdapter.setNewData(signData.getSignList());
    }

    private void initCourseInfo(RecordDetailResponse.DataBean.RecordDetailBean detailBean) {
        if (detailBean != null) {
            binding.tvClassRoom.setText(detailBean.getRoomName());
            binding.tvCourseName.setText(detailBean.getCourseName());
            binding.tvClass.setText(detailBean.getGroupName());
            binding.tvTeacher.setText(detailBean.getCoachName());
            binding.tvDate.setText(detailBean.getCourseDate());

            // isJoin 0 and 1 show the badge with the absent or attended background and text. Any
            // other value hides the badge entirely.
            switch (detailBean.getIsJoin()) {
                case 0: {
                    binding.rlAttendance.setVisibility(View.VISIBLE);
                    binding.rlAttendance.setBackgroundResource(R.drawable.bg_course_record_absenteeism);
                    binding.tvAttendance.setText("缺勤");
                    break;
                }
                case 1: {
                    binding.rlAttendance.setVisibility(View.VISIBLE);
                    binding.rlAttendance.setBackgroundResource(R.drawable.bg_course_record_attendance);
                    binding.tvAttendance.setText("出勤");
                    break;
                }
                default: {
                    binding.rlAttendance.setVisibility(View.GONE);
                }
            }

            // A null or empty reward count is shown as 0, matching the interaction total above.
            if (StringUtils.isNullOrEmpty(detailBean.getRewardCnt())) {
                binding.tvAward.setText("0");
            } else {
                binding.tvAward.setText(detailBean.getRewardCnt());
            }
        }
    }

    /**
     * Inflating against the RecyclerView with attachToRoot false gives the header layout params
     * for that parent without adding it; addHeaderView does the attaching.
     */
    private View initInteractionHeader() {
        return LayoutInflater
                .from(CourseRecordDetailActivity.this).inflate(R.layout.item_course_record_interaction_head
                        , binding.rvInteraction, false);
    }

    private View initSingHeader() {
        return LayoutInflater
                .from(CourseRecordDetailActivity.this).inflate(R.layout.item_course_record_sign_head
                        , binding.rvSign, false);
    }
}
