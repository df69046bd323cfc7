/*
 * Event pairing a begin flag with a fen string; the factory takes the flag first, matching the
 * private constructor's order, and both getters return the values unchanged.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class AnalyseBeginEvent extends BaseEvent {
    private String fen;
    private boolean begin;

    private AnalyseBeginEvent(boolean begin, String fen) {
        this.fen = fen;
        this.begin = begin;
    }

    public static AnalyseBeginEvent newInstance(boolean begin, String fen) {
        return new AnalyseBeginEvent(begin, fen);
    }

    public String getFen() {
        return fen;
    }

    public boolean isBegin() {
        return begin;
    }
}
