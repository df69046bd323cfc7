/*
 * Presents a chess-manual homework detail: it parses the homework description from a JSON intent
 * extra, reports viewing progress to the server, and stars the chess manual. The constructor
 * registers this presenter with the view and stamps the open time, which updateProgress later uses
 * for the elapsed seconds and the start date. readIntentExtras must run before getStruct,
 * updateProgress or starChessManual, since all of them read the parsed struct. Results return to
 * the view through paired succeed and failed callbacks, and onDestroy cancels a pending progress
 * update.
 */
package com.fenlerio.biz.homework.chessManualDetail.vp;

import android.util.Log;

import com.fenlerio.biz.homework.chessManualDetail.model.HWChessManualDetailModel;
import com.fenlerio.biz.homework.chessManualDetail.model.struct.HWCMDetailStruct;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarChessManualResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkUpdateResponse;
import com.jaltavel.component_base.utils.TimeUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class HWChessManualDetailPresenter implements HWChessManualDetailContract.IChessManualDetailPresenter {
    private static final String TAG = "HWChessManualDetailPres";

    /**
     * Null until readIntentExtras parses the extra; getStruct throws while it is still null.
     */
    private HWCMDetailStruct struct = null;
    private HWChessManualDetailModel model;
    private HWChessManualDetailContract.IChessManualDetailView view;


    /**
     * Epoch milliseconds set by recordOpenTime; it is the base for the elapsed time and the start
     * date sent by updateProgress.
     */
    private long openTime;
    /**
     * Holds the latest progress-update subscription so onDestroy can dispose it; each
     * updateProgress call overwrites it.
     */
    private Disposable updateDisposable;
    /**
     * setPresenter hands this instance to the view before anything else runs, and the open time is
     * stamped here, so elapsed time counts from construction unless recordOpenTime is called
     * again.
     */
    public HWChessManualDetailPresenter(HWChessManualDetailContract.IChessManualDetailView view){
        this.model = new HWChessManualDetailModel();
        this.view = view;
        view.setPresenter(this);
        recordOpenTime();
    }


    @Override
    public void readIntentExtras(String json) {
        // Gson maps the JSON onto HWCMDetailStruct; a null json gives a null struct, so getStruct
        // would then throw, and a second call replaces the earlier struct.
        struct = GsonProvider.get().fromJson(json,HWCMDetailStruct.class);
        Log.d(TAG, "readIntentExtras: " + struct);
    }

    @Override
    public HWCMDetailStruct getStruct() {
        // Fails fast with IllegalArgumentException instead of returning null, so starChessManual
        // stops before building a request.
        if(struct == null){
            throw new IllegalArgumentException("struct should be not null");
        }
        return struct;
    }

    /**
     * Reads struct directly rather than through getStruct, so readIntentExtras must have run
     * first. The response is not checked for a status code, so any delivered response counts as
     * success, while any error, network or otherwise, reaches updateFailed.
     */
    @Override
    public void updateProgress(double progress,int watchSteps) {
        // Elapsed seconds run from openTime to now. The start date comes from openTime and the end
        // date from the current time. The progress is sent as given and watchSteps as a string.
        updateDisposable = model.updateHomeworkProgress(
                struct.getHwId(),
                struct.getStuId(),
                struct.getExId(),
                model.readUser().getUserId(),
                String.valueOf(TimeUtils.getSecondOffset(openTime, System.currentTimeMillis())),
                TimeUtils.getStringDate(openTime),

                TimeUtils.getStringDate(),
                progress,
                String.valueOf(watchSteps))
                .
                        subscribe(new Consumer<HomeworkUpdateResponse>() {
                    @Override
                    public void accept(HomeworkUpdateResponse response) throws Exception {
                        Log.d(TAG, "accept: " + response);

                        view.updateSucceed();
                        }
                    }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());

                        // Every failure maps to the same callback, which carries no message.
                        view.updateFailed();
                    }
                });
    }

    @Override
    public void recordOpenTime() {
        // Calling this again restarts the elapsed-time window; the next updateProgress measures
        // from this stamp.
        openTime = System.currentTimeMillis();
    }

    @Override
    public void starChessManual() {
        // getStruct makes this throw synchronously if no struct was read; the pgn id is sent as
        // its decimal string.
        model.starChessManual(String.valueOf(getStruct().getPgnId()))
                .map(new Function<HomeworkStarChessManualResponse, HomeworkStarChessManualResponse>() {
                        @Override
                        public HomeworkStarChessManualResponse apply(@NonNull HomeworkStarChessManualResponse response) throws Exception {
                            // A status code other than the string "200" is turned into an error,
                            // so it reaches onError with the server's message; e.g. a "500"
                            // response whose error_msg is "x" ends as starFailed("x").
                            if(!response.getStatus_code().equals("200")){
                                throw new IllegalStateException(response.getError_msg());
                            }
                            return response;
                        }
                    })
                .subscribe(new Observer<HomeworkStarChessManualResponse>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull HomeworkStarChessManualResponse response) {
                    Log.d(TAG, "onNext: " + response);
                    // Runs only for a response that passed the status check above.
                    view.starSucceed();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    // Gets both transport errors and the IllegalStateException built from
                    // error_msg; the message passed to the view may be null.
                    view.starFailed(e.getLocalizedMessage());
                }

                @Override
                public void onComplete() {

                }
            });
    }



    /**
     * Nothing is loaded on start; the work is driven by the view calling readIntentExtras and the
     * action methods.
     */
    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // The null check covers teardown before any updateProgress call, and the isDisposed check
        // skips a subscription that has already finished or been cancelled.
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }
    }
}
