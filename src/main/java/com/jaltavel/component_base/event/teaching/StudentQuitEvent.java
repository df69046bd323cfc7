/*
 * Field-free event created only through newInstance; its type alone carries the signal.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class StudentQuitEvent extends BaseEvent {

    private StudentQuitEvent(){

    }
    public static  StudentQuitEvent newInstance(){
        return new StudentQuitEvent();
    }
}
