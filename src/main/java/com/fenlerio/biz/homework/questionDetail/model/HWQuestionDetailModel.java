/*
 * Builds the network requests for a homework question screen and reads local user and switch-state
 * records. Each request method packs its arguments into a string map and, where the server expects
 * them, adds the stored user's userId and uuid. It then calls the matching service method and
 * composes the result with the shared scheduler transformer. The user is read once when the model
 * is created, so the requests that use it carry that identity for the life of the instance.
 */
package com.fenlerio.biz.homework.questionDetail.model;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.http.service.ChessQingdaoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkPurchaseResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarQuestionResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkUpdateResponse;
import com.jaltavel.component_base.orm.response.qingdao.HWRecordResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.litepal.LitePal;

public class HWQuestionDetailModel extends BaseModel {

    private static final String TAG = "HWQuestionDetailModel";
    /**
     * Field initializers run in declaration order, so loginModel must stay above mUserEntity,
     * whose initializer reads the user through it.
     */
    private LoginModel loginModel = new LoginModel();
    /**
     * Captured once at construction; the request methods keep using this copy even if the stored
     * user changes.
     */
    private UserEntity mUserEntity = loginModel.readUser();
    /**
     * mHttpManager is inherited from BaseModel. Subclass field initializers run after the
     * superclass constructor, so it must be ready by then.
     */
    private ChessHomeworkService homeworkService = mHttpManager.createApi(ChessHomeworkService.class);
    private ChessQingdaoService qingdaoService = mHttpManager.createApi(ChessQingdaoService.class);

    // 请求: 收藏习题.
    public Observable<HomeworkStarQuestionResponse> starQuestion(@Nonnull int relId) {
        Map<String, String> map = new ArrayMap<>();
        map.put("relId", String.valueOf(relId));
        map.put("userId", mUserEntity.getUserId());
        map.put("uuid", mUserEntity.getUuid());
        return homeworkService.starQuestion(map).compose(RxTransformer.<HomeworkStarQuestionResponse>switchSchedulers());
    }

    // 请求: 提交习题的上传数据(作答结果和作答时间).
    public Observable<HomeworkUpdateResponse> update(@Nonnull int exId, @Nonnull int hwId, @Nonnull long usedTime, @Nonnull String endTime,
                                              @Nonnull String beginTime, @Nonnull int stuId, @NonNull String text, @Nonnull int exerResult) {
        Log.d(TAG, "update: begintime: " + beginTime + " endtime: " + endTime);
        Map<String, String> map = new HashMap<>();
        // type is always sent as "0". Numeric arguments go through String.valueOf, so usedTime
        // 15000 is sent as "15000".
        map.put("type", String.valueOf(0));
        map.put("exId", String.valueOf(exId));
        map.put("hwId", String.valueOf(hwId));
        map.put("usedTime", String.valueOf(usedTime));
        map.put("endTime", endTime);
        map.put("beginTime", beginTime);
        map.put("stuId", String.valueOf(stuId));
        map.put("text", text);
        map.put("userId", mUserEntity.getUserId());
        map.put("uuid", mUserEntity.getUuid());
        map.put("exerResult", String.valueOf(exerResult));
        return homeworkService.updateQuestionProgress(map).compose(RxTransformer.<HomeworkUpdateResponse>switchSchedulers());
    }

    // 请求: 购买题目答案.
    public Observable<HomeworkPurchaseResponse> purchaseAnswer(@Nonnull int relId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", mUserEntity.getUserId());
        map.put("uuid", mUserEntity.getUuid());
        map.put("relId", String.valueOf(relId));
        return homeworkService.purchaseAnswer(map).compose(RxTransformer.<HomeworkPurchaseResponse>switchSchedulers());
    }


    // 请求: 青岛 上传答题数据.
    public Observable<HWRecordResponse> updateQingdao(String courseId,
                                                      String userId,
                                                      String exercisesId,
                                                      String userKey,
                                                      boolean isRight,
                                                      String rightKey,
                                                      long useTime) {
        // Unlike the other requests, the caller supplies userId here and no uuid from the stored
        // user is added.
        Map<String, String> map = new ArrayMap<>();
        map.put("courseId", courseId);
        map.put("userId", userId);
        map.put("exercisesId", exercisesId);
        map.put("userKey", userKey);
        // The flag is encoded as "1" for a right answer and "2" otherwise, not as 0/1 or
        // true/false.
        map.put("isRight", isRight ? "1" : "2");
        map.put("rightKey", rightKey);
        map.put("useTime", String.valueOf(useTime));
        return qingdaoService.addHWRecord(map).compose(RxTransformer.<HWRecordResponse>switchSchedulers());
    }



    // ==================== 本地读取 ====================
    // 读取本地用户信息.
    public UserEntity readUser() {
        // Reads through the same LoginModel on every call, so it reflects the stored record now
        // rather than the copy taken at construction.
        return loginModel.readUser();
    }

    // 读取本地的开关状态表.
    public OpenstatusEntity readOpenstatus() {
        // findLast returns the most recently stored row by id, or null when the table is empty, so
        // callers must handle a missing record.
        return LitePal.findLast(OpenstatusEntity.class);
    }





}
