/*
 * Builds the course-market list request for the stored user and returns it as an Observable from
 * the HTTP service created in the constructor. The user id comes from the login model, each
 * optional filter is copied only when non-empty, and paging is fixed so one call fetches the whole
 * list.
 */
package com.fenlerio.biz.qingdao.course_market.model;

import com.blankj.utilcode.util.ObjectUtils;
import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessQingdaoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.request.qingdao.CourseMarketReq;
import com.jaltavel.component_base.orm.response.qingdao.CourseMarketResp;

import io.reactivex.Observable;

import javax.annotation.Nullable;

public class CourseMarketModel extends BaseModel {
    private static final String TAG = "CourseMarketModel";
    private ChessQingdaoService mQingdaoService;
    private LoginModel loginModel = new LoginModel();

    public CourseMarketModel() {
        mQingdaoService = mHttpManager.createApi(ChessQingdaoService.class);
    }

    public Observable<CourseMarketResp> getCourseList(@Nullable Integer level, @Nullable String packageName,@Nullable String teacherName){
        UserEntity userEntity = loginModel.readUser();
        CourseMarketReq courseMarketReq = new CourseMarketReq();
        // The stored user id is a string and is parsed to an int here, so a non-numeric id throws
        // NumberFormatException before any request is built further.
        courseMarketReq.setUserId(Integer.parseInt(userEntity.getUserId()));
        if (!ObjectUtils.isEmpty(level)){
            courseMarketReq.setLevel(level);
        }else {
            courseMarketReq.setLevel(null);
        }
        if (!ObjectUtils.isEmpty(packageName)){
            courseMarketReq.setPackageName(packageName);
        }
        if (!ObjectUtils.isEmpty(teacherName)){
            courseMarketReq.setTeacherName(teacherName);
        }
        // Offset 0 with limit 1000 asks for the first 1000 courses in a single page; no further
        // pages are requested anywhere.
        courseMarketReq.setStart(0);
        courseMarketReq.setLimit(1000);
        return mQingdaoService.getCourseMarket(courseMarketReq).compose(RxTransformer.switchSchedulers());
    }
}
