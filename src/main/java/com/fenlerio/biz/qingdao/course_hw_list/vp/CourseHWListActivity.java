/*
 * Shows one course's homework questions as chess-board cards and opens the question detail screen
 * when a card's action button is tapped. The activity creates the presenter, which registers
 * itself back through setPresenter. It refetches the list on every onResume. Results come back
 * through onHomeworkListSucceed or onHomeworkListFailed. onDestroy forwards to the presenter so
 * pending requests are dropped.
 */
package com.fenlerio.biz.qingdao.course_hw_list.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.homework.questionDetail.vp.HWQuestionDetailActivity;
import com.fenlerio.biz.homework.questionDetail.vp.util.HWConvertUtil;
import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.fenlerio.biz.qingdao.course_hw_list.vp.adapter.RvHWListAdapter;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.qingdao.HWListResponse;
import com.jaltavel.component_base.utils.OnItemChildDelayClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class CourseHWListActivity extends BaseActivity implements CourseHWListContract.ICourseHWListView
{
    private static final String TAG = "CourseHWListActivity";

    /**
     * Intent extra keys shared by actionStart, which writes them, and onResume and initViews,
     * which read them.
     */
    private static final String K_CID = "KCID";
    private static final String K_DTYPE = "KDTYPE";
    private static final String K_CNAME = "KCNAME";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRv;

    private RecyclerView.LayoutManager mLayoutManager;
    private RvHWListAdapter mAdapter;
    private CourseHWListContract.ICourseHWListPresenter presenter;

    /**
     * Use this to open the screen so all three extras are set. If an extra is missing, the readers
     * below fall back to -1 for the ints and null for the name.
     */
    public static void actionStart(@Nonnull Context context,
                                   @Nonnull int courseId,
                                   @Nonnull int type,
                                   @Nonnull String courseName)
    {
        Intent intent = new Intent(context, CourseHWListActivity.class);
        intent.putExtra(K_CID, courseId);
        intent.putExtra(K_DTYPE, type);
        intent.putExtra(K_CNAME, courseName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The presenter's constructor calls setPresenter(this), which fills the presenter field.
        // The result is not assigned here, and this must run before onResume and onDestroy use
        // that field.
        new CourseHWListPresenter(this);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Running the fetch in onResume rather than onCreate reloads the list each time the screen
        // returns to the front, for example after the detail screen closes. -1 is sent if an extra
        // is absent.
        int cId = getIntent().getIntExtra(K_CID, -1);
        int dType = getIntent().getIntExtra(K_DTYPE, -1);

        presenter.getHomeworkList(cId, dType);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_qingdao_hw_list;
    }

    @Override
    protected void initViews()
    {
        mIvBack = findViewById(R.id.iv_ahwq_back);
        mTvTitle = findViewById(R.id.tv_ahwq_title);
        mRv = findViewById(R.id.rv_ahwq);

        String courseName = getIntent().getStringExtra(K_CNAME);
        int dType = getIntent().getIntExtra(K_DTYPE, -1);
        // Only dType 0 gets the required-question suffix. Every other value, including the -1
        // default, gets the optional-question suffix.
        mTvTitle.setText(new StringBuilder().
                append(courseName).
                append(dType == 0 ? "(必做题)" : "(选做题)").toString());

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new RvHWListAdapter();
        mAdapter.setOnItemChildClickListener(new OnItemChildDelayClickListener()
        {
            @Override
            public void onItemChildDelayClick(BaseQuickAdapter adapter,
                                              View view,
                                              int position)
            {
                // The adapter registers only this button as a child click target, but the id check
                // keeps other child views from opening the detail screen.
                if (view.getId() == R.id.btn_ihwq_action)
                {
                    HWListResponse.DataBean question =
                            (HWListResponse.DataBean) adapter.getData().get(position);
                    // The detail screen receives the whole list, converted item by item, plus the
                    // tapped position. This lets it start at the chosen question with its
                    // neighbours available. For example, tapping the third card passes all items
                    // and position 2.
                    ArrayList<HWListResponse.DataBean> questionArrayList =
                            new ArrayList<>(adapter.getData());
                    ArrayList<HWQuestionStruct> questionStructList = new ArrayList<>();

                    for (HWListResponse.DataBean bean : questionArrayList)
                    {
                        questionStructList.add(HWConvertUtil.convert(bean));
                    }
                    Log.d(TAG, "onItemChildClick: " + question.toString());
                    HWQuestionDetailActivity.actionStart(CourseHWListActivity.this, questionStructList, position, false, true);
                }
            }
        });

        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(mAdapter);

        // throttleFirst lets through only the first click in each 1000 ms window, so a quick
        // double tap on back calls finish() once.
        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Unit>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(Unit unit)
                    {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    @Override
    protected void initData()
    {

    }


    @Override
    public void setPresenter(CourseHWListContract.ICourseHWListPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onHomeworkListSucceed(List<HWListResponse.DataBean> list)
    {
        // setNewData replaces the adapter's whole list with the latest result rather than
        // appending. Each onResume reload therefore shows a fresh list and no duplicates.
        mAdapter.setNewData(list);
    }

    @Override
    public void onHomeworkListFailed(String msg)
    {
        // msg is the localized message of whatever error reached the presenter. For a non-"200"
        // status that is the server's error text.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
