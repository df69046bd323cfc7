/*
 * Game state used when play is in an abnormal condition: the board takes no touches, and draw,
 * give-up and retract are all refused. Switching sides is allowed only at zero moves; otherwise
 * the reason reports the abnormal state. The color callback is never invoked, so the stored user
 * color is kept.
 */
package com.fenlerio.abs_chess.game_state;

import io.reactivex.functions.Consumer;

public class ErrorState implements IGameState {

    @Override
    public void setUserChessColor(UserChessColor userChessColor, Consumer<UserChessColor> consumer) throws Exception {
    }

    @Override
    public Info switchHand(int treeNodeLength) {
        Info info = new Info();
        if(treeNodeLength == 0) {
            info.enable = true;
            info.reason = "";
        } else {
            info.enable = false;
            info.reason = "游戏状态异常";
        }
        return info;
    }

    @Override
    public void onBackPressed(Consumer<IGameState> consumer) throws Exception {
        consumer.accept(this);
    }

    @Override
    public boolean boardTouchable() {
        return false;
    }

    @Override
    public boolean drawEnable() {
        return false;
    }

    @Override
    public boolean giveupEnable(int treeNodeLength) {
        return false;
    }

    @Override
    public boolean retractEnable() {
        return false;
    }

}
