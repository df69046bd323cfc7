/*
 * Event pairing an Android Uri with a Type constant that labels the selected photo; the private
 * constructor routes creation through newInstance, and toString prints both values using
 * Uri.toString and the enum constant name.
 */
package com.jaltavel.component_base.event.user_center;

import android.net.Uri;

import com.jaltavel.component_base.event.BaseEvent;

public class PhotoSelectedEvent extends BaseEvent {
    private static final String TAG = PhotoSelectedEvent.class.getSimpleName();

    /**
     * Three labels for the photo; toString shows the constant name, e.g. CHESS_LEVEL prints as
     * type=CHESS_LEVEL.
     */
    public enum Type {
        ID_CARD_FRONT, ID_CARD_BACKEND, CHESS_LEVEL
    }

    private Uri uri;
    private Type type;

    private PhotoSelectedEvent(Uri uri, Type type) {
        this.uri = uri;
        this.type = type;
    }

    public static PhotoSelectedEvent newInstance(Uri uri, Type type) {
        return new PhotoSelectedEvent(uri, type);
    }

    public Uri getUri() {
        return uri;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "PhotoSelectedEvent{" +
                "uri=" + uri +
                ", type=" + type +
                '}';
    }
}
