/*
 * A BaseEvent with no payload; newInstance returns a fresh object on each call.
 */
package com.jaltavel.component_base.event.mainPage;

import com.jaltavel.component_base.event.BaseEvent;

public class ClickSettingEvent extends BaseEvent {
    public static ClickSettingEvent newInstance() {
        return new ClickSettingEvent();
    }
}
