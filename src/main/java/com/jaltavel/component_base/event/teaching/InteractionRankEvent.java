/*
 * Event carrying one integer rank, created only through newInstance; no range check is made, so
 * zero or negative values pass through unchanged.
 */
package com.jaltavel.component_base.event.teaching;

import com.jaltavel.component_base.event.BaseEvent;

public class InteractionRankEvent extends BaseEvent {
    private int rank;

    private InteractionRankEvent(int rank) {
        this.rank = rank;
    }

    public static InteractionRankEvent newInstance(int rank) {
        return new InteractionRankEvent(rank);
    }

    public int getRank() {
        return rank;
    }
}
