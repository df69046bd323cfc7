/*
 * State implementation whose retractEnable always returns false, the disabled case.
 */
package com.fenlerio.abs_chess.retract_state;

public class RetractDisableState implements IRetractState {
    @Override
    public boolean retractEnable() {
        return false;
    }
}
