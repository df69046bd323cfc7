/*
 * Event carrying an end flag and a whole-second count, created through newInstance with the flag
 * first; getters return both, and toString prints them, e.g. end=false, second=30 gives
 * InteractionCDEvent{end=false, second=30}.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class InteractionCDEvent extends BaseEvent {
    private boolean end;
    private int second;

    private InteractionCDEvent(boolean end,int second) {
        this.end = end;
        this.second = second;
    }

    public static InteractionCDEvent newInstance(boolean end,int second) {
        return new InteractionCDEvent(end,second);
    }

    public boolean isEnd() {
        return end;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "InteractionCDEvent{" +
                "end=" + end +
                ", second=" + second +
                '}';
    }
}
