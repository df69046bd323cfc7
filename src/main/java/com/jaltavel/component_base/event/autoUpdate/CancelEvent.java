/*
 * A BaseEvent with no payload; newInstance returns a fresh object on every call.
 */
package com.jaltavel.component_base.event.autoUpdate;

import com.jaltavel.component_base.event.BaseEvent;

public class CancelEvent extends BaseEvent {
    public static CancelEvent newInstance() {
        return new CancelEvent();
    }

}
