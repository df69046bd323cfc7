/*
 * Backs the starred-question detail screen with two network calls that each return an Observable.
 * The constructor reads the stored user once and creates the homework HTTP service from the
 * inherited mHttpManager. Deleting builds a request map from that user and the relation id and
 * runs it through the shared scheduler transformer. Purchasing an answer is handed straight to an
 * HWQuestionDetailModel.
 */
package com.fenlerio.biz.homework.star.question.detail.activity.model;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.homework.questionDetail.model.HWQuestionDetailModel;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkPurchaseResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarDeleteQuestionResponse;

import io.reactivex.Observable;

import java.util.Map;

import javax.annotation.Nonnull;

public class HWStarQuestionDetailModel extends BaseModel {
    private final static String TAG = "HWStarQuestionDetailMod";

    private HWQuestionDetailModel questionDetailModel;
    private LoginModel loginModel;
    /**
     * Read only once, in the constructor, so every delete from this instance sends the same
     * credentials even if the stored user changes later.
     */
    private UserEntity mUserEntity;
    private ChessHomeworkService homeworkService;

    public HWStarQuestionDetailModel() {
        questionDetailModel = new HWQuestionDetailModel();
        loginModel = new LoginModel();
        mUserEntity = loginModel.readUser();
        homeworkService = mHttpManager.createApi(ChessHomeworkService.class);
    }

    /**
     * The map carries userId and uuid from the stored user plus relId as a decimal string, so
     * relId 42 is sent as "42".
     */
    public Observable<HomeworkStarDeleteQuestionResponse> delQuestion(@Nonnull int relId) {
        Map<String, String> map = new ArrayMap<>();
        map.put("userId", mUserEntity.getUserId());
        map.put("uuid", mUserEntity.getUuid());
        map.put("relId", String.valueOf(relId));
        return homeworkService.delStarQuestion(map).compose(RxTransformer.<HomeworkStarDeleteQuestionResponse>switchSchedulers());
    }

    public Observable<HomeworkPurchaseResponse> purchaseAnswer(@Nonnull int relId) {
        // Nothing is added here, so the request is whatever HWQuestionDetailModel builds for this
        // id.
        return questionDetailModel.purchaseAnswer(relId);
    }
}
