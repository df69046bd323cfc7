/*
 * Fetches a course package's outline for the signed-in user. The user id is read from the stored
 * login and parsed to an int when the call is made, so a non-numeric id throws right there and
 * never reaches the Observable's error path.
 */
package com.fenlerio.biz.qingdao.course_outline.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessQingdaoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.qingdao.CourseOutlineListResponse;

import io.reactivex.Observable;

public class CourseOutlineModel extends BaseModel {

    private static final String TAG = "CourseOutlineModel";
    private LoginModel mLoginModel = new LoginModel();
    private ChessQingdaoService mQingdaoService = mHttpManager.createApi(ChessQingdaoService.class);

    public Observable<CourseOutlineListResponse> getCourseOutline(int pkgId) {
        // The request is built with both ids, then run through the shared scheduler transformer
        // before the caller subscribes.
        return mQingdaoService.getCourseOutline(pkgId, Integer.parseInt(mLoginModel.readUser().getUserId()))
                .compose(RxTransformer.switchSchedulers());
    }
}
