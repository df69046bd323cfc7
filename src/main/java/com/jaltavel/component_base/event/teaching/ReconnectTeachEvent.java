/*
 * Event with no fields; newInstance is the only way to create one, since the constructor is
 * private.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class ReconnectTeachEvent extends BaseEvent {
    private ReconnectTeachEvent() {
    }

    public static ReconnectTeachEvent newInstance() {
        return new ReconnectTeachEvent();
    }
}
