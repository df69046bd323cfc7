/*
 * Loads a student's chess manual list for one homework, PAGE_LIMIT entries at a time, and hands
 * each page to the view. startIndex holds the offset of the next page. start resets it to 0 and
 * loads the first page, and getList loads from the current offset. A response whose status is not
 * "200" becomes an error carrying error_msg. Subscriptions are kept in compositeDisposable, which
 * is cleared on start and on onDestroy.
 */
package com.fenlerio.biz.homework.chessManual.vp;

import android.util.Log;

import com.fenlerio.biz.homework.chessManual.model.HomeworkChessManualModel;
import com.jaltavel.component_base.orm.response.homework.HomeworkChessManualResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

public class HomeworkChessManualPresenter implements HomeworkChessManualContract.IHomeworkChessManualPresenter {
    private static final String TAG = "HomeworkChessManualPres";

    /**
     * This is sent as the request's limit.
     */
    private static final int PAGE_LIMIT = 10;

    private HomeworkChessManualContract.IHomeworkChessManualView view;
    private CompositeDisposable compositeDisposable;
    /**
     * Stays -1 until start sets it to 0.
     */
    private int startIndex = -1;
    private int hwId = -1;
    private int stuId = -1;

    private HomeworkChessManualModel model;

    public HomeworkChessManualPresenter(HomeworkChessManualContract.IHomeworkChessManualView view) {
        this.model = new HomeworkChessManualModel();
        this.view = view;
        view.setPresenter(this);
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void start() {
        // Disposes in-flight requests, so a page from before the reset cannot arrive after
        // startIndex goes back to 0.
        compositeDisposable.clear();
        startIndex = 0;
        getList();
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
    }

    @Override
    public void readIntentExtras(int hwId, int stuId) {
        this.hwId = hwId;
        this.stuId = stuId;
    }

    @Override
    public void getList() {
        // The type code is always sent as 2 here.
        model.getChessManualList(hwId, stuId, 2, startIndex, PAGE_LIMIT)
                .map(new Function<HomeworkChessManualResponse, List<HomeworkChessManualResponse.DataBean>>() {
                    @Override
                    public List<HomeworkChessManualResponse.DataBean> apply(@io.reactivex.annotations.NonNull HomeworkChessManualResponse response) throws Exception {
                        // The status is compared as a string. A non-"200" status, or a null one,
                        // makes map throw, and the exception reaches onError.
                        if (response.getStatus_code().equals("200")) {
                            return response.getData();
                        } else {
                            throw new IllegalStateException(response.getError_msg());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<List<HomeworkChessManualResponse.DataBean>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<HomeworkChessManualResponse.DataBean> list) {
                        Log.d(TAG, "onNext: " + list);
                        // startIndex为0表示初始化，否则为底部加载更多
                        if (startIndex == 0) {
                            view.onSucceed(list);
                        } else {
                            view.onSucceedMore(list);
                        }
                        // If the first page has 10 entries, startIndex becomes 10, and a next page
                        // of 4 makes it 14. An empty page leaves it unchanged. An empty first page
                        // keeps it at 0, so the next load-more call goes through onSucceed again.
                        startIndex += list.size();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        // Failures of the first page and of later pages both go to onFailed with
                        // the same message.
                        view.onFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
