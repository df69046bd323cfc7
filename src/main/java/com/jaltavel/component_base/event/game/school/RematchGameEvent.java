/*
 * A BaseEvent with no payload whose private constructor leaves newInstance as the only way to
 * create one.
 */
package com.jaltavel.component_base.event.game.school;

import com.jaltavel.component_base.event.BaseEvent;

public class RematchGameEvent extends BaseEvent {
    public static RematchGameEvent newInstance() {
        return new RematchGameEvent();

    }

    private RematchGameEvent() {
    }
}
