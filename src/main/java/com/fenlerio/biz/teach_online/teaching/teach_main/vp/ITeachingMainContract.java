/*
 * Declares the view/presenter contract for the online teaching main screen. The view shows
 * loading, video and error states and receives results. The presenter keeps the lesson's
 * Message104, builds socket messages for chat, hand-up, sign-in, answers, likes and mic
 * connection, and requests voice and live info. In TeachingMainPresenter, readIntentExtras must
 * store a Message104 before any method that needs the teaching id is called. The enums name
 * teaching, sign-in and like states.
 */
package com.fenlerio.biz.teach_online.teaching.teach_main.vp;

import android.content.Context;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.netty.message.teach_online.Message104;
import com.jaltavel.component_base.netty.message.teach_online.Message148;
import com.jaltavel.component_base.orm.response.live.LiveInfoResponse;

import io.reactivex.Observable;

public interface ITeachingMainContract {

    /**
     * Implemented by the screen; TeachingMainPresenter calls these methods from its Rx callbacks.
     */
    interface ITeachingMainView extends BaseView<ITeachingMainPresenter> {

        /**
         * 显示进度框加载
         */
        void showLoading(String desc);

        /**
         * 关闭进度框
         */
        void dismissLoading();

        /**
         * 展示小屏视频
         */
        void showSmallVideo();

        /**
         * 关闭小屏视频
         */
        void dismissSmallVideo();

        /**
         * 展示全屏视频
         */
        void showFullScreenVideo();

        /**
         * 关闭全屏视频
         */
        void dismissFullScreenVideo();

        /**
         * QQ语音初始化失败
         *
         * @param message
         */
        void onQQVoiceError(String message);

        /**
         * Delivers a received Message148 like so the view can show it.
         */
        void receiveAppraise(Message148 message);

        /**
         * 获取直播信息
         */
        void onLiveInfoSucceed(LiveInfoResponse response);

        /**
         * 获取直播信息
         *
         * @param message
         */
        void onLiveInfoFailed(String message);

        /**
         * The presenter passes this to QQVoiceService.actionStart when that service is not yet
         * running.
         */
        Context getActivityContext();

    }

    /**
     * The implementation keeps one Message104, and that message is the source of the teaching id
     * for every message it sends.
     */
    interface ITeachingMainPresenter extends BasePresenter {

        /**
         * Returns the model's stored user, whose id and names fill every outgoing message.
         */
        UserEntity readUser();

        /**
         * 保存 msg 104, 便于其他地方获取 teachingId
         */
        Observable<Message104> readIntentExtras(Message104 msg104);

        /**
         * 获取教学id
         */
        String getTeachingId();

        /**
         * Fetches QQ voice info and posts it on EventBus; it is marked deprecated in the
         * implementation, and reconnectAudio does the launch-then-fetch sequence instead.
         */
        void initQQVoice();


        void emitRequestAllManual();

        void emitStudentEnterMsg();

        void emitStudentQuitMsg();

        /**
         * 发送聊天消息
         *
         * @param text
         */
        void emitChatMsg(String text);

        /**
         * 发送举手消息
         */
        void emitHandup();

        /**
         * 发送签到消息
         */
        void emitSignin();

        /**
         * 发送回答问题信息
         *
         * @param text 答复内容
         * @param time 问答时间
         */
        void emitInteractionAnswer(String text, String time);

        /**
         * Relaunches the teach window, then fetches QQ voice info again; any failure goes to
         * onQQVoiceError.
         */
        void reconnectAudio();

        /**
         * Throws IllegalStateException instead of returning null when no Message104 has been
         * stored.
         */
        Message104 readMsg104();

        /**
         * Launches the teach window for the given id; the implementation only logs the outcome.
         */
        void enterClassroom(String teachingId);

        /**
         * The result arrives at the view through onLiveInfoSucceed or onLiveInfoFailed.
         */
        void getLiveInfo();

        void emitAppraise();


        /**
         * 发送挂机，断开音频连接
         */
        void sendConnMicHandup();

        /**
         * 发送接受连麦
         */
        void sendAgreeConnMic();

        /**
         * 发送拒绝连麦
         */
        void sendRefuseConnMic();

        /**
         * 发送超时拒绝连麦消息
         */
        void sendRefuseConnMicTimeout();

        /**
         * 学生被动响应音频连接发送该协议
         */
        void sendConnMicSucceed();

        /**
         * 学生被动响应音频连接失败发送该协议
         */
        void sendConnMicFailed(String type);

    }

    /**
     * 教学状态
     */
    enum TeachingStatus {
        /* 正常状态 */
        NORMAL("正常状态"),
        /* 建立分析状态 */
        ANALYSIS("建立分析状态"),
        /* 摆盘状态 */
        PLATE("摆盘状态"),
        /* 互动状态 */
        INTERACTION("互动状态"),
        /* 错误 */
        ERROR("错误");

        /**
         * Human-readable label given per constant and returned by getDesc().
         */
        private String desc;

        TeachingStatus(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    enum SigninStatus {
        /* 未开始签到 */
        NOT_STARTED("未开始签到"),
        /* 开始签到 */
        STARTED("老师已经发起签到"),
        /* 错误 */
        ERROR("签到状态异常");

        private String description;

        SigninStatus(String description) {
            this.description = description;
        }
    }

    /**
     * Whether liking is allowed; unlike the other two enums, it carries no label.
     */
    enum CommentStatus {
        /* 允许点赞 */
        ENABLE_COMMENT,
        /* 禁止赞赏 */
        DISABLE_COMMENT,
        /* 错误 */
        ERROR
    }

}
