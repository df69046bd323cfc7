/*
 * A screen that lists one student's questions for one homework, paged through a RecyclerView.
 * actionStart packs both ids into the intent. onCreate builds the presenter, which registers
 * itself through setPresenter, and initData then hands it the ids. Every onResume restarts from
 * the first page. Results come back through onSucceed for the first page, onSucceedMore for later
 * pages and onFailed for errors. Tapping a row's action button converts every loaded row and opens
 * the detail screen at the tapped position.
 */
package com.fenlerio.biz.homework.questionList.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.homework.questionDetail.vp.HWQuestionDetailActivity;
import com.fenlerio.biz.homework.questionDetail.vp.util.HWConvertUtil;
import com.fenlerio.biz.homework.questionList.vp.adapter.RvHWQuestionListAdapter;
import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.homework.HomeworkQuestionResponse;
import com.jaltavel.component_base.utils.OnItemChildDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HomeworkQuestionListActivity extends BaseActivity
    implements HomeworkQuestionListContract.IHomeworkQuestionListView {
  private static final String TAG = "HomeworkQuestionActivit";

  private static final String KEY_HWID = "key_hwid";
  private static final String KEY_STUID = "key_stuid";

  @Bind(R.id.iv_ahwq_back)
  ImageView mIvBack;
  @Bind(R.id.rv_ahwq)
  RecyclerView mRecyclerView;

  private RvHWQuestionListAdapter mAdapter;
  private RecyclerView.LayoutManager layoutManager;

  private HomeworkQuestionListContract.IHomeworkQuestionListPresenter presenter;


  public static void actionStart(@Nonnull Context context, @Nonnull int hwId, @Nonnull int stuId) {
    Intent intent = new Intent(context, HomeworkQuestionListActivity.class);
    intent.putExtra(KEY_HWID, hwId);
    intent.putExtra(KEY_STUID, stuId);
    context.startActivity(intent);
  }


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    // The result is not stored because the presenter's constructor calls setPresenter on this
    // activity, so presenter is already set before initData uses it.
    new HomeworkQuestionListPresenter(this);
    initViews();
    initData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The presenter clears its subscriptions here, so responses that arrive later are not
    // delivered to a destroyed activity.
    presenter.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Each resume, including the first one after onCreate, reloads from offset 0, which relies on
    // initData having already passed the ids.
    presenter.start();
  }

  @Override
  protected void initViews() {
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mAdapter = new RvHWQuestionListAdapter();
    mAdapter.setOnItemChildClickListener(new OnItemChildDelayClickListener() {
      @Override
      public void onItemChildDelayClick(BaseQuickAdapter adapter, final View view, final int position) {
        if (view.getId() == R.id.btn_ihwq_action) {
          // Copies the adapter's whole current list, not just the tapped row, and treats its items
          // as HomeworkQuestionResponse.DataBean, so position indexes into the same list the
          // detail screen receives.
          ArrayList<HomeworkQuestionResponse.DataBean> dataBeans =
              new ArrayList<>(adapter.getData());

          ArrayList<HWQuestionStruct> structs = new ArrayList<>();
          for (HomeworkQuestionResponse.DataBean dataBean : dataBeans) {
            structs.add(HWConvertUtil.convert(dataBean));
          }
          HWQuestionDetailActivity.actionStart(
              HomeworkQuestionListActivity.this,
              structs,
              position,
              true,
              false);
        }
      }
    });
    // Scrolling to the end asks the presenter for the next page, which continues from its current
    // offset.
    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        presenter.getData();
      }
    }, mRecyclerView);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(mAdapter);


    // throttleFirst drops back taps that come within 1000 ms of one that went through, so a double
    // tap calls onBackPressed only once.
    RxView
        .clicks(mIvBack)
        .throttleFirst(1000, TimeUnit.MILLISECONDS)
        .subscribe(new Consumer<Unit>() {
          @Override
          public void accept(Unit unit) throws Exception {
            onBackPressed();
          }
        });
  }

  @Override
  protected void initData() {
    // A missing extra reads as -1, which is the same value the presenter starts with.
    presenter.readIntentExtras(getIntent().getIntExtra(KEY_HWID, -1),
        getIntent().getIntExtra(KEY_STUID, -1));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_homework_question;
  }

  @Override
  public void setPresenter(HomeworkQuestionListContract.IHomeworkQuestionListPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onSucceed(List<HomeworkQuestionResponse.DataBean> data) {
    // The first page replaces whatever the adapter showed before, which is how a reload on resume
    // resets the list.
    mAdapter.setNewData(data);
  }

  @Override
  public void onSucceedMore(List<HomeworkQuestionResponse.DataBean> data) {
    // The presenter passes an empty list here only when the server returned no items at all, so an
    // empty list ends load-more.
    if (data.isEmpty()) {
      mAdapter.loadMoreEnd(true);
    } else {
      mAdapter.addData(data);
      mAdapter.loadMoreComplete();
    }
  }

  @Override
  public void onFailed(String error) {
    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    // loadMoreFail runs on every failure, including a failure of the first page.
    mAdapter.loadMoreFail();
  }
}
