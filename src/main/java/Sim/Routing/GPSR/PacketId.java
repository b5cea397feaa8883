package Sim.Routing.GPSR;

/**
 * Uniquely identifies packets for GPSR.  Currently it just probes memory addresses.
 * 
 *
 */
public class PacketId {
}
