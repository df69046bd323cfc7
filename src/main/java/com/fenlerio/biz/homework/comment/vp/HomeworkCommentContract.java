/*
 * Pairs the comment screen's view and presenter interfaces. The presenter takes the ids, loads
 * pages of comments and sends comments. The view receives either a first page, a later page or a
 * failure message, and after a send it gets the user whose details it echoes.
 */
package com.fenlerio.biz.homework.comment.vp;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.homework.comment.model.RvCommentMultiItem;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

import java.util.List;

import javax.annotation.Nonnull;

public interface HomeworkCommentContract {
    interface IHomeworkCommentView extends BaseView<IHomeworkCommentPresenter> {
        void addCommentSucceed(UserEntity userEntity);
        void addCommentFailed(String errMsg);
        void getCommentSucceed(List<RvCommentMultiItem> items);
        /**
         * Used for pages after the first; the activity treats an empty list as the end of paging.
         */
        void getCommentSucceedMore(List<RvCommentMultiItem> items);
        void getCommentFailed(String errMsg);
    }

    interface IHomeworkCommentPresenter extends BasePresenter {
        void addComment(@Nonnull HomeworkCommentPresenter.CommentType type,@Nonnull String content);
        void getCommentList();
        /**
         * Must be called before getCommentList or addComment, which both send these ids.
         */
        void readIntentExtras(int hwId,int stuId);

    }

}
