package com.fenlerio.abs_chess.game_state;

import io.reactivex.functions.Consumer;

/**
 * One game phase. Each implementation answers which user actions the phase allows, taking the move
 * count where the rule depends on it.
 */
public interface IGameState {

    /**
     * 用户棋色
     */
    enum UserChessColor {
        /**
         * Codes are fixed per colour: WHITE is 0, BLACK is 1.
         */
        WHITE(0), BLACK(1);
        private int colorCode;

        UserChessColor(int code) {
            colorCode = code;
        }

        public int getColorCode() {
            return colorCode;
        }
    }

    /**
     * 游戏状态
     */
    enum GameState {
        GAMING, GAME_END, ERROR
    }

    /**
     * 设置用户的棋色
     * @param userChessColor userChessColor
     * @param consumer consumer
     * @throws Exception Exception
     */
    void setUserChessColor(UserChessColor userChessColor, Consumer<UserChessColor> consumer) throws Exception;

    /**
     * 换先功能
     * @param treeNodeLength 树长度
     * @return 换棋
     */
    Info switchHand(int treeNodeLength);

    /**
     * 棋盘是否可触摸
     * @return 是否
     */
    boolean boardTouchable();

    /**
     * 是否提和的
     * @return 是否
     */
    boolean drawEnable();

    /**
     * 是否认输的
     * @param treeNodeLength 树长度
     * @return 是否
     */
    boolean giveupEnable(int treeNodeLength);

    /**
     * 是否悔棋
     * @return 是否
     */
    boolean retractEnable();

    /**
     * 返回键按下的
     * @param consumer 消费者
     * @throws Exception Exception
     */
    void onBackPressed(Consumer<IGameState> consumer) throws Exception;

    /**
     * Result of an availability check. reason holds the message to show when enable is false, and
     * stays null unless a check sets it.
     */
    class Info {
        public boolean enable;
        public String reason;
    }
}
