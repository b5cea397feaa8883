package Sim.Routing.DSR;

import Sim.ProtocolFrame;

/**
 * This is a frame that is sent when we found that an edge is inactive, i.e., a node is not giving us data that it
 * promised. We must let neighboring nodes know that the corresponding route ceased to exist.
 */
public class RouteError implements ProtocolFrame {
    /**
     * Start and end of link that doesn't work.
     */
    private final int linkStart, linkEnd;

    /**
     * Names a directed link. Receivers drop routes where linkStart is followed directly by
     * linkEnd, not the reverse.
     */
    public RouteError(int linkStart, int linkEnd) {
        this.linkStart = linkStart;
        this.linkEnd = linkEnd;
    }

    public int getLinkStart() {
        return linkStart;
    }

    public int getLinkEnd() {
        return linkEnd;
    }

    @Override
    public int getSize() {
        // Two 4-byte ints.
        return 8;
    }

    @Override
    public String toString() {
        return "RouteError: " + linkStart + "-" + linkEnd;
    }
}
