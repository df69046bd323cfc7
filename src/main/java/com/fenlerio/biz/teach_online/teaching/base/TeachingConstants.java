/*
 * Holds string constants for the online teaching client: socket command keywords, Chinese prompt
 * texts shown to the user, an input-validation notice and hex color codes for comment display.
 */
package com.fenlerio.biz.teach_online.teaching.base;

public class TeachingConstants {

    /**
     * Private and throwing, so the class cannot be instantiated, not even through reflection.
     */
    private TeachingConstants() {
        throw new IllegalAccessError("!");
    }

    // socket
    public static final String WELCOME = "欢迎使用星河国际象棋客户端";
    /**
     * Command and status keywords sent or matched over the socket; each value equals its name
     * except TEACH, which is lower case.
     */
    public static final String TEACH = "teach";
    public static final String STATUS = "STATUS";

    public static final String BEGIN = "BEGIN";
    public static final String END = "END";
    public static final String REQUEST = "REQUEST";
    public static final String CLOSE = "CLOSE";
    public static final String PGNMOVE = "PGNMOVE";
    public static final String HANDSUP = "HANDSUP";
    public static final String CHECKNUM = "CHECKNUM";
    public static final String MESSAGE = "MESSAGE";
    public static final String LIKE = "LIKE";


    /**
     * Prompt texts shown to the user for classroom events, such as comment permission, the
     * teacher's presence, interactions and sign-in.
     */
    public static final String COMMENT_ENABLE = "可以开始发言";
    public static final String COMMENT_DISABLE = "发言结束";
    public static final String APPRAISE = "给教练点赞 ";
    public static final String MY_CARD = "我的鼓励卡 ";
    public static final String PARSE_ERROR = "解析棋谱时发生错误";
    public static final String TEACHER_ENTER = "教练进入教室";
    public static final String TEACHER_OFFLINE = "教练掉线!";
    public static final String TEACHER_QUIT = "教练离开教室";
    public static final String BEGIN_ANALYSE = "教练正在建立分析...";
    public static final String END_ANALYSE = "建立分析结束";
    public static final String CARD_RECEIVE = "恭喜！教练奖励你一张鼓励卡";
    public static final String INTERACTION_DISABLE = "教练尚未发起互动";
    public static final String INTERACTION_CANCEL = "教练提前结束互动";
    public static final String INTERACTION_PREPARING = "教练正在准备互动，请稍后...";
    public static final String INTERACTION_NO_ANSWER = "请走子后提交";
    public static final String INTERACTION_TIMEOUT = "很遗憾，时间到";
    public static final String SIGNIN_BEGIN = "教练发起签到";
    public static final String SIGNIN_SUCCEED = "签到成功";
    public static final String BEGIN_TEACHING = "开始上课";

    /**
     * Shown when input contains braces, square brackets or quotes.
     */
    public static final String ILLEGAL_CHARACTER_NOTICE = "输入内容不能包含{ } [ ] \" ' 等特殊字符!";
    /**
     * Colors as hex RGB strings; the teacher's comments and the user's own comments share the same
     * value.
     */
    public static final String COLOR_COMMENT_TEACHER = "#9aecdc";
    public static final String COLOR_COMMENT_DEFAULT = "#ffffd0";
    public static final String COLOR_COMMENT_MINE = "#9aecdc";

}
