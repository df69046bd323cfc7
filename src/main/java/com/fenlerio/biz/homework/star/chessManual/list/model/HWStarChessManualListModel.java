/*
 * Builds the paged request for the star chess-manual list. It turns a start offset and page size
 * into string parameters and adds the stored user's id, then returns the service's Observable for
 * the caller to schedule and subscribe.
 */
package com.fenlerio.biz.homework.star.chessManual.list.model;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarChessManualListResponse;

import io.reactivex.Observable;

import java.util.Map;

import javax.annotation.Nonnull;

public class HWStarChessManualListModel extends BaseModel {

    private ChessHomeworkService homeworkService = mHttpManager.createApi(ChessHomeworkService.class);

    private LoginModel loginModel = new LoginModel();

    /**
     * This is read once when the model is built, so every later getList call on this instance
     * sends the same user id.
     */
    private UserEntity mUserEntity = loginModel.readUser();


    public Observable<HomeworkStarChessManualListResponse> getList(@Nonnull int start,
                                                                   @Nonnull int limit) {
        Map<String, String> request = new ArrayMap<>();

        request.put("start", String.valueOf(start));
        request.put("limit", String.valueOf(limit));
        request.put("userId", mUserEntity.getUserId());

        return homeworkService.getStarChessManaulList(request);
    }
}
