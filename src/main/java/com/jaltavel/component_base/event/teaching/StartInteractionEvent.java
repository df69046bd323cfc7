/*
 * Event carrying a JSON string and a redo flag, built through newInstance with the JSON first;
 * both getters return the values exactly as passed, without parsing or checking.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class StartInteractionEvent extends BaseEvent {
    private String json;
    private boolean redo; //重做

    private StartInteractionEvent(String json, boolean redo) {
        this.json = json;
        this.redo = redo;
    }

    public static StartInteractionEvent newInstance(String json, boolean redo) {
        return new StartInteractionEvent(json, redo);
    }

    public String getJson() {
        return json;
    }

    public boolean isRedo() {
        return redo;
    }
}
