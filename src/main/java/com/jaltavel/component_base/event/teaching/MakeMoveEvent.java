/*
 * Event describing a move as a current fen string, integer from and to values and a list of graph
 * strings; unlike most siblings it does not extend BaseEvent, and newInstance forwards its
 * arguments in order.
 */
package com.jaltavel.component_base.event.teaching;

import java.util.List;

public class MakeMoveEvent {
    private String currentFen;
    private int from;
    private int to;
    private List<String> graphs;

    private MakeMoveEvent(String currentFen, int from, int to, List<String> graphs) {
        this.currentFen = currentFen;
        this.from = from;
        this.to = to;
        // The list reference is stored as given, so later changes to the caller's list show
        // through getGraphs and toString, e.g. graphs [a, b] print as graphs=[a, b].
        this.graphs = graphs;
    }

    public static MakeMoveEvent newInstance(String currentFen, int from, int to, List<String> graphs) {
        return new MakeMoveEvent(currentFen, from, to, graphs);
    }

    public String getCurrentFen() {
        return currentFen;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public List<String> getGraphs() {
        return graphs;
    }

    @Override
    public String toString() {
        return "MakeMoveEvent{" +
                "currentFen='" + currentFen + '\'' +
                ", from=" + from +
                ", to=" + to +
                ", graphs=" + graphs +
                '}';
    }
}
