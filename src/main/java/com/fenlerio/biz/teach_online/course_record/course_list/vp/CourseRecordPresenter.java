/*
 * Drives the course-record screen: it builds request parameters, calls the model, and passes
 * results back to the view. One paging offset, start, and one page size, limit, are shared by the
 * initial load, the filtered reload and load-more, and each page that has a list moves start
 * forward by that list's size. The initial load zips the record list with the filter options so
 * the view gets both in one step. Every subscription is added to compositeDisposable, which
 * onDestroy disposes; any failure only shows a toast.
 */
package com.fenlerio.biz.teach_online.course_record.course_list.vp;

import android.widget.Toast;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.teach_online.course_record.course_list.model.CourseRecordModel;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.orm.response.course_record.CourseRecordWrapper;
import com.jaltavel.component_base.orm.response.course_record.RecordListResponse;
import com.jaltavel.component_base.orm.response.course_record.SelectListResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.HashMap;
import java.util.Map;

public class CourseRecordPresenter implements ICourseRecord.ICourseRecordPresenter {
    private static final String TAG = "CourseRecordPresenter";
    private CourseRecordModel model;
    private ICourseRecord.ICourseRecordView view;
    private CompositeDisposable compositeDisposable;
    private UserEntity userEntity;
    /**
     * Offset of the next row to ask for. Example with limit 8: a first page of 8 sets it to 8, the
     * next load-more asks from 8, and a following page of 3 makes it 11.
     */
    private int start = 0;
    /**
     * Page size sent with every request; setLimit changes it for later requests only.
     */
    private int limit = 8;

    public CourseRecordPresenter(ICourseRecord.ICourseRecordView view) {
        this.view = view;
        // Registers this presenter on the view before the model exists, so the view must not
        // request data from inside setPresenter.
        view.setPresenter(this);
        model = new CourseRecordModel();
        compositeDisposable = new CompositeDisposable();
        // Read once here; all three request methods use this cached user id, and readUser reads
        // storage again instead.
        userEntity = model.readUser();
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // Cancels pending requests so no view callback runs after the screen is gone.
        compositeDisposable.dispose();
    }

    @Override
    public UserEntity readUser() {
        return model.readUser();
    }

    @Override
    public void getCourseRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userEntity.getUserId());
        params.put("classId", "");
        params.put("month", "");
        // Uses the running offset as it stands, which is 0 on a fresh presenter.
        params.put("start", start + "");
        params.put("limit", limit + "");

        // zip emits only after both requests return; if either fails, onError runs and the view
        // gets neither result.
        Observable.zip(model.getRecordList(params),
                model.getSelectList(userEntity.getUserId()),
                new BiFunction<RecordListResponse, SelectListResponse, CourseRecordWrapper>() {
                    @Override
                    public CourseRecordWrapper apply(RecordListResponse recordListResponse, SelectListResponse selectListResponse) throws Exception {
                        return new CourseRecordWrapper(recordListResponse, selectListResponse);
                    }
                }).subscribe(new Observer<CourseRecordWrapper>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(CourseRecordWrapper courseRecordWrapper) {
                // The filter spinners are built before the list is filled.
                view.getSelectListSuccess(courseRecordWrapper.getSelectListResponse());
                view.getRecordListSuccess(courseRecordWrapper.getRecordListResponse());

                // A null data block or list leaves the offset unchanged.
                if (courseRecordWrapper.getRecordListResponse().getData() != null
                        && courseRecordWrapper.getRecordListResponse().getData().getList() != null) {
                    // The offset moves only after the view has the page, so a later load-more asks
                    // for the next row.
                    start = start + courseRecordWrapper.getRecordListResponse().getData().getList().size();
                }

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(BaseApplication.getContext(), "网络不给力，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void getSelectList() {

    }

    @Override
    public void getRecordList(String classId, String month) {

        // A new filter starts from the first row; start advances again only when this request's
        // page arrives.
        start = 0;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userEntity.getUserId());
        params.put("classId", classId);
        params.put("month", month);
        params.put("start", start + "");
        params.put("limit", limit + "");

        // The view replaces its list with this page instead of appending.
        model.getRecordList(params).subscribe(new Observer<RecordListResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(RecordListResponse recordListResponse) {
                view.getRecordListSuccess(recordListResponse);
                if (recordListResponse.getData() != null && recordListResponse.getData().getList() != null) {
                    start = start + recordListResponse.getData().getList().size();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(BaseApplication.getContext(), "网络不给力，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getRecordListMore(String classId, String month) {
        // Unlike getRecordList, start is not reset, so this continues from the rows already loaded
        // under the same filter.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userEntity.getUserId());
        params.put("classId", classId);
        params.put("month", month);
        params.put("start", start + "");
        params.put("limit", limit + "");

        model.getRecordList(params).subscribe(new Observer<RecordListResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(RecordListResponse recordListResponse) {
                // The view appends the page, or ends paging when the list is empty.
                view.getRecordListSuccessMore(recordListResponse);

                if (recordListResponse.getData().getList() != null) {
                    // An empty page adds 0, leaving the offset where it was.
                    start = start + recordListResponse.getData().getList().size();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(BaseApplication.getContext(), "网络不给力，请稍后重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
