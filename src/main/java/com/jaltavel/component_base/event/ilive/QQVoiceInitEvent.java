/*
 * A final BaseEvent that packs a QQVoiceInfoResponse together with a user id, a teaching id and a
 * title, so one object carries everything passed at creation. Values go in only through
 * getInstance, since the constructor is private and there are no setters, and come out unchanged
 * through the four getters.
 */
package com.jaltavel.component_base.event.ilive;

import com.jaltavel.component_base.event.BaseEvent;
import com.jaltavel.component_base.orm.response.school.QQVoiceInfoResponse;

public final class QQVoiceInitEvent extends BaseEvent {
    private QQVoiceInfoResponse qqVoiceInfoResponse;
    private String userId;
    private String teachingId;
    private String title;

    private QQVoiceInitEvent(QQVoiceInfoResponse qqVoiceInfoResponse, String userId, String teachingId, String title) {
        this.qqVoiceInfoResponse = qqVoiceInfoResponse;
        this.userId = userId;
        this.teachingId = teachingId;
        this.title = title;
    }

    public static QQVoiceInitEvent getInstance(QQVoiceInfoResponse qqVoiceInfoResponse, String userId, String teachingId, String title) {
        return new QQVoiceInitEvent(qqVoiceInfoResponse, userId, teachingId, title);
    }

    public QQVoiceInfoResponse getQqVoiceInfoResponse() {
        return qqVoiceInfoResponse;
    }

    public String getUserId() {
        return userId;
    }

    public String getTeachingId() {
        return teachingId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Prints the response through its own toString and the three strings in single quotes; a null
     * string shows as 'null'.
     */
    @Override
    public String toString() {
        return "QQVoiceInitEvent{" +
                "qqVoiceInfoResponse=" + qqVoiceInfoResponse +
                ", userId='" + userId + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
