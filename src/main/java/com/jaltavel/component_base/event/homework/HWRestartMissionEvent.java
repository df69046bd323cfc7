/*
 * A BaseEvent carrying one int index, fixed at creation by newInstance and read with getIndex; no
 * range check is applied, so any int passes through.
 */
package com.jaltavel.component_base.event.homework;

import com.jaltavel.component_base.event.BaseEvent;

public class HWRestartMissionEvent extends BaseEvent {
    private int index;

    public int getIndex() {
        return index;
    }

    public static HWRestartMissionEvent newInstance(int index) {
        return new HWRestartMissionEvent(index);
    }
    private HWRestartMissionEvent(int index)
    {
        this.index = index;
    }
}
