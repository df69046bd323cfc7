/*
 * A BaseEvent wrapping one Msg0 object, set through newInstance and returned by getMsg0; the same
 * stored reference is handed back, not a copy.
 */
package com.jaltavel.component_base.event.netty;

import com.jaltavel.component_base.event.BaseEvent;
import com.jaltavel.component_base.netty.message.machanism.Msg0;

public class NettyHeartBeatEvent extends BaseEvent {
    private Msg0 msg;

    private NettyHeartBeatEvent(Msg0 msg) {
        this.msg = msg;
    }

    public static NettyHeartBeatEvent newInstance(Msg0 msg) {
        return new NettyHeartBeatEvent(msg);
    }


    public Msg0 getMsg0() {
        return this.msg;
    }
}
