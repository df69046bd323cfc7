/*
 * Event carrying one manual string, created only through newInstance and returned unchanged by
 * getManual; null and empty strings are stored as given.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class UpdateManualEvent extends BaseEvent {
    private String manual;

    private UpdateManualEvent(String manual) {
        this.manual = manual;
    }

    public static UpdateManualEvent newInstance(String manual) {
        return new UpdateManualEvent(manual);
    }

    public String getManual() {
        return manual;
    }
}
