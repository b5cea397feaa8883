/*
 * Holds a DSR-internal frame, such as a route error, that waits for a route to a destination with
 * no packet attached. Once a route is cached, the frame travels as the header's extra data.
 */
package Sim.Routing.DSR;

import Sim.Packet;
import Sim.ProtocolFrame;

import org.tordadex.Util.CheckUtils;

class ProtocolFrameQueueItem implements QueueItem {
    private final int dest;
    private final ProtocolFrame pf;

    public ProtocolFrameQueueItem(int dest, ProtocolFrame pf) {
        CheckUtils.checkNull(pf, "pf");
        // A negative dest is rejected here, before the item can enter the queue.
        if (dest < 0) {
            throw new IllegalArgumentException("Parameter dest to ProtocolFrameQueueItem.ProtocolFrameQueueItem must be positive or zero, but " + dest + " was given.");
        }
        this.dest = dest;
        this.pf = pf;
    }

    @Override
    public int getDest() {
        return dest;
    }

    @Override
    public Packet getPacket() {
        // Null means the frame reaches its destination with no user data, which the arrival
        // handling requires for DSR-internal frames.
        return null;
    }

    @Override
    public ProtocolFrame getExtraData() {
        return pf;
    }

    @Override
    public String toString() {
        return "Queued " + pf + " to " + dest;
    }
}
