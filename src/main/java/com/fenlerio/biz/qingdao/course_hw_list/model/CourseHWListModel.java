/*
 * Builds the request for a course's homework list. It reads the logged-in user's id through
 * LoginModel, calls the Qingdao service with course id, type and that id, and hands back an
 * Observable with RxTransformer's scheduler switching applied.
 */
package com.fenlerio.biz.qingdao.course_hw_list.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessQingdaoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.qingdao.HWListResponse;

import io.reactivex.Observable;

public class CourseHWListModel extends BaseModel
{
    private static final String TAG = "CourseHWListModel";

    private ChessQingdaoService mQingdaoService;
    private LoginModel mLoginModel;

    public CourseHWListModel()
    {
        mLoginModel = new LoginModel();
        mQingdaoService = mHttpManager.createApi(ChessQingdaoService.class);
    }

    public Observable<HWListResponse> getHWList(int cid,
                                                int type)
    {
        // The user id is stored as a string, and Integer.parseInt converts it to the int the
        // service takes. A non-numeric id throws here, synchronously, before any Observable
        // exists, so the subscriber's onError never sees it.
        String userId = mLoginModel.readUser().getUserId();

        return mQingdaoService
                .getHomeworkList(cid, type, Integer.parseInt(userId))
                .compose(RxTransformer.switchSchedulers());
    }
}
