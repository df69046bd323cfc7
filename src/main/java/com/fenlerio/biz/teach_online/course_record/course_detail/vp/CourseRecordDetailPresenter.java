/*
 * Fetches a course record for the view and cancels pending requests on destroy. The constructor
 * creates its model and a CompositeDisposable, then hands itself to the view, so the view needs no
 * separate wiring. getRecordDetail subscribes to the model's observable and keeps each Disposable
 * in the composite. It forwards a response to the view and, on failure, only shows a toast.
 */
package com.fenlerio.biz.teach_online.course_record.course_detail.vp;

import android.widget.Toast;

import com.fenlerio.biz.teach_online.course_record.course_detail.model.CourseRecordDetailModel;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.orm.response.course_record.RecordDetailResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class CourseRecordDetailPresenter implements ICourseRecordDetail.ICourseRecordDetailPresenter {

    private ICourseRecordDetail.ICourseRecordDetailView view;
    private CourseRecordDetailModel model;
    private CompositeDisposable compositeDisposable;

    public CourseRecordDetailPresenter(@NotNull ICourseRecordDetail.ICourseRecordDetailView view) {
        this.view = view;
        model = new CourseRecordDetailModel();
        compositeDisposable = new CompositeDisposable();
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // Disposing the composite cancels every request added in onSubscribe. After this, RxJava
        // disposes any newly added subscription at once.
        compositeDisposable.dispose();
    }

    @Override
    public void getRecordDetail(String userId, String recordId) {
        model.getRecordDetail(userId,recordId).subscribe(new Observer<RecordDetailResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Storing the Disposable here is what lets onDestroy cancel a request that is
                // still in flight.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(RecordDetailResponse response) {
                view.getRecordDetailSuccess(response);
            }

            @Override
            public void onError(Throwable e) {
                // Errors never reach the view. The toast uses the application context, so it does
                // not need the activity.
                Toast.makeText(BaseApplication.getContext(),"网络不给力，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
