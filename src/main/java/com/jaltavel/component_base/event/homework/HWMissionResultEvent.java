/*
 * A BaseEvent carrying one boolean outcome, set only through newInstance because the constructor
 * is private and no setter exists, and read back with isCorrect.
 */
package com.jaltavel.component_base.event.homework;

import com.jaltavel.component_base.event.BaseEvent;

public class HWMissionResultEvent extends BaseEvent {
    private boolean correct;

    private HWMissionResultEvent(boolean correct) {
        this.correct = correct;
    }

    public static HWMissionResultEvent newInstance(boolean correct) {
        return new HWMissionResultEvent(correct);
    }

    public boolean isCorrect() {
        return correct;
    }
}
