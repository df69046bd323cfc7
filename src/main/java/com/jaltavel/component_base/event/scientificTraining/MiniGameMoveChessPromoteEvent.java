/*
 * A BaseEvent carrying two ints, a square and a promoteTarget, both set through newInstance and
 * read through their getters. Neither value is range-checked here, so what counts as valid rests
 * with the code that creates and reads the event; toString prints both, e.g. newInstance(12, 4)
 * gives MiniGameMoveChessPromoteEvent{square=12, promoteTarget=4}.
 */
package com.jaltavel.component_base.event.scientificTraining;

import com.jaltavel.component_base.event.BaseEvent;

public class MiniGameMoveChessPromoteEvent extends BaseEvent {
    private int square;
    private int promoteTarget;

    private MiniGameMoveChessPromoteEvent(int square, int promoteTarget) {
        this.square = square;
        this.promoteTarget = promoteTarget;
    }

    public static MiniGameMoveChessPromoteEvent newInstance(int square, int promoteTarget) {
        return new MiniGameMoveChessPromoteEvent(square, promoteTarget);
    }

    public int getSquare() {
        return square;
    }

    public int getPromoteTarget() {
        return promoteTarget;
    }

    @Override
    public String toString() {
        return "MiniGameMoveChessPromoteEvent{" +
                "square=" + square +
                ", promoteTarget=" + promoteTarget +
                '}';
    }
}
