/*
 * Floods each new packet by broadcast: every node rebroadcasts a frame the first time it sees its
 * id, with a hop budget shrinking per relay. Ids are remembered for three time units so repeated
 * copies are dropped.
 */
package Sim.Routing;

import Sim.HardwareFrame;
import Sim.Node;
import Sim.Packet;
import Sim.ProtocolFrame;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the Flooding paradigm for routing.
 *
 */
public class FloodingRoutingAlgorithm extends AbstractRoutingAlgorithm {

    /**
     * Keyed by PacketId object identity; the value is the simulation time at which the entry
     * expires.
     */
    private Map<PacketId, Double> seen = new IdentityHashMap<PacketId, Double>();

    private static final Double EXPIRE_TIME = 3d;

    @Override
    public void newPacket(Node vessel, Packet packet) {
        PacketId id = new PacketId();
        HardwareFrame frame = new HardwareFrame(myNode.getAddress(), HardwareFrame.BROADCAST, new Header(10, id), packet);
        seen.put(id, getTime() + EXPIRE_TIME);
        myNode.sendFrame(frame);
    }

    @Override
    public void arrived(HardwareFrame frame) {
        // Purges stale ids before the lookup; an entry expiring exactly now survives, since
        // removal uses a strict less-than.
        doExpires(getTime());
        Header h = (Header)frame.getProtocolData();
        if (!seen.containsKey(h.id)) {
            seen.put(h.id, getTime() + EXPIRE_TIME);
            // Origin sends 10 hops; each relay sends one fewer, so a node receiving 0 records the
            // id but stops relaying.
            h = h.decrement();
            if (h != null) {
                HardwareFrame frame2 = new HardwareFrame(myNode.getAddress(), HardwareFrame.BROADCAST, h,
                    frame.getUserData());
                myNode.sendFrame(frame2);
            }
        }
    }

    private void doExpires(double now) {
        for (Iterator<Map.Entry<PacketId, Double>> it = seen.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() < now)
                it.remove();
        }
    }

    private static class PacketId {
    }


    private static class Header implements ProtocolFrame {
        private final int hopsRemaining;
        public final PacketId id;
        public Header(int hopsRemaining, PacketId id) {
            this.hopsRemaining = hopsRemaining;
            this.id = id;
        }

        public Header decrement() {
            if (hopsRemaining > 0)
                return new Header(hopsRemaining - 1, id);
            else
                return null;
        }

        @Override
        public int getSize() {
            return 5;
        }
    }
}
