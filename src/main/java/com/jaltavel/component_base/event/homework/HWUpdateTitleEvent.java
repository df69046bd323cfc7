/*
 * A BaseEvent with no payload; its private constructor leaves newInstance as the only way to
 * create one.
 */
package com.jaltavel.component_base.event.homework;

import com.jaltavel.component_base.event.BaseEvent;

public class HWUpdateTitleEvent extends BaseEvent {
    public static HWUpdateTitleEvent newInstance() {
        return new HWUpdateTitleEvent();

    }

    private HWUpdateTitleEvent() {
    }

}
