/*
 * Event wrapping one JSON string; the private constructor leaves newInstance as the only way to
 * build it, and getJson returns the string unchanged.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class NettyTeachingEvent extends BaseEvent {
    private String json;

    private NettyTeachingEvent(String json) {
        this.json = json;
    }

    public static NettyTeachingEvent newInstance(String json) {
        return new NettyTeachingEvent(json);
    }

    public String getJson() {
        return json;
    }
}
