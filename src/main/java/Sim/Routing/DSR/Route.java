package Sim.Routing.DSR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Represents a route for a DSR packet. This is a non-mutable object.
 */
public class Route {
    /**
     * The route. It has at least one hop.
     */
    private final List<Integer> route;

    /**
     * Creates a route given an existing list. This is assumed not null and immutable.
     * @param route Immutable route to use.
     */
    private Route(List<Integer> route) {
        // The list is kept, not copied. Callers pass lists, including subList views, that are
        // never modified afterwards.
        this.route = route;
    }

    /**
     * Creates a Route given the start number (usually the source node of the route), plus the remaining hops, in order.
     * @param hops Hops, with at least one hop in it.
     */
    public Route(Integer... hops) {
        //The hops are copied, so no external reference is kept here.
        this.route = new ArrayList<Integer>(Arrays.asList(hops));
    }

    /**
     * Returns the number of hops, i.e., the number of addresses contained in the route.
     * @return Hop count.
     */
    public int numHops() {
        return route.size();
    }

    /**
     * Returns whether the route contains the given address or not.
     * @param address Address to check for.
     * @return True if it contains address.
     */
    public boolean containsAddress(int address) {
        return route.contains(address);
    }

    /**
     * Gets the route from the given address to the end, i.e., from the given address to the last address. The returned
     * route has one hop in it, if the resultant route is only the end address.
     * @param address Address to go from.
     * @return The route starting at address to the end, or null if address not found in the route.
     */
    public Route getRouteFrom(int address) {
        // indexOf finds the first occurrence. For example, 1,4,7,9 from 4 gives 4,7,9, and from 9
        // gives a one-hop route.
        int startInd = route.indexOf(address);
        if (startInd >= 0) {
            return new Route(route.subList(startInd, route.size()));
        } else {
            return null;
        }
    }

    /**
     * True only when start is directly followed by end, so 1,4,7 contains 4-7 but not 7-4. The ==
     * compares unboxed int values.
     */
    public boolean containsLink(int start, int end) {
        //We optimize by calling route.get, since this is an array list and that is much faster than an iterator
        for (int i = 0; i < route.size() - 1; ++i) {
            if (route.get(i) == start && route.get(i + 1) == end) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a hop to the end of the route, returning a new Route object
     * @param hop Hop to add.
     * @return The new Route which represents the old route with the extra hop.
     */
    public Route addHop(int hop) {
        List<Integer> newList = new ArrayList<Integer>(route.size() + 1);
        newList.addAll(route);
        newList.add(hop);
        return new Route(newList);
    }

    /**
     * Gets the first hop on this route. Usually, this is the starting node address that must always be
     * present.
     * @return The first hop.
     */
    public int getFirstHop() {
        if (route.isEmpty()) {
            throw new IllegalStateException("There is no first hop");
        }
        return route.get(0);
    }

    public int getSecondHop() {
        if (route.size() < 2) {
            throw new IllegalStateException("There is no second hop");
        }
        return route.get(1);
    }

    public int getLastHop() {
        if (route.isEmpty()) {
            throw new IllegalStateException("There is no last hop");
        }
        return route.get(route.size() - 1);
    }

    /**
     * Gives a copy, with the first route taken off. This is what you would send off to the node after this.
     * @return A route with the first address in it removed.
     */
    public Route removeFirstHop() {
        if (route.isEmpty()) {
            throw new IllegalStateException("There is no first hop");
        }
        // The subList view shares the parent list, which is never changed. A one-hop route yields
        // an empty route, which getFirstHop then rejects.
        return new Route(route.subList(1, route.size()));
    }

    public Route removeLastHop() {
        if (route.isEmpty()) {
            throw new IllegalStateException("There is no last hop");
        }
        return new Route(route.subList(0, route.size() - 1));
    }

    /**
     * Reverses the route..enjoy playing pingpong.
     * @return A new Route with the hops in reverse order.
     */
    public Route reverse() {
        ArrayList<Integer> ints = new ArrayList<Integer>(route);
        Collections.reverse(ints);
        return new Route(ints);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Route route1 = (Route) o;

        return route.equals(route1.route);
    }

    @Override
    public int hashCode() {
        return route.hashCode();
    }

    @Override
    public String toString() {
        return "Route " + route;
    }

    /**
     * Returns the total number of bytes in this route, i.e., you could use this to see how much data would be
     * needed on the frame.
     *
     * @return The size in number of bytes of this route structure.
     */
    public int getSize() {
        // 1 byte plus 4 per address; for example, 3 hops give 13 bytes.
        return 1 + numHops() * 4;
    }
}
