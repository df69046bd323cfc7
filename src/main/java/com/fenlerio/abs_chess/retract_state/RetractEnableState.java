/*
 * State implementation whose retractEnable always returns true, the enabled case.
 */
package com.fenlerio.abs_chess.retract_state;

public class RetractEnableState implements IRetractState {
    @Override
    public boolean retractEnable() {
        return true;
    }
}
