/*
 * Loads a student's chess homework page by page and forwards the results to the view.
 * readIntentExtras must run before start, since start resets the offset to 0 and requests with the
 * stored ids. Each successful page advances startIndex by its size and records reqType, which the
 * view reads to route its navigation button. Subscriptions are collected so onDestroy can dispose
 * them.
 */
package com.fenlerio.biz.homework.chess.vp;

import android.util.Log;

import com.fenlerio.biz.homework.chess.model.HomeworkChessModel;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkChessResponse;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class HomeworkChessPresenter implements HomeworkChessContract.IHomeworkChessPresenter {
    private static final String TAG = "HomeworkChessPresenter";
    /**
     * Page size sent as limit on every request.
     */
    private static final int PAGE_LIMIT = 10;

    private int hwId;
    private int stuId;
    /**
     * Offset of the next record to request; it also tells a first page from a later one.
     */
    private int startIndex = 0;
    /**
     * Stays -1 until a response succeeds, then holds the server's value, which the view reads
     * through getReqType.
     */
    private int reqType = -1;

    private HomeworkChessContract.IHomeworkChessView view;
    private HomeworkChessModel model;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public HomeworkChessPresenter(HomeworkChessContract.IHomeworkChessView view) {
        this.model = new HomeworkChessModel();
        this.view = view;
        // Registers itself on the view, so creating the presenter is enough to connect both.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        startIndex = 0;
        getHomeworkChess();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
    }

    /**
     * 读取传入hwId
     * @param hwId
     * @param stuId
     */
    @Override
    public void readIntentExtras(int hwId, int stuId) {
        this.hwId = hwId;
        this.stuId = stuId;
    }

    /**
     * 获取象棋课业
     */
    @Override
    public void getHomeworkChess() {
        disposables.add(model.getHomeworkChess(hwId, stuId, startIndex, PAGE_LIMIT)
                .map(new Function<HomeworkChessResponse, List<HomeworkChessResponse.DataBean>>() {
                    @Override
                    public List<HomeworkChessResponse.DataBean> apply(@NonNull HomeworkChessResponse response) throws Exception {
                        // The code is compared as a string. Any other value becomes an error
                        // carrying error_msg, which goes to view.failed below.
                        if (!(response.getStatus_code().equals("200"))) {
                            throw new IllegalStateException(response.getError_msg());
                        }else{
                            //设置进度
                            view.onProgress("进度 "+response.getFinishChess()+"/"+response.getRecordsTotal());
                            //设置reqType
                            reqType = response.getReqType();
                        }
                        return response.getData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HomeworkChessResponse.DataBean>>() {
                    @Override
                    public void accept(List<HomeworkChessResponse.DataBean> dataBeans) throws Exception {
                        Log.d(TAG, "accept: "+dataBeans);
                        // Offset 0 replaces the list and a positive offset appends. After a first
                        // page of 10 records startIndex becomes 10, so the next call requests
                        // start 10.
                        if(startIndex==0){
                            view.succeed(dataBeans);
                        }else if (startIndex > 0) {
                            view.succeedMore(dataBeans);
                        }
                        // An empty page leaves the offset unchanged.
                        startIndex += dataBeans.size();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: "+throwable.getLocalizedMessage());
                        // Covers network errors and the IllegalStateException thrown for a non-200
                        // status.
                        view.failed(throwable.getLocalizedMessage());
                    }
                }));
    }

    @Override
    public int getReqType() {
        return reqType;
    }

    @Override
    public Observable<StudentInfoResponse> checkStudentInfo() {
        // Nothing is subscribed here; the caller subscribes and handles the error message.
        return model.getStudentInfo().map(new Function<StudentInfoResponse, StudentInfoResponse>() {
            @Override
            public StudentInfoResponse apply(@NonNull StudentInfoResponse studentInfoResponse) throws Exception {
                // Unlike the homework response, this status code is compared as a number.
                if(studentInfoResponse.getStatus_code()!=200){
                    throw new IllegalStateException(studentInfoResponse.getError_msg());
                }
                // A non-200 status yields error_msg, and a reply that is 200 but not valid yields
                // the hint. Either becomes the error that the activity shows as a toast.
                if(!studentInfoResponse.isVaild()){
                    throw new IllegalStateException(studentInfoResponse.getHint());
                }
                return studentInfoResponse;
            }
        }).compose(RxTransformer.<StudentInfoResponse>switchSchedulers());
    }
}
