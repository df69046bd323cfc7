/*
 * Singleton that tracks the current game state (gaming, end or error), the current retract state
 * and a net move count, and answers the UI's questions about what the user may do. Each query
 * either forwards to the current IGameState or combines it with the move count and, for draws,
 * with whose turn it is. Callers switch states with setState and setRetractState, adjust the count
 * with recordMove and undoMove, and call reset to return to gaming with retract allowed and a zero
 * count. The user's color is stored through a callback that, of the shown states, only GamingState
 * invokes.
 */
package com.fenlerio.abs_chess;

import com.fenlerio.abs_chess.game_state.EndState;
import com.fenlerio.abs_chess.game_state.ErrorState;
import com.fenlerio.abs_chess.game_state.GamingState;
import com.fenlerio.abs_chess.game_state.IGameState;
import com.fenlerio.abs_chess.retract_state.IRetractState;
import com.fenlerio.abs_chess.retract_state.RetractDisableState;
import com.fenlerio.abs_chess.retract_state.RetractEnableState;
import com.fenlerio.stockfish.DroidChessController;

import io.reactivex.functions.Consumer;

public final class GameManager {
    private static final String TAG = "GameManager";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile GameManager INSTANCE = null;

    /**
     * 对弈的几种状态.
     */
    private IGameState
            gamingState = new GamingState(),
            errorState = new ErrorState(),
            endState = new EndState();

    /**
     * 悔棋的几种状态.
     */
    private IRetractState retractEnableState = new RetractEnableState(),
            retractDisableState = new RetractDisableState();

    private IGameState mCurrentState = gamingState;
    private IRetractState mCurrentRetractState = retractEnableState;

    /**
     * Net move count: recordMove adds one and undoMove removes one; the permission checks compare
     * it with fixed thresholds.
     */
    private int mGameTreeLength = 0;

    /**
     * Null until setUserChessColor runs while gaming; reset does not clear it.
     */
    private IGameState.UserChessColor mUserChessColor;

    private GameManager() {
    }

    public static GameManager getInstance() {
        if(INSTANCE == null) {
            synchronized (GameManager.class) {
                if(INSTANCE == null) {
                    INSTANCE = new GameManager();
                }
            }
        }
        return INSTANCE;
    }

    public void reset() {
        mCurrentState = gamingState;
        mCurrentRetractState = retractEnableState;
        mGameTreeLength = 0;
    }

    /**
     * 切换游戏状态.
     * @param state 状态
     */
    public void setState(IGameState.GameState state) {
        switch (state) {
            case GAMING:
                mCurrentState = gamingState;
                break;
            case GAME_END:
                mCurrentState = endState;
                break;
            case ERROR:
                mCurrentState = errorState;
                break;
        }
    }

    /**
     * 切换悔棋状态.
     * @param state 状态
     */
    public void setRetractState(IRetractState.RetractState state) {
        // Any value other than ENABLE, null included, selects the disabled retract state.
        if(state == IRetractState.RetractState.ENABLE) {
            mCurrentRetractState = retractEnableState;
        } else {
            mCurrentRetractState = retractDisableState;
        }
    }

    public IGameState.UserChessColor getUserChessColor() {
        return mUserChessColor;
    }

    public int getGameTreeLength() {
        return mGameTreeLength;
    }

    /**
     * 根据当前状态, 返回是否可以交换先后棋.
     * @return 是否
     */
    public IGameState.Info switchHand() {
        return mCurrentState.switchHand(mGameTreeLength);
    }

    /**
     * 设置玩家用的什么棋.
     * @param userChessColor 用户棋子颜色
     */
    public void setUserChessColor(IGameState.UserChessColor userChessColor) {
        try {
            // In the end and error states the callback never runs, so the stored color stays
            // unchanged; exceptions are printed and swallowed.
            mCurrentState.setUserChessColor(userChessColor, new SetUserColorConsumer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前状态,是否能接受触摸事件的.
     * @return 是否
     */
    public boolean boardTouchable() {
        return mCurrentState.boardTouchable();
    }

    /**
     * 是否能提和的.
     * @param droidChessController droidChessController
     * @return 是否
     */
    public IGameState.Info drawEnable(DroidChessController droidChessController) {
        IGameState.Info info = new IGameState.Info();
        // Example: while gaming on the user's turn, 6 moves enables the draw and 5 gives the
        // three-round message. Outside gaming, drawEnable is false, so the last branch disables it
        // with an empty reason.
        if(mCurrentState.drawEnable() && mGameTreeLength >= 6 && isUserTurn(droidChessController)) {
            info.enable = true;
            info.reason = "";
        } else if(mCurrentState.drawEnable() && mGameTreeLength < 6 && isUserTurn(droidChessController)) {
            info.enable = false;
            info.reason = "三回合之内不可以提和";
        } else if(mCurrentState.drawEnable() && !isUserTurn(droidChessController)) {
            info.enable = false;
            info.reason = "请在您的回合提和";
        } else {
            info.enable = false;
            info.reason = "";
        }
        return info;
    }

    /**
     * 是否能认输的.
     * @return 是否
     */
    public IGameState.Info giveupEnable() {
        IGameState.Info info = new IGameState.Info();
        // GamingState allows giving up from 4 moves; the end and error states never do, yet they
        // still get the two-round message.
        if(mCurrentState.giveupEnable(mGameTreeLength)) {
            info.enable = true;
            info.reason = "";
        } else {
            info.enable = false;
            info.reason = "两回合之内不可以认输!";
        }
        return info;
    }

    /**
     * 是否能悔棋的.
     * @return 是否
     */
    public IGameState.Info retractEnable() {
        IGameState.Info info = new IGameState.Info();
        // Checks run in order: game state, fewer than 2 moves, then retract state. For example, 3
        // moves while gaming with retract disabled gives the no-consecutive-retract reason. The
        // repeated checks in later branches are always true when reached, so every path sets both
        // fields.
        if(!mCurrentState.retractEnable()) {
            info.enable = false;
            info.reason = "";
        } else if(mCurrentState.retractEnable() && mGameTreeLength < 2) {
            info.enable = false;
            info.reason = "一回合之内不可以悔棋!";
        } else if(!mCurrentRetractState.retractEnable()) {
            info.enable = false;
            info.reason = "不可以连续悔棋!";
        } else if(mCurrentState.retractEnable() && mCurrentRetractState.retractEnable()){
            info.enable = true;
            info.reason = "";
        }
        return info;
    }

    public void recordMove() {
        mGameTreeLength ++;
    }

    public void undoMove() {
        mGameTreeLength--;
    }

    public void onBackPressed(Consumer<IGameState> consumer) {
        try {
            // Hands the current state object itself to the consumer rather than calling the
            // state's own onBackPressed.
            consumer.accept(mCurrentState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class so accept can write the enclosing manager's color field.
     */
    private class SetUserColorConsumer implements Consumer<IGameState.UserChessColor> {

        @Override
        public void accept(IGameState.UserChessColor userChessColor) throws Exception {
            mUserChessColor = userChessColor;
        }
    }

    public static boolean isUserTurn(DroidChessController droidChessController) {
        // Reads the singleton's color; a null color takes the else branch like black. The
        // controller's getPlayColorForWhite result is used as is for a white user and negated
        // otherwise.
        if (getInstance().getUserChessColor() == IGameState.UserChessColor.WHITE) {
            return droidChessController.getPlayColorForWhite();
        } else {
            return !droidChessController.getPlayColorForWhite();
        }
    }
}
