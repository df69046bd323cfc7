/*
 * Event wrapping one JSON string, built through newInstance and read through getJson; it also
 * holds a TAG constant set to the simple class name.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class TeacherOperateEvent extends BaseEvent {
    private static final String TAG = TeacherOperateEvent.class.getSimpleName();
    private String json;
    private TeacherOperateEvent(String json) {
        this.json = json;
    }
    public static TeacherOperateEvent newInstance(String json){
        return new TeacherOperateEvent(json);
    }

    public String getJson() {
        return json;
    }

}
