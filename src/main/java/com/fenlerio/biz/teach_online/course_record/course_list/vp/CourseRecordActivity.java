/*
 * Screen that lists a user's course records, with a month filter, a class filter and paged
 * loading. Creating the presenter registers it through setPresenter, and only then do initViews,
 * initData and initClick run. initData asks for the first page and the filter options together,
 * and the presenter answers with getSelectListSuccess and then getRecordListSuccess. The classId
 * and month fields hold the current filter; a spinner change writes one of them and reloads from
 * the first row, and load-more sends both with the presenter's running offset.
 */
package com.fenlerio.biz.teach_online.course_record.course_list.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenlerio.biz.teach_online.course_record.course_detail.vp.CourseRecordDetailActivity;
import com.fenlerio.biz.teach_online.course_record.course_list.vp.adapter.CourseRecordAdapter;
import com.fenlerio.zysj.R;
import com.fenlerio.zysj.databinding.ActivityCourseRecordBinding;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.course_record.RecordListResponse;
import com.jaltavel.component_base.orm.response.course_record.SelectListResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import java.util.List;

public class CourseRecordActivity extends BaseActivity implements ICourseRecord.ICourseRecordView {
    private static final String TAG = "CourseRecordActivity";
    private ICourseRecord.ICourseRecordPresenter presenter;
    private ActivityCourseRecordBinding binding;
    /**
     * Filled from the server response with a "全部时间" entry put in front, so the spinner positions
     * match the indexes of this list.
     */
    private List<SelectListResponse.DataBean.MonthListBean> dateList;//月份
    private List<SelectListResponse.DataBean.ClassListBean> classList;//班级
    /**
     * An empty string means no class filter; it is also the id of the "全部班级" entry at position 0,
     * so the starting value matches the spinner's first selection.
     */
    private String classId = "";//班级id
    private String month = "";//月份
    private CourseRecordAdapter courseAdapter;

    /**
     * Starts the screen with no extras; everything it shows is fetched after it opens.
     */
    public static void actionStart(@NonNull Context context) {
        final Intent intent = new Intent(context, CourseRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (ActivityCourseRecordBinding) viewDataBinding;
        // The presenter constructor calls setPresenter(this), so the presenter field is set here;
        // initViews and initData below dereference it and must run after this line.
        new CourseRecordPresenter(this);
        initViews();
        initData();
        initClick();
    }

    /**
     * 界面初始化
     */
    @Override
    protected void initViews() {
        courseAdapter = new CourseRecordAdapter();
        binding.rvCourse.setAdapter(courseAdapter);
        courseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sends the filters as they stand now, so later pages use the same classId and
                // month as the first page; the presenter supplies the start offset.
                presenter.getRecordListMore(classId, month);
            }
        }, binding.rvCourse);

        //跳转到详情页面
        courseAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The position indexes the adapter's current data, which setNewData and addData
                // have filled with the loaded pages.
                RecordListResponse.DataBean.ListBean bean = courseAdapter.getItem(position);

                final Bundle bundle = new Bundle();
                bundle.putString("recordId", bean.getCourseId());
                // The user is read from storage again on each click rather than taken from the
                // presenter's cached copy.
                bundle.putString("userId", presenter.readUser().getUserId());
                CourseRecordDetailActivity.actionStart(CourseRecordActivity.this, bundle);
            }
        });


    }

    /**
     * 获取初始化数据：①筛选条件等
     */
    @Override
    protected void initData() {
        // One request fills both the list and the two filter spinners; the presenter calls back
        // into getSelectListSuccess and getRecordListSuccess.
        presenter.getCourseRecord();
    }

    /**
     * 点击事件
     */
    private void initClick() {
        binding.ivAghBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_record;
    }

    @Override
    protected boolean dataBinding() {
        return true;
    }

    @Override
    public void setPresenter(ICourseRecord.ICourseRecordPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Both spinners are rebuilt from the one response; the lists inside it get a leading "all"
     * entry each.
     */
    @Override
    public void getSelectListSuccess(SelectListResponse response) {
        //初始化日期选择框
        initDateFilter(response.getData().getMonthList());
        //初始化班级选择框
        initClassFilter(response.getData().getClassList());
    }

    @Override
    public void getRecordListSuccess(RecordListResponse response) {
        final RecordListResponse.DataBean data = response.getData();
        // Replaces the whole list, which fits both the first load and a filter change; with no
        // data block, null is passed and the header keeps its old text.
        courseAdapter.setNewData(data == null ? null : data.getList());
        //初始化头部信息
        initCourseRecord(data);
    }

    @Override
    public void getRecordListSuccessMore(RecordListResponse response) {
        // The items of one load-more page are appended below those already shown.
        final List<RecordListResponse.DataBean.ListBean> beanList = response.getData().getList();
        //返回为空：加载完毕；否则：正常的加载更多
        if (beanList == null || beanList.isEmpty()) {
            //没有更多数据
            courseAdapter.loadMoreEnd(true);
        } else {
            //为列表添加数据
            courseAdapter.addData(beanList);
            //加载更多完成
            courseAdapter.loadMoreComplete();
        }
    }

    /**
     * 初始化日期选择器
     *
     * @param dateList
     */
    private void initDateFilter(List<SelectListResponse.DataBean.MonthListBean> dateList) {
        //为动态添加数据赋值
        this.dateList = dateList;
        //在集合的头部添加"全部时间"选项
        SelectListResponse.DataBean.MonthListBean bean = new SelectListResponse.DataBean.MonthListBean();
        bean.setDateKey("");
        bean.setDateName("全部时间");
        // This changes the list held by the response itself, so the entry at index 0 is the "all"
        // option and each server month moves up by one. Example: months A and B become [全部时间, A,
        // B] and the spinner shows three names in that order.
        this.dateList.add(0, bean);
        //转换为名称数组
        String[] mItems = new String[this.dateList.size()];
        for (int i = 0; i < this.dateList.size(); i++) {
            mItems[i] = this.dateList.get(i).getDateName();
        }

        //建立适配器，并实例化
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_course_record_spinner, mItems);
        // 下拉列表的布局
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 两步：绑定适配器，设置初始选择项
        binding.spinnerDate.setAdapter(adapter);
        // Position 0 is the "全部时间" entry, whose empty key matches the month field's starting
        // value.
        binding.spinnerDate.setSelection(0);

        //spinner中的项目，被选中后的事件监听：先绘制出spinner控件，然后才开始监听点击事件（监听器捕获第一次数据初始化的调用）
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The listener reads dateList by the spinner position, which works because mItems
                // was built from the same list in the same order; picking position 2 in the
                // example above sets month to B's key.
                binding.spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // position 直接是用户选中的第几项。id 是当前position的id，等同于position
                        month = dateList.get(position).getDateKey();
                        // getRecordList resets the presenter's offset to 0 and keeps the current
                        // class filter; the list is cleared and load-more switched back on so an
                        // earlier end-of-data state does not block paging under the new filter.
                        presenter.getRecordList(classId, month);
                        courseAdapter.setNewData(null);
                        courseAdapter.setEnableLoadMore(true);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
    }

    /**
     * 初始化班别选择器
     */

    private void initClassFilter(List<SelectListResponse.DataBean.ClassListBean> classList) {
        //为动态添加数据赋值
        this.classList = classList;
        //在集合的头部添加"全部班级"选项
        SelectListResponse.DataBean.ClassListBean bean = new SelectListResponse.DataBean.ClassListBean();
        bean.setClassId("");
        bean.setClassName("全部班级");
        // Same scheme as the month list: index 0 carries an empty class id, matching the classId
        // field's starting value, and the server classes follow in order.
        this.classList.add(0, bean);
        //转换为名称数组
        String[] mItems = new String[this.classList.size()];
        for (int i = 0; i < this.classList.size(); i++) {
            mItems[i] = this.classList.get(i).getClassName();
        }

        //建立适配器，并实例化
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_course_record_spinner, mItems);
        // 下拉列表的布局
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 两步：绑定适配器，设置初始选择项
        binding.spinnerClass.setAdapter(adapter);
        // Position 0 shows "全部班级", so the first request and the spinner agree on no class filter.
        binding.spinnerClass.setSelection(0);

        //spinner中的项目，被选中后的事件监听：先绘制出spinner控件，然后才开始监听点击事件（监听器捕获第一次数据初始化的调用）
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                binding.spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // position 直接是用户选中的第几项。id 是当前position的id，等同于position
                        classId = classList.get(position).getClassId();
                        // Keeps the current month filter and reloads from the first row, then
                        // clears the list and re-enables load-more as the month spinner does.
                        presenter.getRecordList(classId, month);
                        courseAdapter.setNewData(null);
                        courseAdapter.setEnableLoadMore(true);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
    }

    //头部统计信息
    private void initCourseRecord(RecordListResponse.DataBean dataBean) {
        // With a missing data block the header keeps whatever text it showed before.
        if (dataBean != null) {
            //头部统计信息
            binding.tvCourseNumber.setText("共" + dataBean.getCourseCnt() + "节课");
            binding.tvAttendanceNumber.setText("出勤：" + dataBean.getJoinCnt() + "次");
            // The server's percentage is shown as given with a "%" appended, so a value of 85
            // reads "出勤率：85%".
            binding.tvAttendanceRate.setText("出勤率：" + dataBean.getJoinPer() + "%");
        }
    }
}
