package com.fenlerio.biz.global_dialog.vp;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

/**
 * Contract between the global dialog activity and its presenter. The view only shows data; replies
 * go through the presenter.
 */
public interface GlobalDialogContract {
    interface IGlobalDialogPresenter extends BasePresenter {
        /**
         * 读取用户信息
         * @return UserEntity
         */
        UserEntity readUser();
        /**
         * 发送同意邀请
         * @param rivalId   rivalId
         * @param code      code
         */
        void sendAgreeInvite(String rivalId, String code);
        /**
         * 发送拒绝邀请
         * @param rivalId   rivalId
         * @param code      code
         */
        void sendRefuseInvite(String rivalId, String code);
        /**
         * 发送拒绝邀请（超时自动取消）
         * @param rivalId   rivalId
         * @param code      code
         */
        void sendRefuseInviteTimeout(String rivalId, String code);

        /**
         * 判断我方是否是选手
         *  @param userId   我方id
         *  @param whiteId  白棋选手
         * @param blackId   黑棋选手
         * @return true 我方为选手, false 我方为观察者
         */
        boolean isUserPlayer(String userId, String whiteId, String blackId);
    }

    /**
     * Needs no view methods. The presenter only stores the view.
     */
    interface IGlobalDialogView extends BaseView<IGlobalDialogPresenter> {
    }
}
