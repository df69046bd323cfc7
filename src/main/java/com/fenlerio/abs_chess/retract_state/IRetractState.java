/*
 * Models whether retracting is allowed as a state object answering retractEnable.
 */
package com.fenlerio.abs_chess.retract_state;

public interface IRetractState {

    enum RetractState {
        ENABLE,
        DISABLE
    }

    boolean retractEnable();
}
