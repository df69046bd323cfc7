/*
 * A BaseEvent with no payload whose private constructor leaves newInstance as the only way to
 * create one.
 */
package com.jaltavel.component_base.event.scientificTraining;

import com.jaltavel.component_base.event.BaseEvent;

public class GetRoleEvent extends BaseEvent {
    private static final String TAG = "GetRoleEvent";

    public static GetRoleEvent newInstance() {
        return new GetRoleEvent();
    }

    private GetRoleEvent() {
    }
}
