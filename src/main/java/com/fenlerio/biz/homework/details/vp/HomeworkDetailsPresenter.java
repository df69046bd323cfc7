/*
 * Drives the homework details screen by fetching a student's homework details and the homework
 * ranking through HomeworkDetailsModel, then passing the results to the bound view. readParams
 * must run first, because both requests send the stored hwId (and getDetails also sends stuId),
 * and these are 0 until set. Each request turns a status_code other than "200" into an
 * IllegalArgumentException carrying error_msg, so server failures and transport failures reach the
 * same onError branch and the view's failure callback. All subscriptions go into one
 * CompositeDisposable that onDestroy clears, so pending requests stop calling the view.
 */
package com.fenlerio.biz.homework.details.vp;

import android.util.Log;

import com.fenlerio.biz.homework.details.model.HomeworkDetailStruct;
import com.fenlerio.biz.homework.details.model.HomeworkDetailType;
import com.fenlerio.biz.homework.details.model.HomeworkDetailsModel;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkDetailResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkRankingResponse;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDetailsPresenter implements HomeworkDetailsContract.IHomeworkDetailsPresenter {

    /**
     * Page size for ranking requests; since startIndex stays 0 in this class, each call asks for
     * at most the first 100 rows.
     */
    public static final int LIMIT = 100;
    private static final String TAG = "HomeworkDetailsPresente";
    /**
     * Holds every request subscription so onDestroy can dispose them together; clear() also leaves
     * it usable for later requests.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private HomeworkDetailsContract.IHomeworkDetailsView view;
    private HomeworkDetailsModel model = new HomeworkDetailsModel();
    private SelectedTab currTab;
    private int stuId;
    private int hwId;
    private int startIndex;
    /**
     * Only parseDetailsData sets this, and only to true when a type 0 is present; nothing here
     * resets it.
     */
    private boolean questionExists;

    public HomeworkDetailsPresenter(HomeworkDetailsContract.IHomeworkDetailsView view) {
        this.view = view;
        // Links the view back to this presenter as soon as the presenter is constructed.
        view.setPresenter(this);
        startIndex = 0;
        questionExists = false;
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
    }

    @Override
    public void readParams(int hwId, int stuId) {
        this.hwId = hwId;
        this.stuId = stuId;
    }

    @Override
    public void setSelectedTab(SelectedTab tab) {
        this.currTab = tab;
    }

    @Override
    public void getDetails() {
        // Because of the map check, onNext only gets responses whose status_code is "200"; any
        // other code arrives in onError with error_msg as the message.
        model.getHomeworkDetails(hwId, stuId)
                .map(new Function<HomeworkDetailResponse, HomeworkDetailResponse>() {
                    @Override
                    public HomeworkDetailResponse apply(@NonNull HomeworkDetailResponse response) throws Exception {
                        if (!response.getStatus_code().equals("200")) {
                            throw new IllegalArgumentException(response.getError_msg());
                        }
                        return response;
                    }
                })
                .compose(RxTransformer.<HomeworkDetailResponse>switchSchedulers())
                .subscribe(new Observer<HomeworkDetailResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull HomeworkDetailResponse response) {
                        Log.d(TAG, "onNext: " + response);
                        parseDetailsData(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        view.onDetailsFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the rows for the view: after the leading comment row, one row per code in types, in
     * order, with complete true when the complete list holds that code (complete [1] marks only
     * CHESS done). Codes 0 to 3 map to QUESTION, CHESS, CHESS_MANUAL and TEACHER_COMMENT.
     */
    private void parseDetailsData(HomeworkDetailResponse response) {
        List<HomeworkDetailStruct> detailStructs = new ArrayList<>();
        // 默认添加 作业评语
        detailStructs.add(new HomeworkDetailStruct(
                HomeworkDetailType.TEACHER_COMMENT, false));
        for (int type : response.getTypes()) {
            HomeworkDetailType homeworkDetailType = null;
            boolean complete = false;
            switch (type) {
                case 0:
                    homeworkDetailType = HomeworkDetailType.QUESTION;
                    complete = response.getComplete().contains(0);
                    questionExists = true;
                    break;
                case 1:
                    homeworkDetailType = HomeworkDetailType.CHESS;
                    complete = response.getComplete().contains(1);
                    break;
                case 2:
                    homeworkDetailType = HomeworkDetailType.CHESS_MANUAL;
                    complete = response.getComplete().contains(2);
                    break;
                case 3:
                    homeworkDetailType = HomeworkDetailType.TEACHER_COMMENT;
                    complete = response.getComplete().contains(3);
                    break;
            }
            detailStructs.add(new HomeworkDetailStruct(
                    homeworkDetailType, complete));
            // Fires once, when the third type is added: types [0,1,2] give [TEACHER_COMMENT,
            // QUESTION, CHESS, CHESS_MANUAL], then rows 1 and 2 swap to [TEACHER_COMMENT, CHESS,
            // QUESTION, CHESS_MANUAL]. A fourth type is appended after that with no swap, and
            // fewer than three types leave the order untouched.
            if (detailStructs.size() == 4) {
                HomeworkDetailStruct temp = detailStructs.get(1);
                detailStructs.set(1, detailStructs.get(2));
                detailStructs.set(2, temp);
            }
        }
        Log.d(TAG, "parseDetailsData: " + detailStructs);
        view.onDetailsSucceed(response, detailStructs);
    }

    @Override
    public void getRanking() {
        // Sends hwId, startIndex and LIMIT but not stuId; the status check works as in getDetails.
        model.getHomeworkRanking(hwId, startIndex, LIMIT)
                .map(new Function<HomeworkRankingResponse, HomeworkRankingResponse>() {
                    @Override
                    public HomeworkRankingResponse apply(@NonNull HomeworkRankingResponse response) throws Exception {
                        if (!response.getStatus_code().equals("200")) {
                            throw new IllegalArgumentException(response.getError_msg());
                        }
                        return response;
                    }
                })
                .compose(RxTransformer.<HomeworkRankingResponse>switchSchedulers())
                .subscribe(new Observer<HomeworkRankingResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull HomeworkRankingResponse response) {
                        Log.d(TAG, "onNext: " + response);
                        // A successful response whose data list is null or empty goes to
                        // onRankingFailed with an empty message; the error branch instead passes
                        // the exception text.
                        if (response.getData() == null || response.getData().isEmpty()) {
                            view.onRankingFailed("");
                        }else{
                            view.onRankingSucceed(response.getData());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        view.onRankingFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public int getHwId() {
        return hwId;
    }

    @Override
    public int getStuId() {
        return stuId;
    }

    @Override
    public boolean questionExists() {
        return questionExists;
    }

    @Override
    public void start() {

    }

    /**
     * Values a caller can pass to setSelectedTab.
     */
    public enum SelectedTab {
        DETAILS,        // 标签 作业详情
        RANKING         // 标签 作业排行
    }
}
