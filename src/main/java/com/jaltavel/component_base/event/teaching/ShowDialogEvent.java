/*
 * Deprecated event holding a show flag and a text string; the factory takes the flag first, and
 * neither value has a getter.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

@Deprecated
public class ShowDialogEvent extends BaseEvent {
    private String text;
    private boolean show;

    private ShowDialogEvent(boolean show,String text) {
        this.text = text;
        this.show = show;
    }

    public static ShowDialogEvent newInstance(boolean show,String text) {
        return new ShowDialogEvent(show,text);
    }

}
