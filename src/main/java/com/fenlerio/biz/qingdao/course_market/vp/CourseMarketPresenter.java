/*
 * Connects the course-market view to CourseMarketModel. Each query runs through the model,
 * responses whose status code is not "200" are turned into errors, and the outcome goes to the
 * view's success or failure callback. One Disposable field holds the latest subscription, so a new
 * query or onDestroy cancels it.
 */
package com.fenlerio.biz.qingdao.course_market.vp;

import com.fenlerio.biz.qingdao.course_market.model.CourseMarketModel;
import com.jaltavel.component_base.orm.response.qingdao.CourseMarketResp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * 课程市场 presenter
 */
public class CourseMarketPresenter implements CourseMarketContract.ICourseMarketPresenter {
    private static final String TAG = "CourseMarketPresenter";
    private CourseMarketContract.ICourseMarketView view;
    private CourseMarketModel model;
    private Disposable disposable;

    public CourseMarketPresenter(CourseMarketContract.ICourseMarketView view) {
        model = new CourseMarketModel();
        this.view = view;
        // Registers itself with the view inside the constructor, so the view has its presenter as
        // soon as this constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void getCoursePkgList(Integer lvl, String packageName, String teacherName) {
        // Each call starts a new request and cancels any earlier one still running.
        if (disposable != null) {
            disposable.dispose();
        }
        model.getCourseList(lvl, packageName, teacherName)
                .map(new Function<CourseMarketResp, CourseMarketResp>() {
                    @Override
                    public CourseMarketResp apply(CourseMarketResp coursePackageListResp) throws Exception {
                        // Any other status code throws inside map, which RxJava routes to onError,
                        // so the view gets the fixed failure message instead of the response.
                        if (coursePackageListResp.getStatusCode().equals("200")) {
                            return coursePackageListResp;
                        } else {
                            throw new IllegalStateException("获取课程包列表失败!");
                        }
                    }
                }).subscribe(new Observer<CourseMarketResp>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so the next getCoursePkgList call or onDestroy can cancel this request.
                disposable = d;
            }

            @Override
            public void onNext(CourseMarketResp coursePackageListResp) {
                view.onCoursePkgListSucceed(coursePackageListResp);
            }

            @Override
            public void onError(Throwable e) {
                view.onCoursePkgListFailed(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
