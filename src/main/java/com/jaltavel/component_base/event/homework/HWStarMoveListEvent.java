/*
 * A BaseEvent carrying one String, set through newInstance and returned unchanged by getText; a
 * null argument is stored and returned as null.
 */
package com.jaltavel.component_base.event.homework;

import com.jaltavel.component_base.event.BaseEvent;

public class HWStarMoveListEvent extends BaseEvent {
    private String text;

    private HWStarMoveListEvent(String text) {
        this.text = text;
    }

    public static HWStarMoveListEvent newInstance(String text) {
        return new HWStarMoveListEvent(text);
    }

    public String getText() {
        return text;
    }
}
