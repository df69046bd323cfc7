/*
 * Event wrapping one JSON string, created only through newInstance since the constructor is
 * private; getJson returns the string exactly as stored.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class AnalyseActionEvent extends BaseEvent {
    private String json;

    private AnalyseActionEvent(String json) {
        this.json = json;
    }

    public static AnalyseActionEvent newInstance(String json) {
        return new AnalyseActionEvent(json);
    }

    public String getJson() {
        return json;
    }
}
