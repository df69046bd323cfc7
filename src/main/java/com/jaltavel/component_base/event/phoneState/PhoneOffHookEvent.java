/*
 * A BaseEvent with no payload whose private constructor leaves newInstance as the only way to
 * create one.
 */
package com.jaltavel.component_base.event.phoneState;

import com.jaltavel.component_base.event.BaseEvent;

/**
 * 电话接通事件
 */
public class PhoneOffHookEvent extends BaseEvent {
    private PhoneOffHookEvent(){}

    public static PhoneOffHookEvent newInstance() {
        return new PhoneOffHookEvent();
    }



}
