/*
 * Fetches homework pages for two tabs, keeping a separate next offset for each and a current
 * status that the view also reads. resetStart picks a tab and zeroes its offset. getHomeworkList
 * then asks HomeworkListModel for LIMIT_PER_PAGE items from that offset, turns non-"200" replies
 * into errors, and hands results to the view. A reply is applied only if its tab and offset still
 * match the current state, after which that offset grows by the items received. Every request
 * subscription goes into one CompositeDisposable, which onDestroy clears.
 */
package com.fenlerio.biz.homework.list.vp;

import android.util.Log;

import com.fenlerio.biz.homework.list.model.HomeworkListModel;
import com.jaltavel.component_base.orm.response.homework.HomeworkListResponse;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class HomeworkListPresenter implements HomeworkListContract.IHomeworkListPresenter {
    private static final String TAG = "HomeworkListPresenter";
    /**
     * This is the page size sent as limit. Offsets advance by the count actually returned, not by
     * this value.
     */
    public static final int LIMIT_PER_PAGE = 10;

    public enum HomeworkStatus {
        /**
         * Each code is the status value sent to the server in the request.
         */
        UNFINISHED(1),
        FINISHED(2);

        private int code;

        HomeworkStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private HomeworkListModel model = new HomeworkListModel();
    private HomeworkListContract.IHomeworkListView view;
    private CompositeDisposable compositeDisposable;

    /**
     * This stays null until resetStart first runs. getHomeworkList calls getCode on it, so it must
     * not run before then.
     */
    private HomeworkStatus currStatus;

    /**
     * Next request offset per tab, equal to the number of items delivered for that tab since its
     * last reset.
     */
    private int unfinishedStart;
    private int finishedStart;

    public HomeworkListPresenter(HomeworkListContract.IHomeworkListView view) {
        this.view = view;
        view.setPresenter(this);

        compositeDisposable = new CompositeDisposable();

        unfinishedStart = 0;
        finishedStart = 0;
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
    }

    @Override
    public void start() {

    }

    @Override
    public void getHomeworkList() {

        // Status and offset are captured at request time so onNext can detect a stale reply. For
        // example, a load-more on unfinished at offset 10 followed by a tap on finished returns
        // with UNFINISHED while currStatus is FINISHED, so it is dropped.
        final HomeworkStatus status = currStatus;
        final int start = currStatus == HomeworkStatus.FINISHED ? finishedStart : unfinishedStart;

        // With no stored user, nothing is requested and the view gets no callback.
        if (model.readUser() == null) return;
        model.getList(model.readUser().getUserId(), model.readUser().getIden(), currStatus.getCode(), start, LIMIT_PER_PAGE)
                .map(new Function<HomeworkListResponse, HomeworkListResponse>() {
                    @Override
                    public HomeworkListResponse apply(@NonNull HomeworkListResponse response) throws Exception {
                        // Throwing here ends the stream in onError, so the view shows the server's
                        // error_msg as the failure text.
                        if (!response.getStatus_code().equals("200")) throw new IllegalArgumentException(response.getError_msg());
                        return response;
                    }
                })
                .subscribe(new Observer<HomeworkListResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Each request is kept so onDestroy can dispose it while in flight.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull HomeworkListResponse response) {
                        Log.d(TAG, "onNext: " + response);
                        // Drop a reply whose tab or offset no longer matches the current state.
                        int currStart = status == HomeworkStatus.FINISHED ? finishedStart : unfinishedStart;
                        if (status != currStatus || start != currStart) return;
                        // handleResponse runs before the offset advances, so an offset of 0 still
                        // marks the reply as a first page. Example: the first unfinished page of
                        // 10 items goes to onListSucceess and the offset becomes 10. The next page
                        // of 10 goes to onListSuccessMore and the offset becomes 20, while an
                        // empty page leaves it unchanged.
                        handleResponse(response);

                        if (currStatus == HomeworkStatus.FINISHED) {
                            finishedStart += response.getData().size();
                        } else {
                            unfinishedStart += response.getData().size();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        view.onListFail(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Offset 0 for the current tab means the reply replaces the list. Any other offset means it is
     * appended, with the server's record total passed along.
     */
    private void handleResponse(HomeworkListResponse response) {
        if (currStatus == HomeworkStatus.UNFINISHED) {
            if (unfinishedStart == 0) {
                view.onListSucceess(response.getData());
            } else {
                view.onListSuccessMore(response.getData(), response.getRecordsTotal());
            }
        } else {
            if (finishedStart == 0) {
                view.onListSucceess(response.getData());
            } else {
                view.onListSuccessMore(response.getData(), response.getRecordsTotal());
            }
        }
    }

    @Override
    public void resetStart(HomeworkStatus status) {
        switch (status) {
            case FINISHED:
                finishedStart = 0;
                setCurrStatus(HomeworkStatus.FINISHED);
                break;
            case UNFINISHED:
                unfinishedStart = 0;
                setCurrStatus(HomeworkStatus.UNFINISHED);
                break;
        }
    }

    private void setCurrStatus(HomeworkStatus status) {
        currStatus = status;
    }

    @Override
    public HomeworkStatus getCurrStatus() {
        return currStatus;
    }
}
