/*
 * A BaseEvent carrying a received message string; it overrides BaseEvent's getMsg to return
 * exactly the string given to newInstance, null included.
 */
package com.jaltavel.component_base.event.netty;

import com.jaltavel.component_base.event.BaseEvent;

/**
 * nettyService到来消息传递
 */
public class NettyReceiveEvent extends BaseEvent {
    private static final String TAG = "NettyReceiveEvent";

    private String msg;

    private NettyReceiveEvent(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMsg() {
        return this.msg;
    }

    public static NettyReceiveEvent newInstance(String msg) {
        return new NettyReceiveEvent(msg);
    }

}
