/*
 * Builds and sends the homework-list request. getList packs the user id, iden, status code and
 * paging window into a string map, passes it to the service created from the HTTP manager, and
 * returns the Observable with RxTransformer's scheduler switch applied. readUser hands back the
 * user stored by a LoginModel.
 */
package com.fenlerio.biz.homework.list.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkListResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class HomeworkListModel extends BaseModel {
    private static final String TAG = "HomeworkListModel";

    private LoginModel loginModel = new LoginModel();
    private ChessHomeworkService homeworkService;

    public HomeworkListModel() {
        // mHttpManager comes from BaseModel, and the service proxy is created once for each model
        // instance.
        homeworkService = mHttpManager.createApi(ChessHomeworkService.class);
    }

    public UserEntity readUser() {
        return loginModel.readUser();
    }

    // status 1:未完成作业; 2:已完成作业
    public Observable<HomeworkListResponse> getList(@Nonnull String userId, @Nonnull String iden, @Nonnull int status, @Nonnull int start, @Nonnull int limit) {
        // The service takes every value as a string, so the int arguments go through
        // String.valueOf. For example, status 2, start 10 and limit 10 are sent as "2", "10" and
        // "10".
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("iden", iden);
        map.put("status", String.valueOf(status));
        map.put("start", String.valueOf(start));
        map.put("limit", String.valueOf(limit));
        return homeworkService.getHomeworkList(map)
                .compose(RxTransformer.<HomeworkListResponse>switchSchedulers());
    }

}
