/*
 * Fetches one page of a student's homework questions from the homework service. The constructor
 * builds the service from the base model's mHttpManager and reads the stored user once, so
 * getmUserEntity returns that snapshot taken at construction.
 */
package com.fenlerio.biz.homework.questionList.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkQuestionResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class HomeworkQuestionListModel extends BaseModel {
  private static final String TAG = "HomeworkQuestionListModel";

  private ChessHomeworkService homeworkService;
  private LoginModel loginModel;
  private UserEntity mUserEntity;

  public HomeworkQuestionListModel() {
    this.homeworkService = mHttpManager.createApi(ChessHomeworkService.class);
    this.loginModel = new LoginModel();
    this.mUserEntity = loginModel.readUser();
  }

  public UserEntity getmUserEntity() {
    return mUserEntity;
  }

  /**
   * The query map always sends type 0 along with the homework id, the student id, the offset and
   * the page size. RxTransformer.switchSchedulers is composed onto the request before the
   * Observable is returned to the presenter.
   */
  public Observable<HomeworkQuestionResponse> getHomeworkQuestionList(@Nonnull int hwId, @Nonnull int stuId, @Nonnull int start, @Nonnull int limit){
    Map<String, Integer> map = new HashMap<>();
    map.put("type", 0);
    map.put("hwId",hwId);
    map.put("stuId",stuId);
    map.put("start",start);
    map.put("limit",limit);

    return homeworkService
        .getHomeworkQuestionList(map)
        .compose(RxTransformer.switchSchedulers());
  }
}
