/*
 * Prepares the homework requests for the chess manual detail screen. The constructor reads the
 * logged-in user once through LoginModel and creates ChessHomeworkService from the inherited
 * mHttpManager; readUser and starChessManual use that stored user. Both request methods pack their
 * arguments into string maps, call the service and compose RxTransformer.switchSchedulers onto the
 * returned Observable. updateHomeworkProgress takes the user id as a parameter rather than from
 * the stored user.
 */
package com.fenlerio.biz.homework.chessManualDetail.model;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarChessManualResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkUpdateResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class HWChessManualDetailModel extends BaseModel {

    private static final String TAG = "HWChessManualDetailModel";

    private LoginModel loginModel;
    /**
     * Set once in the constructor and never reassigned, so a later change of login is not seen by
     * this instance.
     */
    private UserEntity mUserEntity;

    private ChessHomeworkService homeworkService;

    public HWChessManualDetailModel() {
        loginModel = new LoginModel();
        mUserEntity = loginModel.readUser();
        homeworkService = mHttpManager.createApi(ChessHomeworkService.class);
    }

    public UserEntity readUser() {
        return mUserEntity;
    }

    public Observable<HomeworkUpdateResponse> updateHomeworkProgress(@Nonnull int workId,
                                                                     @Nonnull int stuId,
                                                                     @Nonnull int exId,
                                                                     @Nonnull String userId,
                                                                     @Nonnull String usedTime,
                                                                     @Nonnull String startTime,
                                                                     @Nonnull String endTime,
                                                                     @Nonnull double percent,
                                                                     @Nonnull String chessIndex) {
        Map<String, String> map = new HashMap<>();
        // Every progress update sends type as the constant string 2.
        map.put("type", String.valueOf(2));
        map.put("hwId", String.valueOf(workId));
        map.put("stuId", String.valueOf(stuId));
        map.put("exId", String.valueOf(exId));
        map.put("userId", userId);
        map.put("usedTime", usedTime);
        // Parameter names differ from the keys: workId goes out as hwId, startTime as beginTime
        // and percent as chessProg.
        map.put("beginTime", startTime);
        map.put("endTime", endTime);
        // String.valueOf on a double keeps a decimal part, so 50 is sent as 50.0 and 66.5 as 66.5.
        map.put("chessProg", String.valueOf(percent));
        map.put("chessIndex", chessIndex);
        return homeworkService.updateChessManualProgress(map)
                .compose(RxTransformer.switchSchedulers());
    }

    public Observable<HomeworkStarChessManualResponse> starChessManual(@Nonnull String chessId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("pgnId", chessId);
        // If readUser on LoginModel returned null, these two lines throw NullPointerException.
        params.put("userId", mUserEntity.getUserId());
        params.put("uuid", mUserEntity.getUuid());
        return homeworkService.starChessManual(params)
                .compose(RxTransformer.switchSchedulers());
    }
}
