/*
 * Event carrying one integer position, created only through newInstance; the value is not
 * range-checked, so negative or large values pass through as given.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class SwitchFragmentEvent extends BaseEvent {
    private int position;

    private SwitchFragmentEvent(int position) {
        this.position = position;
    }

    public static SwitchFragmentEvent newInstance(int position) {
        return new SwitchFragmentEvent(position);
    }

    public int getPosition() {
        return position;
    }
}
