/*
 * Directed graph that maps each node to its outgoing edge list and orders nodes so that every node
 * comes after the nodes its edges point to. Nodes must be added with addNode before addEdge can
 * link them, and a node's list stays null until its first edge. Edge lists come from a pool
 * holding up to 10 spare lists and go back to it in clearGraph. topologicalSort runs a depth-first
 * visit from each key and clears and refills the same sortedList field, so each call overwrites
 * the list returned earlier.
 */
package unnamed;

import android.support.v4.util.Pools;
import android.support.v4.util.SimpleArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class DirectedGraph<T> {
    private final Pools.Pool<ArrayList<T>> listPool;
    private final SimpleArrayMap<T, ArrayList<T>> adjacency;
    private final ArrayList<T> sortedList;
    /**
     * Holds only the nodes on the current depth-first path, since visit removes a node once its
     * children are finished.
     */
    private final HashSet<T> visitedSet;

    public DirectedGraph() {
        super();
        this.listPool = new Pools.SimplePool<ArrayList<T>>(10);
        this.adjacency = new SimpleArrayMap<T, ArrayList<T>>();
        this.sortedList = new ArrayList<T>();
        this.visitedSet = new HashSet<T>();
    }

    public void addNode(T node) {
        if(!this.adjacency.containsKey(node)) {
            // A null value marks a node with no outgoing edges without allocating a list.
            this.adjacency.put(node, null);
        }
    }

    public boolean containsNode(T node) {
        return this.adjacency.containsKey(node);
    }

    public void addEdge(T node, T edge) {
        if(!this.adjacency.containsKey(node) || !this.adjacency.containsKey(edge)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }

        ArrayList<T> edges = this.adjacency.get(node);
        if(edges == null) {
            edges = this.obtainEdgeList();
            this.adjacency.put(node, edges);
        }

        // Duplicate edges are not filtered, so adding the same edge twice stores it twice.
        edges.add(edge);
    }

    public List getEdges(T node) {
        // Returns null for a node with no outgoing edges and for a node not in the graph;
        // otherwise it returns the stored list itself, so changes to it alter the graph.
        return this.adjacency.get(node);
    }

    public List getPredecessors(T node) {
        // Stays null when no node points to the given node, so callers receive null rather than an
        // empty list.
        ArrayList predecessors = null;
        int size = this.adjacency.size();
        int index;
        for(index = 0; index < size; ++index) {
            ArrayList<T> edges = this.adjacency.valueAt(index);
            if(edges != null && edges.contains(node)) {
                if(predecessors == null) {
                    predecessors = new ArrayList();
                }

                predecessors.add(this.adjacency.keyAt(index));
            }
        }

        return ((List)predecessors);
    }

    public boolean hasIncomingEdge(T node) {
        int size = this.adjacency.size();
        int index;
        // Scans every edge list, so the cost grows with the total number of edges.
        for(index = 0; index < size; ++index) {
            ArrayList<T> edges = this.adjacency.valueAt(index);
            if(edges != null && edges.contains(node)) {
                return true;
            }
        }

        return false;
    }

    public void clearGraph() {
        int size = this.adjacency.size();
        int index;
        for(index = 0; index < size; ++index) {
            ArrayList<T> edges = this.adjacency.valueAt(index);
            if(edges != null) {
                // Returning lists to the pool lets later addEdge calls reuse them; lists beyond
                // the pool's capacity are dropped.
                this.recycleList(edges);
            }
        }

        this.adjacency.clear();
    }

    public ArrayList<T> topologicalSort() {
        this.sortedList.clear();
        this.visitedSet.clear();
        int size = this.adjacency.size();
        int index;
        for(index = 0; index < size; ++index) {
            // Example: with edges A→B and B→C, visiting A recurses to B and then to C. C is added
            // first, then B, then A, giving [C, B, A].
            this.visit(this.adjacency.keyAt(index), this.sortedList, this.visitedSet);
        }

        return this.sortedList;
    }

    // Depth-first visit; meeting a node again while it is still on the current path means a cycle
    private void visit(T node, ArrayList<T> sortedList, HashSet<T> visitedSet) {
        // Nodes already placed are skipped, so shared descendants appear only once.
        if(!sortedList.contains(node)) {
            if(!visitedSet.contains(node)) {
                visitedSet.add(node);
                ArrayList<T> edges = this.adjacency.get(node);
                if(edges != null) {
                    int size = edges.size();
                    int index;
                    for(index = 0; index < size; ++index) {
                        this.visit(edges.get(index), sortedList, visitedSet);
                    }
                }

                visitedSet.remove(node);
                sortedList.add(node);
                return;
            }

            // Reached when a node is met again while it is still on the current path. For A→B and
            // B→A, visiting A, then B, then A again throws here.
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
    }

    public int getNodeCount() {
        return this.adjacency.size();
    }

    private ArrayList<T> obtainEdgeList() {
        ArrayList<T> list = this.listPool.acquire();
        if(list == null) {
            list = new ArrayList<T>();
        }

        return list;
    }

    private void recycleList(ArrayList<T> list) {
        list.clear();
        this.listPool.release(list);
    }
}
