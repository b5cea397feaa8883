package Sim.Routing.GPSR;

import Sim.HardwareFrame;
import Sim.Node;
import Sim.Routing.GPSR.Header.Broadcast;
import Sim.Simulation;
import Sim.SimulationEvent;

/**
 * A simulation event that transmits location updates.
 * 
 *
 */
public class BroadcastEvent implements SimulationEvent {
	/// The node to broadcast updates as.
	private Node myNode;

	/**
	 * Creates a new BroadcastEvent for the given node.
	 * 
	 * @param n The node to broadcast updates as.
	 */
	public BroadcastEvent(Node n) {
		myNode = n;
	}

	/* (non-Javadoc)
	 * @see Sim.SimulationEvent#perform(Sim.Simulation, double)
	 */
	@Override
	public void perform(Simulation sim, double t) {
		// setup a broadcast frame
		PacketId pid = new PacketId();
		// Each run uses a fresh PacketId, so receivers do not discard later beacons as repeats. It
		// also reads the node's current location. The event reschedules itself 1.0 later, so
		// beacons never stop.
		HardwareFrame banner = new HardwareFrame(myNode.getAddress(), 
											HardwareFrame.BROADCAST,
											new Broadcast(pid, myNode.getAddress(), myNode.getLocation()), 
											null);
		// send the header
		myNode.sendFrame(banner);		
		// reschedule ourselves to run again
		sim.scheduleEvent(t + 1.0, this);
	}

}
