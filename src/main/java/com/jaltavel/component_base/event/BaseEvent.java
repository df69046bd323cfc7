package com.jaltavel.component_base.event;

/**
 * Base of the EventBus events. Events that carry a text message override getMsg.
 */
public class BaseEvent {

    public String getMsg() {
        return null;
    }
}
