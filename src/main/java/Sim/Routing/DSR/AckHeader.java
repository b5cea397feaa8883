package Sim.Routing.DSR;

import Sim.ProtocolFrame;

/**
 * A header that can be added by a DSR routing algorithm which indicates the packet ID that is being ACK'd.
 */
public class AckHeader implements ProtocolFrame {
    private final PacketId id;

    public AckHeader(PacketId id) {
        this.id = id;
    }

    public PacketId getId() {
        return id;
    }

    /**
     * The size is that of the acknowledged ID alone; this header carries nothing else.
     */
    @Override
    public int getSize() {
        return id.getSize();
    }
}
