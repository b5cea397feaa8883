package Sim.Routing.DSR;

import Sim.ProtocolFrame;

/**
 * Represents a header that is added as a reply to a route request.
 */
public class RouteReply implements ProtocolFrame {
    /**
     * Route that is a reply.
     */
    private final Route route;

    /**
     * Carries the full discovered route, with the origin first and the target last.
     */
    public RouteReply(Route route) {
        this.route = route;
    }

    public Route getRouteReply() {
        return route;
    }

    @Override
    public int getSize() {
        return route.getSize();
    }

    @Override
    public String toString() {
        return route.toString();
    }
}
