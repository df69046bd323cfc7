package com.jaltavel.component_base.netty.message.base;

/**
 * One parsed frame of the long connection: its opType and the message object that NettyMsgParser
 * made for it (the raw JSON text for an opType it does not know).
 */
public class NettyMessage {

    private int opType;
    private Object msg;

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "NettyMessage{" +
                "opType=" + opType +
                ", msg=" + msg +
                '}';
    }
}
