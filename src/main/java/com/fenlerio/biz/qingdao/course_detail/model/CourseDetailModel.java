/*
 * Builds the requests for course detail, course outline, the appraisal list and posting an
 * appraisal, and sends them through ChessQingdaoService. Each returned Observable goes through
 * RxTransformer.switchSchedulers. The user id comes from the user stored by LoginModel. Package
 * and user ids arrive as strings and are parsed to int, so a null or non-numeric id throws
 * NumberFormatException at once, before any Observable exists.
 */
package com.fenlerio.biz.qingdao.course_detail.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessQingdaoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.request.qingdao.AddCourseAppraiseReq;
import com.jaltavel.component_base.orm.request.qingdao.CourseAppraiseReq;
import com.jaltavel.component_base.orm.request.qingdao.CourseDetailReq;
import com.jaltavel.component_base.orm.response.qingdao.AddCourseAppraiseResp;
import com.jaltavel.component_base.orm.response.qingdao.CourseAppraiseResp;
import com.jaltavel.component_base.orm.response.qingdao.CourseDetailResp;
import com.jaltavel.component_base.orm.response.qingdao.CourseOutlineListResponse;

import io.reactivex.Observable;

import javax.annotation.Nonnull;

public class CourseDetailModel extends BaseModel {
    private static final String TAG = "CourseDetailModel";
    private LoginModel loginModel = new LoginModel();

    private ChessQingdaoService mQingdaoService = mHttpManager.createApi(ChessQingdaoService.class);

    public Observable<CourseDetailResp> getCourseDetail(@Nonnull String packageId) {
        UserEntity userEntity = loginModel.readUser();
        CourseDetailReq courseDetailReq = new CourseDetailReq();
        // Integer.parseInt throws NumberFormatException for "abc" or null, so an invalid package
        // id fails here rather than inside the stream.
        courseDetailReq.setPackageId(Integer.parseInt(packageId));
        // Needs a stored user, since readUser's result is dereferenced directly.
        courseDetailReq.setUserId(Integer.parseInt(userEntity.getUserId()));
        return mQingdaoService.getCourseDetail(courseDetailReq)
                .compose(RxTransformer.switchSchedulers());
    }

    public Observable<CourseOutlineListResponse> getCourseTable(@Nonnull String packageId) {
        String userId = loginModel.readUser().getUserId();
        // The outline is fetched by package id and user id as plain ints instead of a request
        // object.
        return mQingdaoService.getCourseOutline(Integer.parseInt(packageId),Integer.parseInt(userId))
                .compose(RxTransformer.switchSchedulers());
    }

    public Observable<CourseAppraiseResp> getAppraiseList(@Nonnull String packageId) {
        CourseAppraiseReq courseAppraiseReq = new CourseAppraiseReq();
        courseAppraiseReq.setPackageId(Integer.parseInt(packageId));
        // Asks for the first page only, capped at 1000 appraisals, so anything beyond that is not
        // loaded.
        courseAppraiseReq.setStart(0);
        courseAppraiseReq.setLimit(1000);
        return mQingdaoService.getCourseAppraiseList(courseAppraiseReq)
                .compose(RxTransformer.switchSchedulers());
    }

    public Observable<AddCourseAppraiseResp> addAppraise(@Nonnull String packageId,String appraiseDetail) {
        UserEntity userEntity = loginModel.readUser();
        AddCourseAppraiseReq addCourseAppraiseReq = new AddCourseAppraiseReq();
        addCourseAppraiseReq.setUserId(Integer.parseInt(userEntity.getUserId()));
        addCourseAppraiseReq.setAppraiseDetail(appraiseDetail);
        addCourseAppraiseReq.setPackageId(Integer.parseInt(packageId));

        return mQingdaoService.addCourseAppraise(addCourseAppraiseReq)
                .compose(RxTransformer.switchSchedulers());
    }

    /**
     * Passes the stored user through for callers that need it without their own LoginModel.
     */
    public UserEntity readUser() {
        return loginModel.readUser();
    }
}
