/*
 * A BaseEvent with no payload, created only through newInstance because its constructor is
 * private.
 */
package com.jaltavel.component_base.event.ilive;

import com.jaltavel.component_base.event.BaseEvent;

public class QQVoiceCompleteEvent extends BaseEvent {
    private QQVoiceCompleteEvent() {
    }

    public static QQVoiceCompleteEvent newInstance() {
        return new QQVoiceCompleteEvent();
    }
}
