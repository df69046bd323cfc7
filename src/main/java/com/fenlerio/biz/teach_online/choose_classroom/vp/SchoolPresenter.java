/*
 * Drives the screen for picking a teacher or classroom to enter online teaching: it reads the
 * logged-in user from SchoolModel, loads the list of rows and the school notice, and enters a
 * classroom by launching a teaching session. Each request is an RxJava Observable from the model,
 * and its result reaches the view through onTeachersReceived, onNoticeReceived or the
 * onClassroomInfo callbacks. Every subscription is added to one CompositeDisposable, so onDestroy
 * cancels whatever is still running. The constructor registers this presenter with the view, and
 * start begins loading.
 */
package com.fenlerio.biz.teach_online.choose_classroom.vp;

import android.util.Log;
import android.widget.Toast;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.teach_online.choose_classroom.model.SchoolModel;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.school.ClassroomOLVisibilityResponse;
import com.jaltavel.component_base.orm.response.school.LaunchTeachResponse;
import com.jaltavel.component_base.orm.response.school.NoticeResponse;
import com.jaltavel.component_base.orm.response.school.TeachersResponse;
import com.jaltavel.component_base.orm.response.school.TeachersResponseWrapper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**   在线教学 - 入校
 *
 */

public class SchoolPresenter implements ISchoolContract.ISchoolPresenter {
    private static final String TAG = "SchoolPresenter";
    private ISchoolContract.ISchoolView view;
    /**
     * Collects the Disposable of every request in onSubscribe. Once onDestroy has disposed it,
     * RxJava disposes any Disposable added later straight away, so a request started after that is
     * cancelled as soon as it subscribes.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private SchoolModel model = new SchoolModel();

    /**
     * Set to the id passed to enterClassroomNew before the launch request is sent, so it holds the
     * latest id whether or not that request succeeds.
     */
    private String cachedTeachingId;

    /**
     * Wires both directions at once: the presenter keeps the view, and the view receives the
     * presenter through setPresenter.
     */
    public SchoolPresenter(ISchoolContract.ISchoolView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The two requests run independently; neither waits for the other, and either may reach
        // the view first.
        getTeacherList();
        getNotice();
    }

    @Override
    public void onDestroy() {
        compositeDisposable.dispose();
    }

    /**获取老师/班级列表*/
    @Override
    public void getTeacherList() {

        // Without a stored user nothing is requested, and a toast asks the user to log in again.
        UserEntity userEntity = model.readUser();
        if (userEntity == null) {
            Toast.makeText(BaseApplication.getContext(), "您的登录状态过期, 请重新登录", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // An identity of "1" loads teachers together with the online-count setting. Any other
        // identity loads classrooms, whose rows always allow the count.
        if (userEntity.getIden().equals("1")) getTeachers();
        else getClassrooms();
    }

    private void getTeachers() {
        // zip pairs the first teacher response with the first visibility response and emits one
        // list only after both arrive. An error from either source skips the combiner and goes to
        // onError.
        Observable
                .zip(
                        model.getTeachers(model.readUser().getUserId()),
                        model.getOLVisibility(),

                        new BiFunction<TeachersResponse, ClassroomOLVisibilityResponse, List<TeachersResponseWrapper>>() {
                            @Override
                            public List<TeachersResponseWrapper> apply(TeachersResponse teachersResponse, ClassroomOLVisibilityResponse olVisibilityResponse) throws Exception {
                                String olStuCount = olVisibilityResponse.getData().getOlStuCount();

                                List<TeachersResponseWrapper> result = new ArrayList<>(10);
                                // The one flag is copied into every wrapper, so all rows of a
                                // response show or hide the count together. For example, "0" hides
                                // it on every row.
                                boolean ifStuCountVisible = olStuCount.equals("1"); // 字段是否可见, 1:显示在线人数，其他不显示在线人数

                                // One wrapper per DataBean keeps the server's order; an empty data
                                // list gives the view an empty list.
                                for (TeachersResponse.DataBean dataBean : teachersResponse.getData()) {
                                    result.add(new TeachersResponseWrapper(dataBean, ifStuCountVisible));
                                }

                                return result;
                            }
                        }
                )
                .subscribe(new Observer<List<TeachersResponseWrapper>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<TeachersResponseWrapper> teachersResponseWrappers) {
                        view.onTeachersReceived(teachersResponseWrappers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged and toasted, but the view is not told, so it keeps
                        // whatever list it showed before.
                        Log.d(TAG, "accept: error: " + e.getLocalizedMessage());
                        Toast.makeText(BaseApplication.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getClassrooms() {
        // Produces the same row type as getTeachers, but from the classroom request and without
        // the visibility request.
        model.getClassrooms(model.readUser().getUserId())
                .map(new Function<TeachersResponse, List<TeachersResponseWrapper>>() {
                    @Override
                    public List<TeachersResponseWrapper> apply(TeachersResponse teachersResponse) throws Exception {
                        List<TeachersResponseWrapper> result = new ArrayList<>(10);

                        for (TeachersResponse.DataBean dataBean : teachersResponse.getData()) {
                            // Visibility is fixed to true here; RvTeachersAdapter may still hide
                            // the count based on the school id.
                            result.add(new TeachersResponseWrapper(dataBean, true));
                        }
                        return result;
                    }
                })
                .subscribe(new Observer<List<TeachersResponseWrapper>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<TeachersResponseWrapper> teachersResponseWrappers) {
                        view.onTeachersReceived(teachersResponseWrappers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "accept: error: " + e.getLocalizedMessage());
                        Toast.makeText(BaseApplication.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getNotice() {
        // Unlike getTeacherList, a missing user ends this silently, without a toast.
        UserEntity userEntity = model.readUser();
        if (userEntity == null) {
            return;
        }
        model.getNotice(userEntity.getSchoolId())
                .subscribe(new Observer<NoticeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(NoticeResponse noticeResponse) {
                        Log.d(TAG, "onNext: " + noticeResponse);
                        // Only the notice text is passed on; the rest of the response is only
                        // logged.
                        view.onNoticeReceived(noticeResponse.getNotice());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void enterClassroomNew(String teachingId) {
        cachedTeachingId = teachingId;
        // Errors thrown inside map arrive in onError, so for each launch the view gets either
        // onClassroomInfoSucceed or onClassroomInfoFailed.
        model.launchTeachStudent(teachingId, model.readUser().getUserId())
                .map(new Function<LaunchTeachResponse, LaunchTeachResponse>() {
                    @Override
                    public LaunchTeachResponse apply(LaunchTeachResponse launchTeachResponse) throws Exception {
                        Log.d(TAG, "apply: " + launchTeachResponse);
                        // A response that arrives with a status code other than "200" becomes an
                        // error whose message is the whole response as JSON. For a code of "500",
                        // the view gets onClassroomInfoFailed with that JSON text instead of a
                        // success.
                        if (!launchTeachResponse.getStatusCode().equals("200")) {
                            throw new IllegalStateException(GsonProvider.get().toJson(launchTeachResponse));
                        }
                        return launchTeachResponse;
                    }
                })
                .subscribe(new Observer<LaunchTeachResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(LaunchTeachResponse launchTeachResponse) {
                        Log.d(TAG, "onNext: " + launchTeachResponse);
                        view.onClassroomInfoSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        view.onClassroomInfoFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public boolean checkUserIden() {
        UserEntity userEntity = model.readUser();
        // Identity "2" is refused with a toast asking the user to teach from the PC side; every
        // other identity, including "1", returns true.
        if (userEntity.getIden().equals("2")) {
            Toast.makeText(BaseApplication.getContext(), "请到pc端进行授课", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    @Override
    public UserEntity readUser() {
        return model.readUser();
    }
}
