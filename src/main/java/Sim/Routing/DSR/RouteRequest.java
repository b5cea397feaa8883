package Sim.Routing.DSR;

import org.tordadex.Util.CheckUtils;

/**
 * Represents a packet to a particular node. Each node that forwards the request adds their name to the route
 * recorded taking this packet, and forwards the packet onward. When the packet gets to the target, a route reply
 * is sent to the originator that contains the route that the packet went through.
 */
public class RouteRequest extends FloodingHeader {
    /**
     * The path taken so far by this route request, not including the target node.
     * The first node in the route is the originating node. This is an unmodifiable field.
     */
    private final Route pathTaken;

    /**
     * The target node. This is an unmodifiable field.
     */
    private final int target;

    /**
     * Unique ID of this request. This is an unmodifiable field.
     */
    private final PacketId id;

    /**
     * Route error sent along with this request, or null.
     */
    private final RouteError error;

    /**
     * Creates an object from the given parameters.
     * @param id Unique ID of the packet, must not be null.
     * @param hopsRemaining Number of hops remaining to expend on this packet; at least 1.
     * @param origin Originating node.
     * @param target Target node of the request.
     * @param error Extra data to send with this route request
     */
    public RouteRequest(PacketId id, int hopsRemaining, int origin, int target, RouteError error) {
        // The superclass accepts zero, but an originated request must start with at least one hop.
        super(hopsRemaining);
        CheckUtils.checkNull(id, "id");

        if (hopsRemaining <= 0) {
            throw new IllegalArgumentException("Parameter hopsRemaining to RouteRequest.RouteRequest must be positive, but " + hopsRemaining + " was given.");
        }
        if (origin == target) {
            throw new IllegalArgumentException("Cannot have route request for self");
        }
        // The path starts with only the origin, and each receiving node appends itself through
        // makeRepeat.
        this.pathTaken = new Route(origin);
        this.target = target;
        this.id = id;
        this.error = error;
    }

    public RouteRequest(PacketId id, int hopsRemaining, int origin, int target) {
        this(id, hopsRemaining, origin, target, null);
    }

    /**
     * Constructor internal or for subclasses to route requests
     * @param id Unique ID of the packet.
     * @param hopsRemaining Number of hops remaining to expend on this packet; 0 or greater.
     * @param pathTaken Path taken so far, not including target; usually 1 value but possibly more for forwarded packets
     * @param target Target address of the request.
     * @param error Extra data to send with this route request
     */
    public RouteRequest(PacketId id, int hopsRemaining, Route pathTaken, int target, RouteError error) {
        // Nothing is checked here, so repeats may carry zero hops remaining.
        super(hopsRemaining);
        this.pathTaken = pathTaken;
        this.target = target;
        this.id = id;
        this.error = error;
    }

    /**
     * Originating node.
     * @return The originating node.
     */
    public int getOriginator() {
        // Read from the ID rather than from the path's first address.
        return id.getOriginator();
    }

    /**
     * The ID of this packet
     * @return The ID of this packet, unique.
     */
    public PacketId getId() {
        return id;
    }

    /**
     * Returns the target node.
     * @return Target node.
     */
    public int getTarget() {
        return target;
    }

    /**
     * Returns whether or not this packet should be forwarded to the given address. This checks that hops
     * remain and that the address is not already in the path.
     * @param address Address of next candidate to route too
     * @return True if the packet should be forwarded to the given address, false if the packet should not be
     * forwarded.
     */
    public boolean shouldRepeat(int address) {
        return getHopsRemaining() > 0 && !pathTaken.containsAddress(address);
    }

    /**
     * Creates a repeat of this object, where address is added to the path and one hop is used up. You should use
     * the shouldRepeat(int) method to see whether the repeat is expected.
     * @param address The address to append to the repeat.
     * @return A repeat of this object.
     */
    public RouteRequest makeRepeat(int address) {
        //pass constructor self the new address as the path
        return new RouteRequest(id, getHopsRemaining() - 1, pathTaken.addHop(address), target, error);
    }

    /**
     * Gets the path taken, reversed, so that it leads back to the originating node, which is the last node in
     * the returned route.
     * @return The reversed path taken.
     */
    public Route getPathToSource() {
        // For example, path 1,4,7 gives 7,4,1, which starts at the last node added.
        return pathTaken.reverse();
    }

    /**
     * Returns the final route taken to the source. You should only use this if the packet has arrived at the
     * target and you are building a reply object.
     * @return The path taken plus the target.
     */
    public Route terminate() {
        return pathTaken.addHop(target);
    }

    public Route getPathTaken() {
        return pathTaken;
    }

    public RouteError getError() {
        return error;
    }

    @Override
    public int getSize() {
        // 1 for hops, the path less 4 bytes, the 8-byte ID, 1 more byte and the error if present.
        // For example, a 2-address path without an error gives 1 + 5 + 8 + 1 = 15.
        return super.getSize() + (pathTaken.getSize() - 4) + id.getSize() + 1 + (error != null ? error.getSize() : 0);
    }

    public String toString() {
        return "RouteRequest (ID " + id + ") to " + target + ", Path: " + pathTaken;
    }
}
