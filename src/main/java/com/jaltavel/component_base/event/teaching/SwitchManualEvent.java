/*
 * Event wrapping one string named msg122, created through newInstance and read by getMsg122;
 * toString quotes it, e.g. abc prints as SwitchManualEvent{msg122='abc'}, and null prints
 * msg122='null'.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class SwitchManualEvent extends BaseEvent {
    private String msg122;


    private SwitchManualEvent(String msg122) {
        this.msg122 = msg122;
    }

    public static SwitchManualEvent newInstance(String msg122) {
        return new SwitchManualEvent(msg122);
    }

    public String getMsg122() {
        return msg122;
    }

    @Override
    public String toString() {
        return "SwitchManualEvent{" +
                "msg122='" + msg122 + '\'' +
                '}';
    }
}
