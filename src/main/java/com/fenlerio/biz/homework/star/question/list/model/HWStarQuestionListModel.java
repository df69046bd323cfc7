/*
 * Asks the homework service for one page of star questions on behalf of the stored user. The
 * request map holds the user id, the uuid and the paging window, and the returned Observable is
 * already set to subscribe on the io scheduler.
 */
package com.fenlerio.biz.homework.star.question.list.model;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarQuestionListResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import javax.annotation.Nonnull;

public class HWStarQuestionListModel extends BaseModel {

    private static final String TAG = "HWStarQuestionListModel";

    private ChessHomeworkService homeworkService;
    private LoginModel loginModel = new LoginModel();
    /**
     * The user is read once, when the model is built, so every request from this model uses that
     * same id and uuid.
     */
    private UserEntity mUserEntity = loginModel.readUser();


    public HWStarQuestionListModel() {
        homeworkService = mHttpManager.createApi(ChessHomeworkService.class);
    }


    /**
     * start is the offset and limit is the page size; both are sent as strings, for example start
     * 10 and limit 10 become "10" and "10".
     */
    public Observable<HomeworkStarQuestionListResponse> getList(@Nonnull int start, @Nonnull int limit){

        Map<String,String> map = new ArrayMap<>();
        map.put("userId", mUserEntity.getUserId());
        map.put("uuid", mUserEntity.getUuid());
        map.put("start", String.valueOf(start));
        map.put("limit", String.valueOf(limit));

        return homeworkService.getStarQuestionList(map)
                .subscribeOn(Schedulers.io());
    }

}
