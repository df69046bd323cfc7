/*
 * Field-free event made only through newInstance, which returns a fresh object each call.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class TeacherQuitEvent extends BaseEvent {

    private TeacherQuitEvent(){

    }
    public static  TeacherQuitEvent newInstance(){
        return new TeacherQuitEvent();
    }
}
