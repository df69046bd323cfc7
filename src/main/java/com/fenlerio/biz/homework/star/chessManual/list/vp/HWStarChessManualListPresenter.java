/*
 * Loads the list in pages of ten and decides whether each result replaces or extends what the view
 * shows. startIndex is the offset for the next request: start resets it to 0, and each delivered
 * page advances it by the rows received. The request and the status check run on an io thread, and
 * results reach the view on the main thread. Subscriptions go into one CompositeDisposable that
 * onDestroy clears.
 */
package com.fenlerio.biz.homework.star.chessManual.list.vp;

import android.util.Log;

import com.fenlerio.biz.homework.star.chessManual.list.model.HWStarChessManualListModel;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarChessManualListResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HWStarChessManualListPresenter implements IHWStarChessManualListContract.IHWStarChessManualListPresenter {

    private static final String TAG = "HWStarChessManualListPr";

    private IHWStarChessManualListContract.IHWStarChessManualListView view;

    private static final int LIMIT = 10;

    /**
     * This stays -1 until start runs, and getList sends it as the start parameter.
     */
    private int startIndex = -1;

    private HWStarChessManualListModel model = new HWStarChessManualListModel();

    private final CompositeDisposable disposables = new CompositeDisposable();


    public HWStarChessManualListPresenter(IHWStarChessManualListContract.IHWStarChessManualListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        startIndex = 0;
        getList();
    }

    @Override
    public void getList() {
        model.getList(startIndex, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<HomeworkStarChessManualListResponse, List<HomeworkStarChessManualListResponse.DataBean>>() {
                    @Override
                    public List<HomeworkStarChessManualListResponse.DataBean> apply(@NonNull HomeworkStarChessManualListResponse response) throws Exception {

                        // Only a status code of "200" yields the rows. Any other value becomes an
                        // IllegalStateException carrying the server's message, which lands in
                        // onError.
                        if (response.getStatus_code().equals("200")) {
                            return response.getData();
                        }
                        throw new IllegalStateException(response.getError_msg());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HomeworkStarChessManualListResponse.DataBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull List<HomeworkStarChessManualListResponse.DataBean> dataBeans) {
                        Log.d(TAG, "onNext: " + dataBeans);
                        // An offset of 0 marks the first page, so the view replaces its rows. With
                        // ten rows received, startIndex becomes 10, and the next getList asks for
                        // rows from 10 on and appends them.
                        if (startIndex == 0) {
                            view.onSuccess(dataBeans);
                        } else {
                            view.onSuccessMore(dataBeans);
                        }

                        startIndex += dataBeans.size();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Failures, including a non-200 status, are only logged, and the view is
                        // not told.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear disposes the tracked requests, so their results stop reaching the view, and the
        // container stays reusable.
        disposables.clear();
    }
}
