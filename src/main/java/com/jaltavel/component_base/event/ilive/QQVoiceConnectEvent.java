/*
 * A BaseEvent that packs a QQVoiceInfoResponse with a user id, a teaching id and a title into one
 * object. All four values are fixed at creation by getInstance, as the constructor is private and
 * no setters exist, and the getters return them unchanged. Unlike QQVoiceInitEvent, this class is
 * not final.
 */
package com.jaltavel.component_base.event.ilive;

import com.jaltavel.component_base.event.BaseEvent;
import com.jaltavel.component_base.orm.response.school.QQVoiceInfoResponse;

public class QQVoiceConnectEvent extends BaseEvent {
    private QQVoiceInfoResponse qqVoiceInfoResponse;
    private String userId;
    private String teachingId;
    private String title;

    private QQVoiceConnectEvent(QQVoiceInfoResponse qqVoiceInfoResponse, String userId, String teachingId, String title) {
        this.qqVoiceInfoResponse = qqVoiceInfoResponse;
        this.userId = userId;
        this.teachingId = teachingId;
        this.title = title;
    }


    /**
     * Despite its name, getInstance builds a new object on every call rather than reusing one;
     * null arguments are stored as given.
     */
    public static QQVoiceConnectEvent getInstance(QQVoiceInfoResponse qqVoiceInfoResponse, String userId, String teachingId, String title) {
        return new QQVoiceConnectEvent(qqVoiceInfoResponse, userId, teachingId, title);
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

    @Override
    public String toString() {
        return "QQVoiceConnectEvent{" +
                "qqVoiceInfoResponse=" + qqVoiceInfoResponse +
                ", userId='" + userId + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
