/*
 * A final BaseEvent with no payload; its private constructor leaves newInstance as the only way to
 * create one.
 */
package com.jaltavel.component_base.event.scientificTraining;

import com.jaltavel.component_base.event.BaseEvent;

public final class RegisterRoleCancelEvent extends BaseEvent {
    private RegisterRoleCancelEvent() {

    }

    public static RegisterRoleCancelEvent newInstance() {
        return new RegisterRoleCancelEvent();
    }
}
