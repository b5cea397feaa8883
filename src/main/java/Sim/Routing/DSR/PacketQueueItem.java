/*
 * Holds a user packet while it waits for a route. The destination is read from the packet itself,
 * and the item never carries extra data.
 */
package Sim.Routing.DSR;

import Sim.Packet;
import Sim.ProtocolFrame;

import org.tordadex.Util.CheckUtils;

class PacketQueueItem implements QueueItem {
    private final Packet packet;

    public PacketQueueItem(Packet packet) {
        CheckUtils.checkNull(packet, "packet");
        this.packet = packet;
    }

    @Override
    public int getDest() {
        return packet.getDest();
    }

    @Override
    public Packet getPacket() {
        return packet;
    }

    @Override
    public ProtocolFrame getExtraData() {
        // Always null, so the released header adds no route reply or error.
        return null;
    }

    @Override
    public String toString() {
        return "Queued " + packet;
    }
}
