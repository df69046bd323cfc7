/*
 * A BaseEvent with no payload; getInstance builds a new object on every call.
 */
package com.jaltavel.component_base.event.scientificTraining;

import com.jaltavel.component_base.event.BaseEvent;

public class CastleRedoEvent extends BaseEvent {
    public static CastleRedoEvent getInstance() {
        return new CastleRedoEvent();
    }
}
