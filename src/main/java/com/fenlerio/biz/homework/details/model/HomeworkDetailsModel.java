/*
 * Builds the network calls for one homework's details and ranking. The constructor creates the
 * homework service and reads the stored user once. Each request then puts that user's id and uuid
 * next to its own parameters in a string map and returns the service's observable with the
 * project's scheduler switching composed on.
 */
package com.fenlerio.biz.homework.details.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkDetailResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkRankingResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class HomeworkDetailsModel extends BaseModel {

    private static final String TAG = "HomeworkDetailsModel";

    private ChessHomeworkService homeworkService;

    private LoginModel loginModel;

    private UserEntity userEntity;

    public HomeworkDetailsModel() {
        super();
        homeworkService = mHttpManager.createApi(ChessHomeworkService.class);
        loginModel = new LoginModel();
        // The user is read only here, so a later change of login is not seen by this instance.
        userEntity = loginModel.readUser();
    }

    public Observable<HomeworkDetailResponse> getHomeworkDetails(@Nonnull int hwId, @Nonnull int stuId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userEntity.getUserId());
        params.put("uuid", userEntity.getUuid());
        params.put("hwId", String.valueOf(hwId));
        params.put("stuId", String.valueOf(stuId));
        return homeworkService.getHomeworkDetails(params)
                .compose(RxTransformer.switchSchedulers());
    }

    public Observable<HomeworkRankingResponse> getHomeworkRanking(@Nonnull int hwId, @Nonnull int start, @Nonnull int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userEntity.getUserId());
        params.put("uuid", userEntity.getUuid());
        params.put("hwId", String.valueOf(hwId));
        // Start and limit are sent as decimal strings alongside the homework id; how they page the
        // ranking is left to the service.
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        return homeworkService.getHomeworkRanking(params)
                .compose(RxTransformer.switchSchedulers());
    }
}
