package Sim.Routing;

import Sim.HardwareFrame;
import Sim.Node;
import Sim.Packet;
import Sim.Simulation;
import Sim.SimulationEvent;

import org.tordadex.Util.CheckUtils;

/**
 * Base class for routing algorithms.  It provides empty implementations for all of the interface's callbacks;
 * subclasses override the ones they need.
 *
 */
public class AbstractRoutingAlgorithm implements RoutingAlgorithm {

	/**
	 * Set only by setSimulation; getTime and scheduleEvent use it, so neither may be called before
	 * the simulation is set.
	 */
	private Simulation sim;

	protected Node myNode;

	@Override
	public void setSimulation(Simulation sim) {
		CheckUtils.checkNull(sim, "sim");
		this.sim = sim;
	}

	@Override
	public void attached(Node myNode) {
		// Subclasses send through myNode, so frames can only be sent after attach.
		this.myNode = myNode;
	}

	@Override
	public void terminated(HardwareFrame frame) {
	}

	@Override
	public void overheard(HardwareFrame frame) {
	}

	@Override
	public void loopback(HardwareFrame frame) {
	}

	@Override
	public void newPacket(Node vessel, Packet packet) {
	}

	protected double getTime() {
		return sim.getTime();
	}

	public void arrived(HardwareFrame frame){
	}

	public void scheduleEvent(double delay, SimulationEvent event) {
		sim.scheduleEvent(delay, event);
	}
}
