/*
 * Loads a course package through the model and checks its status code. A successful response goes
 * to the view, and any failure reaches the view as its message. The constructor registers this
 * presenter with the view. Every subscription goes into a CompositeDisposable that onDestroy
 * clears.
 */
package com.fenlerio.biz.qingdao.course_detail.vp;

import com.fenlerio.biz.qingdao.course_detail.model.CourseDetailModel;
import com.jaltavel.component_base.orm.response.qingdao.CourseDetailResp;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class CourseDetailPresenter implements CourseDetailContract.ICourseDetailPresenter {
    private static final String TAG = "CourseDetailPresenter";

    private CourseDetailModel model = new CourseDetailModel();
    private CourseDetailContract.ICourseDetailView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CourseDetailPresenter(CourseDetailContract.ICourseDetailView view) {
        this.view = view;
        // The view's presenter field is set here, so the view can call the presenter only after
        // this constructor runs.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // Disposing pending requests keeps late responses from reaching a destroyed view; clear
        // still allows new additions.
        disposables.clear();
    }

    @Override
    public void getCourseDetail(String packageId) {
        model.getCourseDetail(packageId)
                .map(new Function<CourseDetailResp, CourseDetailResp>() {
                    @Override
                    public CourseDetailResp apply(CourseDetailResp resp) throws Exception {
                        // A status of "500", for example, throws here and reaches onError, so the
                        // view shows 获取课程包失败!; a null status code also ends in onError.
                        if (!resp.getStatusCode().equals("200")) {
                            throw new IllegalStateException("获取课程包失败!");
                        }
                        return resp;
                    }
                }).subscribe(new Observer<CourseDetailResp>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(CourseDetailResp courseDetailResp) {
                view.onCourseDetailSucceed(courseDetailResp);
            }

            @Override
            public void onError(Throwable e) {
                // Network errors and the status check above both arrive here, and only the message
                // text is passed on.
                view.onCourseDetailFailed(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
