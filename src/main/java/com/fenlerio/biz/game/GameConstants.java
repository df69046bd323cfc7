/*
 * String keys and display texts for the game features, kept as static constants in a class that
 * cannot be instantiated.
 */
package com.fenlerio.biz.game;

/**
 * @description 游戏相关常量
 */
public class GameConstants {
    public static final String GAME_ROUND_MATCH = "GAME_ROUND_MATCH";

    //请求
    public static final String REQUEST = "REQUEST";
    //应答
    public static final String RESPONSE = "RESPONSE";
    //拒绝
    public static final String REFUSE = "REFUSE";
    //游戏接口
    public static final String INTERFACE = "game";
    //同意
    public static final String AGREE = "AGREE";
    //提和
    public static final String DRAW = "DRAW";
    //对手拒绝了您的提和!
    public static final String DRAW_REFUSED = "对手拒绝了您的提和!";
    //再来一局
    public static final String MATCH_AGAIN = "再来一局";
    //我再看看
    public static final String STAY_LOOK = "我再看看";
    //关闭
    public static final String CLOSE = "关闭";
    //黑方
    public static final String PLAYER_BLACK = "黑方";
    //白方
    public static final String PLAYER_WHITE = "白方";

    /**
     * Private and throwing, so even reflective construction fails; the class only holds its static
     * fields.
     */
    private GameConstants() {
        throw new IllegalStateException("should not create an instance of this class!");
    }
}
