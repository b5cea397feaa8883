package Sim.Routing.DSR;

import Sim.ProtocolFrame;

/**
 * Defines the base for a header that is flooded, i.e., we have a habit of sending it to all other nodes around
 * us.
 */
public abstract class FloodingHeader implements ProtocolFrame {
    /**
     * Number of hops this header can propagate. A hop is allotted per routing node.
     */
    private final int hopsRemaining;

    /**
     * Creates a flooding header
     * @param hopsRemaining Number of hops remaining at this point, must be 0 or greater.
     */
    public FloodingHeader(int hopsRemaining) {
        // Zero is allowed so that a request which spent its last hop can still be built and
        // delivered to its target.
        if (hopsRemaining < 0) {
            throw new IllegalArgumentException("Parameter hopsRemaining to FloodingHeader.FloodingHeader must be positive or zero, but " + hopsRemaining + " was given.");
        }
        this.hopsRemaining = hopsRemaining;
    }

    public int getHopsRemaining() {
        return hopsRemaining;
    }

    @Override
    public int getSize() {
        // One unit for the hop counter.
        return 1;
    }
}
