/*
 * A BaseEvent with no payload, created only through newInstance because its constructor is
 * private.
 */
package com.jaltavel.component_base.event.ilive;

import com.jaltavel.component_base.event.BaseEvent;

public class QQVoiceQuitEvent extends BaseEvent {
    private QQVoiceQuitEvent() {
    }
    public static  QQVoiceQuitEvent newInstance() {
        return new QQVoiceQuitEvent();
    }
}
