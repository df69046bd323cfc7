/*
 * Builds the comment requests for a homework and student pair. Each method packs its arguments
 * into a string-keyed parameter map, calls the comment service, and applies the shared scheduler
 * switch. The current user is read once from the login model when this object is built; that
 * snapshot is stamped onto every added comment, and readUser returns the same snapshot.
 */
package com.fenlerio.biz.homework.comment.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessHomeworkService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.homework.HomeworkAddCommentResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkCommentResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class HomeworkCommentModel extends BaseModel {
    /**
     * Created from BaseModel's HTTP manager during field initialization, so it exists before any
     * method runs.
     */
    private ChessHomeworkService homeworkService = mHttpManager.createApi(ChessHomeworkService.class);

    private LoginModel loginModel = new LoginModel();

    /**
     * Read once at construction, so a later change of login is not seen by this instance.
     */
    private UserEntity userEntity = loginModel.readUser();

    /**
     * startIndex is sent under the start key; the presenter advances it by the size of each page
     * it receives.
     */
    public Observable<HomeworkCommentResponse> getComments(@Nonnull int hwId, @Nonnull int stuId, @Nonnull int startIndex, @Nonnull int limit){
        Map<String ,String > map = new HashMap<>();
        map.put("hwId",String.valueOf(hwId));
        map.put("stuId", String.valueOf(stuId));
        map.put("start",String.valueOf(startIndex));
        map.put("limit",String.valueOf(limit));
        return homeworkService.getComments(map).compose(RxTransformer.switchSchedulers());

    }


    /**
     * type is the CommentType code, 0 or 1, and text arrives with emoji already converted to
     * aliases by the activity.
     */
    public Observable<HomeworkAddCommentResponse> addComment(
            @Nonnull  int hwId,
            @Nonnull  int stuId,
            @Nonnull  int type,
            @Nonnull String text){
        Map<String ,String > map = new HashMap<>();
        map.put("hwId",String.valueOf(hwId));
        map.put("stuId",String.valueOf(stuId));
        map.put("type",String.valueOf(type));
        map.put("text", text);
        // userId and iden come from the user snapshot taken at construction.
        map.put("userId",userEntity.getUserId());
        map.put("iden", userEntity.getIden());
        return homeworkService.addComment(map).compose(RxTransformer.switchSchedulers());
    }

    public UserEntity readUser(){
        return userEntity;
    }
}
