/*
 * Event with no payload whose private constructor forces creation through newInstance; only its
 * type distinguishes it.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class FinishInteractionEvent extends BaseEvent {

    private FinishInteractionEvent() {
    }
    public static FinishInteractionEvent newInstance() {
        return new FinishInteractionEvent();
    }
}
