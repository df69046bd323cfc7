/*
 * Unlike the other events in this package tree, this class does not extend BaseEvent; it holds a
 * message string set through newInstance and exposes the constant CANCEL_RRMATCH_INVITE, which
 * getCancelRrmatchInvite also returns.
 */
package com.jaltavel.component_base.event.match;

public class CancelInviteEvent {
    public static final String CANCEL_RRMATCH_INVITE = "CANCEL_RRMATCH_INVITE";

    private String msg;

    public static CancelInviteEvent newInstance(String msg){
        return new CancelInviteEvent(msg);
    }
    private CancelInviteEvent(String msg) {
        this.msg = msg;
    }

    public static String getCancelRrmatchInvite() {
        return CANCEL_RRMATCH_INVITE;
    }

}
