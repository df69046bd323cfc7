/*
 * Deprecated event shaped like its JSON-carrying siblings: one string set through newInstance and
 * read back through getJson without any parsing.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

@Deprecated
public class ReceiveNettyMsgEvent extends BaseEvent {
    private String json;

    private ReceiveNettyMsgEvent(String json) {
        this.json = json;
    }

    public static ReceiveNettyMsgEvent newInstance(String json) {
        return new ReceiveNettyMsgEvent(json);
    }

    public String getJson() {
        return json;
    }
}
