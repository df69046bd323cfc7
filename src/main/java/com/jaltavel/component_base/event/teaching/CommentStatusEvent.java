/*
 * Deprecated holder of one commentEnable flag built through newInstance; it exposes no getter and
 * does not extend BaseEvent.
 */
package com.jaltavel.component_base.event.teaching;

@Deprecated
public class CommentStatusEvent {
    private boolean commentEnable;

    private CommentStatusEvent(boolean commentEnable) {
        this.commentEnable = commentEnable;
    }

    public static CommentStatusEvent newInstance(boolean commentEnable) {
        return new CommentStatusEvent(commentEnable);
    }


}
