/*
 * Builds the paged request for a student's chess manual records in one homework and returns it as
 * an Observable. The current user is read once, when the model is constructed. The request map
 * carries the homework, the student, a type code and the paging window, and switchSchedulers from
 * RxTransformer is applied to the returned stream.
 */
package com.fenlerio.biz.homework.chessManual.model;

import androidx.annotation.NonNull;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkChessManualResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class HomeworkChessManualModel extends BaseModel {
    private static final String TAG = "HomeworkChessManualMode";

    private LoginModel loginModel;
    private ChessHomeworkService homeworkService;
    private UserEntity mUserEntity;

    /**
     * mHttpManager comes from BaseModel and creates the service. The stored user is read here only
     * once, so later account changes are not picked up by this instance.
     */
    public HomeworkChessManualModel(){
        loginModel = new LoginModel();
        homeworkService = mHttpManager.createApi(ChessHomeworkService.class);

        mUserEntity = loginModel.readUser();
    }

    public UserEntity getmUserEntity() {
        return mUserEntity;
    }

    /**
     * start is the offset of the first record and limit is the page size. requestCode is sent
     * under the key "type".
     */
    public Observable<HomeworkChessManualResponse> getChessManualList(
            @Nonnull int hwId,
            @Nonnull int stuId,
            @NonNull int requestCode,
            @Nonnull int start,
            @Nonnull int limit) {
        Map<String,Integer> argMap = new HashMap<>();
        argMap.put("hwId",hwId);
        argMap.put("stuId",stuId);
        argMap.put("type",requestCode);
        argMap.put("start",start);
        argMap.put("limit",limit);

        // Nothing is sent until a subscriber arrives, and each subscription issues a fresh
        // request.
        return homeworkService.getHomeworkChessManual(argMap)
                .compose(RxTransformer.switchSchedulers());
    }


}
