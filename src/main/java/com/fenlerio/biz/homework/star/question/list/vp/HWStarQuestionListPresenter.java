/*
 * Loads star questions from the model in pages of LIMIT, turns a status other than "200" into an
 * error, keeps only items that have a fen, and delivers each page on the main thread. A page
 * requested at offset 0 replaces the view's list; later pages are appended. The offset moves by
 * the server's raw count, not the filtered count, so it stays in step with the server. A non-empty
 * page whose items are all filtered out triggers the next request at once. Every subscription goes
 * into a CompositeDisposable that onDestroy clears.
 */
package com.fenlerio.biz.homework.star.question.list.vp;

import android.text.TextUtils;
import android.util.Log;

import com.fenlerio.biz.homework.star.question.list.model.HWStarQuestionListModel;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarQuestionListResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarQuestionListResponse.DataBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HWStarQuestionListPresenter implements IHWStarQuestionListContract.IHWStarQuestionListPresenter {

    private static final String TAG = "HWStarQuestionListPrese";
    /**
     * Page size sent as limit; the offset moves by what the server actually returned.
     */
    private static final int LIMIT = 10;

    private IHWStarQuestionListContract.IHWStarQuestionListView view;
    private HWStarQuestionListModel model = new HWStarQuestionListModel();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Number of items the server returned for the latest page, before filtering.
     */
    private volatile int lastServedCount = 0;

    /**
     * Offset for the next request; start sets it to 0 before the first load.
     */
    private int startIndex = -1;


    public HWStarQuestionListPresenter(IHWStarQuestionListContract.IHWStarQuestionListView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override public void start() {
        // Resetting to 0 makes onNext replace the view's list instead of appending to it.
        startIndex = 0;
        getList();
    }

    @Override public void onDestroy() {
        disposables.clear();
    }

    @Override public void getList() {

        model.getList(startIndex, LIMIT)
                //  转换errors
                .

                        map(new Function<HomeworkStarQuestionListResponse, List<DataBean>>() {
                    @Override
                    public List<DataBean> apply(@NonNull HomeworkStarQuestionListResponse response) throws Exception {
                        //  如果状态码返回不是200, 抛出异常
                        if (!response.getStatus_code().equals("200")){
                            throw new IllegalStateException(response.getError_msg());
                        }

                        return response.getData();
                    }
                })
                //  过滤数据
                .map(new Function<List<DataBean>, List<DataBean>>() {
                    @Override public List<DataBean> apply(List<DataBean> list) throws Exception {
                        // The count is taken before filtering. It is written on the io thread and
                        // read in onNext on the main thread.
                        lastServedCount = list.size();
                        List<DataBean> targetList = new ArrayList<>();
                        for (DataBean bean : list) {
                            // TextUtils.isEmpty treats both null and "" as no fen, so such items
                            // are dropped.
                            if (!TextUtils.isEmpty(bean.getFen())){
                                targetList.add(bean);
                                continue;
                            }
                        }
                           return targetList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DataBean>>() {
                    @Override public void onSubscribe(@NonNull Disposable d) {
                        // Every request adds its subscription, so clear in onDestroy stops any
                        // request still in flight.
                        disposables.add(d);
                    }

                    @Override public void onNext(@NonNull List<DataBean> list) {
                        Log.d(TAG, "onNext: " + list);
                        //  callback
                        if (startIndex == 0){
                            view.getListSucceed(list);
                        } else if (!list.isEmpty() || lastServedCount == 0) {
                            view.getListSucceedMore(list);
                        }
                        //  request浏览index
                        startIndex += lastServedCount;
                        // A page whose items were all filtered out does not end paging: the next one is asked for.
                        if (list.isEmpty() && lastServedCount > 0) getList();
                    }

                    @Override public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        // Status errors and network errors both reach the view as their message.
                        view.getListFailed(e.getLocalizedMessage());
                    }

                    @Override public void onComplete() {

                    }
                });


    }
}
