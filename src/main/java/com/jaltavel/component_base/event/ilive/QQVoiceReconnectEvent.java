/*
 * A BaseEvent carrying one teaching id string, set through newInstance and returned unchanged by
 * getTeachingId; a null id is stored as null.
 */
package com.jaltavel.component_base.event.ilive;

import com.jaltavel.component_base.event.BaseEvent;

public class QQVoiceReconnectEvent extends BaseEvent {
    private String teachingId;

    private QQVoiceReconnectEvent(String teachingId) {
        this.teachingId = teachingId;
    }

    public static QQVoiceReconnectEvent newInstance(String teachingId) {
        return new QQVoiceReconnectEvent(teachingId);
    }

    public String getTeachingId() {
        return teachingId;
    }
}
