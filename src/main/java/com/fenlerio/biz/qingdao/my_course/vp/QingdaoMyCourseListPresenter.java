/*
 * Connects the course list screen to MyCourseModel. getCourseList forwards the three filters,
 * turns any response whose status code is not "200" into an error, and reports either the data or
 * the error message to the view. The constructor registers itself with the view through
 * setPresenter, so creating it is all the activity needs to do to wire the two. start and
 * onDestroy do nothing.
 */
package com.fenlerio.biz.qingdao.my_course.vp;

import com.fenlerio.biz.qingdao.my_course.model.MyCourseModel;
import com.jaltavel.component_base.orm.response.qingdao.CoursePackageListResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class QingdaoMyCourseListPresenter implements QingdaoMyCourseContract.IPresenter {
    private static final String TAG = "QingdaoMyCourseListPres";

    private QingdaoMyCourseContract.IView view;
    private MyCourseModel model = new MyCourseModel();

    public QingdaoMyCourseListPresenter(QingdaoMyCourseContract.IView view) {
        this.view = view;
        // Hands this presenter to the view so the view's later calls reach getCourseList. The view
        // cannot make those calls before this line runs.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getCourseList(Integer level, String packageName, String teacherName) {
        model.getCourseList(level, packageName, teacherName)
                .map(new Function<CoursePackageListResponse, CoursePackageListResponse>() {
                    @Override
                    public CoursePackageListResponse apply(CoursePackageListResponse response) throws Exception {
                        // The comparison is on the string "200". Any other code is thrown with the
                        // code itself as the message, so it reaches onError instead of onNext. For
                        // example, a "500" response shows "500" in the view's toast.
                        if (!response.getStatusCode().equals("200")) {
                            throw new IllegalStateException(response.getStatusCode());
                        }
                        return response;
                    }
                })
                .subscribe(new Observer<CoursePackageListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CoursePackageListResponse response) {
                        // Reached only for a 200 response. The data list is passed on unchanged,
                        // and the view swaps it into its adapter.
                        view.onCourseListSucceed(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Handles both failures from the service call and the status code error
                        // thrown in map, and passes the exception's localized message to the view.
                        view.onCourseListFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {

    }
}
