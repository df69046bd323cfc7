/*
 * Builds the request that deletes a starred game record for the signed-in user. The field
 * initializers run in order at construction: the API service from mHttpManager, then the stored
 * user read once through LoginModel. Each request therefore uses the user ID and uuid from that
 * moment.
 */
package com.fenlerio.biz.homework.star.chessManual.detail.model;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarDeleteManualResponse;

import io.reactivex.Observable;

import java.util.Map;

import javax.annotation.Nonnull;

public class HWStarChessManualDetailModel extends BaseModel {

    private static final String TAG = "HWStarChessManualDetail";

    private ChessHomeworkService chessHomeworkService = mHttpManager.createApi(ChessHomeworkService.class);
    private LoginModel loginModel = new LoginModel();
    private UserEntity mUserEntity = loginModel.readUser();

    /**
     * Returns the service's Observable with RxTransformer.switchSchedulers composed onto it.
     */
    public Observable<HomeworkStarDeleteManualResponse> deleteStarChessManual(@Nonnull int pgnId){
        Map<String, String> map = new ArrayMap<>();
        map.put("userId", mUserEntity.getUserId());
        map.put("uuid", mUserEntity.getUuid());
        // The id goes as a decimal string, so 42 becomes "42".
        map.put("pgnId", String.valueOf(pgnId));

        return chessHomeworkService.delStarManual(map)
                .compose(RxTransformer.switchSchedulers());
    }
}
