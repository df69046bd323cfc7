/*
 * Pages through a student's homework questions 50 at a time and delivers them to the view on the
 * main thread. startIndex is the server offset and lastServerCount is the raw size of the latest
 * server page. start resets the offset and getData requests from it, and readIntentExtras must run
 * first, or the ids stay -1. Rows lacking a FEN or a PGN are dropped before delivery. Every
 * subscription goes into one CompositeDisposable, which onDestroy clears.
 */
package com.fenlerio.biz.homework.questionList.vp;

import android.text.TextUtils;
import android.util.Log;

import com.fenlerio.biz.homework.questionList.model.HomeworkQuestionListModel;
import com.jaltavel.component_base.orm.response.homework.HomeworkQuestionResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class HomeworkQuestionListPresenter implements HomeworkQuestionListContract.IHomeworkQuestionListPresenter {
  private static final String TAG = "HomeworkQuestionPresent";

  /**
   * The page size is sent as the limit, and it is the upper bound for lastServerCount on each
   * response.
   */
  private static final int PAGE_LIMIT = 50;

  private int startIndex;
  private int lastServerCount;
  private int hwId;
  private int stuId;

  private CompositeDisposable compositeDisposable;
  private HomeworkQuestionListContract.IHomeworkQuestionListView view;
  private HomeworkQuestionListModel model;

  /**
   * Registers itself on the view while it is being constructed, so creating the presenter is
   * enough to connect the two.
   */
  public HomeworkQuestionListPresenter(HomeworkQuestionListContract.IHomeworkQuestionListView view) {
    this.startIndex = 0;
    this.hwId = -1;
    this.stuId = -1;

    this.compositeDisposable = new CompositeDisposable();
    this.model = new HomeworkQuestionListModel();

    this.view = view;
    view.setPresenter(this);
  }

  @Override
  public void start() {
    // With the offset back at 0, the next response goes to onSucceed and replaces the list.
    this.startIndex = 0;
    getData();
  }

  @Override
  public void onDestroy() {
    // clear disposes the pending requests but leaves the container usable, so a later getData can
    // still add to it.
    compositeDisposable.clear();
  }


  @Override
  public void getData() {
    model.getHomeworkQuestionList(hwId,stuId, startIndex, PAGE_LIMIT)
        .map(new Function<HomeworkQuestionResponse, List<HomeworkQuestionResponse.DataBean>>() {
          @Override
          public List<HomeworkQuestionResponse.DataBean> apply(@NonNull HomeworkQuestionResponse homeworkQuestionResponse) throws Exception {
            // Any status other than "200" turns into an error carrying the server's message, which
            // reaches the view through onError and onFailed.
            if ( !homeworkQuestionResponse.getStatus_code().equals("200")) {
              throw new IllegalStateException(homeworkQuestionResponse.getError_msg());
            }

            // This is set inside map, before observeOn, and onNext reads it afterwards on the main
            // thread.
            lastServerCount = homeworkQuestionResponse.getData().size();
            // keep only questions that have both a FEN and a PGN
            List<HomeworkQuestionResponse.DataBean> keptData = new ArrayList<>();
            for (HomeworkQuestionResponse.DataBean data : homeworkQuestionResponse.getData()) {
              if (!TextUtils.isEmpty(data.getFen()) && !TextUtils.isEmpty(data.getPgn())) {
                keptData.add(data);
              }
            }
            return keptData;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<HomeworkQuestionResponse.DataBean>>() {
          @Override
          public void onSubscribe(@NonNull Disposable d) {
            compositeDisposable.add(d);
          }

          @Override
          public void onNext(@NonNull List<HomeworkQuestionResponse.DataBean> dataBeans) {
            // Example: a first page of 50 rows that are all filtered out still calls onSucceed
            // with an empty list. The offset then becomes 50, getData runs again, and that next
            // page takes the onSucceedMore branch. A later page goes to the view only if it kept
            // rows, or if the server sent none.
            if (startIndex == 0) {
              view.onSucceed(dataBeans);
            } else if (!dataBeans.isEmpty() || lastServerCount == 0) {
              view.onSucceedMore(dataBeans);
            }
            // The offset grows by the number of items the server returned, kept or not. For example,
            // two pages of 50 server items give startIndex 100.
            startIndex += lastServerCount;
            // A page whose items were all filtered out does not end paging: the next one is asked for.
            if (dataBeans.isEmpty() && lastServerCount > 0) getData();
          }

          @Override
          public void onError(@NonNull Throwable e) {
            // onFailed also marks load-more as failed in the view.
            Log.d(TAG, "onError: "+e.getLocalizedMessage());
            view.onFailed(e.getLocalizedMessage());
          }

          @Override
          public void onComplete() {

          }
        });
  }

  @Override
  public void readIntentExtras(int hwId, int stuId) {
    // Only stores the ids, and no request is made until start or getData runs.
    this.hwId = hwId;
    this.stuId = stuId;
  }
}
