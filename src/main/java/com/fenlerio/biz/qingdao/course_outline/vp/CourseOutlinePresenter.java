/*
 * Loads a package's course outline through the model and reports the result to the view. The
 * constructor binds itself to the view at once. Each request passes through a map step that turns
 * any reply whose status code is not "200" into an error. Network failures and server errors
 * therefore both reach onError and then the view's failure callback. Each subscription is kept in
 * a CompositeDisposable, which onDestroy clears.
 */
package com.fenlerio.biz.qingdao.course_outline.vp;

import com.fenlerio.biz.qingdao.course_outline.model.CourseOutlineModel;
import com.jaltavel.component_base.orm.response.qingdao.CourseOutlineListResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class CourseOutlinePresenter implements CourseOutlineContract.IPresenter {

    private static final String TAG = "CourseOutlinePresenter";
    private CourseOutlineContract.IView view;
    private CourseOutlineModel model = new CourseOutlineModel();
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Registers itself on the view. The caller can discard the new instance, because the view
     * keeps the only needed reference.
     */
    public CourseOutlinePresenter(CourseOutlineContract.IView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getCourseOutline(int pkgId) {
        model.getCourseOutline(pkgId)
                .map(new Function<CourseOutlineListResponse, CourseOutlineListResponse>() {
                    @Override
                    public CourseOutlineListResponse apply(CourseOutlineListResponse courseOutlineListResponse) throws Exception {
                        // 不等于200，抛异常
                        if (!courseOutlineListResponse.getStatusCode().equals("200")) {
                            throw new IllegalStateException(courseOutlineListResponse.getErrorMsg());
                        }

                        return courseOutlineListResponse;
                    }
                })
                .subscribe(new Observer<CourseOutlineListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // One Disposable is added per call, and each resume makes a call, so all
                        // of them stay here until onDestroy clears them.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CourseOutlineListResponse listResponse) {
                        view.onCourseOutlineSucceed(listResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For non-200 replies this is the errorMsg text thrown in map. For other
                        // failures, it is the exception's own message.
                        view.onCourseOutlineFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear disposes every subscription held and leaves the container usable for new ones.
        disposables.clear();
    }

    @Override
    public void start() {

    }
}
