package Sim.Routing.DSR;

import Sim.ProtocolFrame;

/**
 * Represents a DSR header that is used for routing normal (non-route discovery) data.
 */
public class DataHeader implements ProtocolFrame {
    /**
     * Route of this data. Note that the route is possibly already partially taken for this reply. If the route has
     * a single hop, the current node is the destination node. This is an unmodifiable field.
     */
    private final Route route;

    /**
     * The ID of this packet. This is an unmodifiable field.
     */
    private final PacketId id;

    /**
     * Extra DSR data (route reply or route error), or null.
     */
    private final ProtocolFrame extraData;

    /**
     * Creates an object given the route (that is already partially taken, this must be sent by each forwarding node).
     * @param route Route to use, must not be null.
     * @param id ID of packet, must not be null.
     */
    public DataHeader(Route route, PacketId id) {
        this.route = route;
        this.id = id;
        this.extraData = null;
    }

    public DataHeader(Route route, PacketId id, ProtocolFrame extraData) {
        this.route = route;
        this.id = id;
        this.extraData = extraData;
    }

    public Route getRouteRemaining() {
        return route;
    }

    public PacketId getId() {
        return id;
    }

    public ProtocolFrame getExtraData() {
        return extraData;
    }

    /**
     * A one-hop route means the current node is the final receiver.
     */
    public boolean isSingleHop() {
        return route.numHops() == 1;
    }

    public int getNextAddress() {
        return route.getFirstHop();
    }

    /**
     * -1 when there is no hop after the next one.
     */
    public int getSecondAddress() {
        return isSingleHop() ? -1 : route.getSecondHop();
    }

    /**
     * Gives a copy, with the first route taken off. This is what you would send off to the node after this.
     * @return A route with the first address in it removed.
     */
    public DataHeader makeForward() {
        // The same ID object is kept, so ACKs for the forwarded copy match the sender's entry.
        return new DataHeader(route.removeFirstHop(), id, extraData);
    }

    @Override
    public int getSize() {
        // For example, a 3-hop route with a RouteError gives 13 + 8 + 8 = 29.
        return route.getSize() + id.getSize() + (extraData == null ? 0 : extraData.getSize());
    }

    @Override
    public String toString() {
        return "DataHeader " + route;
    }
}
