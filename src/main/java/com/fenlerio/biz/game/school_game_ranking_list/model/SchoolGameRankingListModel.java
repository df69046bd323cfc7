/*
 * Data source for the school ranking screen. It reads the logged-in user from LoginModel and
 * builds the ChessGameService from the HTTP manager inherited from BaseModel. Both request methods
 * return Observables composed with RxTransformer.switchSchedulers, so callers only subscribe.
 */
package com.fenlerio.biz.game.school_game_ranking_list.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessGameService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.game.SchoolRankingListResponse;
import com.jaltavel.component_base.orm.response.game.SchoolRankingUserInfoResponse;

import io.reactivex.Observable;

import javax.annotation.Nonnull;

public class SchoolGameRankingListModel extends BaseModel {
    private  static  final String TAG = "SchoolGameRankingListMo";

    private LoginModel                   mLoginModel = new LoginModel();
    private ChessGameService             mGameService;

    public SchoolGameRankingListModel() {
        mGameService = mHttpManager.createApi(ChessGameService.class);
    }

    public UserEntity readUser() {
        return mLoginModel.readUser();
    }

    public Observable<SchoolRankingUserInfoResponse> getUserRanking(@Nonnull String schoolId,
                                                                    @Nonnull String userId){
        // The service takes userId before schoolId, the reverse of this method's parameters.
        return mGameService.getSchoolRankingUserInfo(userId, schoolId).compose(RxTransformer.switchSchedulers());
    }

    public Observable<SchoolRankingListResponse> getRankingList(@Nonnull String schoolId,
                                                                @Nonnull int page, @Nonnull int pageSize) {
        // page and pageSize go through unchanged; the presenter asks for page 0 with 20 entries.
        return mGameService.getSchoolRankingList(schoolId,page, pageSize).compose(RxTransformer.switchSchedulers());
    }


}
