/*
 * Game state for an ongoing game: the board accepts touches, and draw and retract are permitted at
 * this level, with GameManager adding move-count and turn checks. Of the shown states, it is the
 * only one that forwards the chosen color to the callback, which is how GameManager records the
 * user's color. Switching sides is refused once any move has been recorded.
 */
package com.fenlerio.abs_chess.game_state;

import io.reactivex.functions.Consumer;

public class GamingState implements IGameState {

    @Override
    public void setUserChessColor(UserChessColor userChessColor, Consumer<UserChessColor> consumer) throws Exception {
        consumer.accept(userChessColor);
    }

    @Override
    public Info switchHand(int treeNodeLength) {
        Info info = new Info();
        if(treeNodeLength == 0) {
            info.enable = true;
            info.reason = "";
        } else {
            info.enable = false;
            info.reason = "您或对手已经走棋, 不能换先!";
        }
        return info;
    }

    @Override
    public void onBackPressed(Consumer<IGameState> consumer) throws Exception {
        consumer.accept(this);
    }

    @Override
    public boolean boardTouchable() {
        return true;
    }

    @Override
    public boolean drawEnable() {
        return true;
    }

    @Override
    public boolean giveupEnable(int treeNodeLength) {
        // Example: with 3 moves this returns false and GameManager shows the two-round message;
        // with 4 it returns true.
        return treeNodeLength >= 4;
    }

    @Override
    public boolean retractEnable() {
        return true;
    }

}
