/*
 * Event with no instance fields, only a TAG constant holding the simple class name; newInstance
 * returns a new object on every call, not a shared one.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class TeacherOfflineEvent extends BaseEvent {
    private static final String TAG = TeacherOfflineEvent.class.getSimpleName();
    private TeacherOfflineEvent() {

    }
    public static TeacherOfflineEvent newInstance(){
        return new TeacherOfflineEvent();
    }


}
