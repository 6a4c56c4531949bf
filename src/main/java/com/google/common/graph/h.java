/*
 * Static helpers: a returns the graph's predecessors of a node, and b returns its successors.
 */
package com.google.common.graph;

public abstract class h {
    public static Iterable a(Graph graph, Object obj) {
        return graph.predecessors(obj);
    }

    public static Iterable b(Graph graph, Object obj) {
        return graph.successors(obj);
    }
}
