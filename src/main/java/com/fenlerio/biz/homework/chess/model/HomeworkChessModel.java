/*
 * Builds the paged chess-homework request for the current user and passes the student-info lookup
 * through to MainModel. Field initializers run top to bottom, so the API service and the stored
 * user exist before any call. The user is read once here, and its userId and uuid go into every
 * request. Results come back through the shared scheduler transformer.
 */
package com.fenlerio.biz.homework.chess.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.main_page.model.MainModel;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkChessResponse;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class HomeworkChessModel extends BaseModel {
    private static final String TAG = "HomeworkChessModel";

    private ChessHomeworkService homeworkService = mHttpManager.createApi(ChessHomeworkService.class);

    private LoginModel loginModel = new LoginModel();
    private MainModel mainModel = new MainModel();

    private UserEntity mUserEntity = loginModel.readUser();

    public HomeworkChessModel() {
    }

    public UserEntity readUser() {
        return mUserEntity;
    }

    /**
     * All values go to the service as strings, with type fixed to 1. start is a record offset and
     * limit is the page size, so the presenter's first call sends start 0 and limit 10.
     */
    public Observable<HomeworkChessResponse> getHomeworkChess(@Nonnull int hwId,@Nonnull int stuId,@Nonnull int start,@Nonnull int limit){
        Map<String,String> map = new HashMap<>();
        map.put("userId", mUserEntity.getUserId());
        map.put("uuid", mUserEntity.getUuid());
        map.put("type", String.valueOf(1));
        map.put("hwId", String.valueOf(hwId));
        map.put("stuId", String.valueOf(stuId));
        map.put("start", String.valueOf(start));
        map.put("limit", String.valueOf(limit));

        return homeworkService.getHomeworkChess(map).compose(RxTransformer.<HomeworkChessResponse>switchSchedulers());
    }

    public Observable<StudentInfoResponse> getStudentInfo(){
        return mainModel.getStudentInfo();
    }
}
