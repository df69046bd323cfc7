/*
 * A BaseEvent carrying one outgoing string held as json, set through newInstance and returned by
 * getJson; toString quotes it, so a null prints as json='null'.
 */
package com.jaltavel.component_base.event.netty;

import com.jaltavel.component_base.event.BaseEvent;

/**
 * 发送消息
 */
public class NettySendEvent extends BaseEvent {
    private String json;

    private NettySendEvent(String json) {
        this.json = json;
    }

    public static NettySendEvent newInstance(String json) {
        return new NettySendEvent(json);
    }

    public String getJson() {
        return json;
    }

    @Override
    public String toString() {
        return "NettySendEvent{" +
                "json='" + json + '\'' +
                '}';
    }
}
