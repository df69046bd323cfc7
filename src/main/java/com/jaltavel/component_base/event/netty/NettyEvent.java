/*
 * A deprecated BaseEvent carrying one String held as json, set through newInstance and read with
 * getJson; the text is not parsed or checked here, and toString wraps it in single quotes.
 */
package com.jaltavel.component_base.event.netty;

import com.jaltavel.component_base.event.BaseEvent;

/**
 * nettyService到来消息传递
 */
@Deprecated
public class NettyEvent extends BaseEvent {
    private String json;

    private NettyEvent(String json) {
        this.json = json;
    }

    public static NettyEvent newInstance(String json) {
        return new NettyEvent(json);
    }

    public String getJson() {
        return json;
    }

    @Override
    public String toString() {
        return "NettyEvent{" +
                "json='" + json + '\'' +
                '}';
    }
}
