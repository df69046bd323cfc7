/*
 * Event carrying one integer offset, which has no setter and so keeps its construction value; the
 * private constructor forces creation through newInstance, and toString prints the offset.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class AdjustSizeEvent extends BaseEvent {
    private int offset;

    private AdjustSizeEvent(int offset) {
        this.offset = offset;
    }

    public static AdjustSizeEvent newInstance(int offset) {
        return new AdjustSizeEvent(offset);
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public String toString() {
        return "AdjustSizeEvent{" +
                "offset=" + offset +
                '}';
    }
}
