/*
 * A BaseEvent with no payload whose private constructor leaves newInstance as the only way to
 * create one.
 */
package com.jaltavel.component_base.event.mainPage;

import com.jaltavel.component_base.event.BaseEvent;

public class SynoDorLoginSuccessEvent  extends BaseEvent {
    private SynoDorLoginSuccessEvent(){};
    public static SynoDorLoginSuccessEvent newInstance(){
        return new SynoDorLoginSuccessEvent();
    }
}
