package Sim.Routing.DSR;

import Sim.Packet;
import Sim.ProtocolFrame;

/**
 * An item waiting for a route to getDest(). Once the route is known, it is sent as a DataHeader
 * with its extra data and packet.
 */
interface QueueItem {
    /**
     * Gets the dest this item is queued for.
     * @return The destination address.
     */
    int getDest();

    /**
     * After the route is acquired, this returns the Packet that is to be sent with the route. Either this method, or
     * the {@link #getExtraData()} method must return non-null.
     * @return Packet to send, or null to use the header only.
     */
    Packet getPacket();

    /**
     * After the route is acquired, this returns the header to send. If this returns non-null, it is added to the route
     * header.
     * @return Header to send, or null to use the header without the extra data
     */
    ProtocolFrame getExtraData();
}
