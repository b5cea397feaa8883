package Sim.Routing.GPSR;

import Sim.HardwareFrame;
import Sim.Line;
import Sim.Location;
import Sim.Node;
import Sim.Packet;
import Sim.Routing.AbstractRoutingAlgorithm;
import Sim.Routing.GPSR.Header.Base;
import Sim.Routing.GPSR.Header.Broadcast;
import Sim.Routing.GPSR.Header.Standard;
import Sim.Simulation;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * A routing algorithm that supports GPSR.
 *
 */
public class Algorithm extends AbstractRoutingAlgorithm {
	/**
	 * Maps a packet ID to its expiration time, so we don't repeat forward the same
	 * packet twice on a node.
	 */
	private Map<PacketId, Double> seen = new IdentityHashMap<PacketId, Double>();
	
	/**
	 * Stores our neighboring node's locations.
	 */
	private Map<Integer, ExpiringLocation> neighbors = new HashMap<Integer, ExpiringLocation>();
	
	/// The time until entries are purged from the transmission cache
	private static final Double EXPIRE_TIME = 1000.0;
	
	/// Flag for greedy mode in standard frames
	private static final int MODE_GREEDY = 0;
	
	/// Flag for perimeter mode in standard frames
	private static final int MODE_PERIMETER = 1;
	
	/* (non-Javadoc)
	 * @see Sim.Routing.RoutingAlgorithm#setSimulation(Sim.Simulation)
	 */
	@Override
	public void setSimulation(Simulation simulation) {
		super.setSimulation(simulation);
		 
		// Offsets each node's first location broadcast by a tenth of its address. For example,
		// address 7 first broadcasts 0.7 after the current time. BroadcastEvent then repeats it
		// every 1.0.
		simulation.scheduleEvent(getTime() + (myNode.getAddress()*0.1), new BroadcastEvent(myNode));
	}

	/* (non-Javadoc)
	 * @see Sim.Routing.RoutingAlgorithm#newPacket(Sim.Node, Sim.Packet)
	 */
	@Override
	public void newPacket(Node src, Packet newPacket) {
		// PacketId has no equals or hashCode and seen is an IdentityHashMap, so this object
		// instance is the packet's identity on every node it reaches.
		PacketId pid = new PacketId();
		int nextAddr;
		HardwareFrame sendFrame;
		// With no known neighbors the packet is dropped without notice. The address and location
		// of src serve as the routing target.
		if (neighbors.size() != 0) {
			nextAddr = getGreedyNode(myNode.getAddress(), 
					myNode.getLocation(), 
					src.getAddress(), 
					src.getLocation());
			// Greedy returned this node, so no neighbor is strictly closer to the target.
			// Perimeter mode starts here, with this node recorded as the start point.
			if (nextAddr == myNode.getAddress()) {
				nextAddr = getPerimeterNode(myNode.getAddress(), myNode.getLocation(), src.getLocation());
				sendFrame = new HardwareFrame(myNode.getAddress(), nextAddr, 
										new Standard(pid, 
												MODE_PERIMETER,
												myNode.getAddress(),
												myNode.getLocation(),
												src.getLocation(),
												myNode.getLocation()), 
										newPacket);
			} else {
				sendFrame = new HardwareFrame(myNode.getAddress(), nextAddr, 
						new Standard(pid,
								MODE_GREEDY,
								myNode.getAddress(),
								myNode.getLocation(),
								src.getLocation()), 
						newPacket);
			}
			// Perimeter search can also return this node. Then nothing is sent and the id is not
			// recorded.
			if (nextAddr != myNode.getAddress()) {
				seen.put(pid, getTime() + EXPIRE_TIME);
				myNode.sendFrame(sendFrame); // have to manually add pid to seen queue
			}
		}
	}

	/* (non-Javadoc)
	 * @see Sim.Routing.RoutingAlgorithm#arrived(Sim.HardwareFrame)
	 */
	@Override
	public void arrived(HardwareFrame frame) {
		// Stale ids are purged first so an expired entry cannot suppress this frame.
		doExpires(getTime());
		HardwareFrame sframe = null;

		if (frame.isBroadcast()) {
			Broadcast p = (Broadcast)frame.getProtocolData();
			// Beacons only refresh the neighbor table; they are never re-sent.
			if (!seen.containsKey(p.id)) {
				seen.put(p.id, getTime() + EXPIRE_TIME);
				addOrUpdateNeighbor(p, getTime());
			}

		} else {
			Standard p = (Standard)frame.getProtocolData();
			Packet pk = frame.getUserData();
			// A repeat of an id already seen is ignored entirely, including its neighbor
			// information.
			if (!seen.containsKey(p.id)) {
				seen.put(p.id, getTime() + EXPIRE_TIME);
				addOrUpdateNeighbor(p, getTime());
				int nextAddr = getGreedyNode(myNode.getAddress(),
						myNode.getLocation(),
						pk.getDest(),			
						p.getFinalLocation());
				// A greedy failure here restarts perimeter mode with this node as the new start
				// point, even if the frame was already in perimeter mode.
				if (nextAddr == myNode.getAddress()) {
					nextAddr = getPerimeterNode(myNode.getAddress(), myNode.getLocation(), p.getFromLocation());
					sframe = new HardwareFrame(myNode.getAddress(), nextAddr,
							new Standard(p.id,
									MODE_PERIMETER,
									myNode.getAddress(),
									myNode.getLocation(),
									p.getFinalLocation(),
									myNode.getLocation()),
							frame.getUserData());
				} else {
					// getPerimeterStarted is null for greedy frames, and the mode test
					// short-circuits before it is used. Perimeter mode continues, keeping the
					// original start, while this node is farther from the target than that start.
					// At equal or smaller distance the frame returns to greedy.
					if (p.getMode() == MODE_PERIMETER
							&& myNode.getLocation().getDistance(p.getFinalLocation()) 
							> p.getPerimeterStarted().getDistance(p.getFinalLocation())) {
						nextAddr = getPerimeterNode(myNode.getAddress(), myNode.getLocation(), p.getFromLocation());
						sframe = new HardwareFrame(myNode.getAddress(), nextAddr, 
								new Standard(p.id, 
										MODE_PERIMETER, 
										myNode.getAddress(), 
										myNode.getLocation(), 
										p.getFinalLocation(), 
										p.getPerimeterStarted()), 
								frame.getUserData());
					} else {
						if (p.getMode() == MODE_PERIMETER)  {
							
						}
						sframe = new HardwareFrame(myNode.getAddress(), nextAddr, 
								new Standard(p.id, MODE_GREEDY, 
										myNode.getAddress(), myNode.getLocation(), p.getFinalLocation()), 
								frame.getUserData());
					}					
				}
				// With no forward target the frame ends here silently.
				if (nextAddr != myNode.getAddress())
					myNode.sendFrame(sframe);
			}
		}
	}
	
	/**
	 * Clears stale data from this node.
	 * @param time Current simulation time.
	 */
	private void doExpires(double time) {
		// Entries expire strictly after their time, so one stored as t + 1000 survives a call at
		// exactly t + 1000. The neighbor table is not purged here.
		Iterator<Entry<PacketId, Double>> i = seen.entrySet().iterator();
		while (i.hasNext()) {
			if (i.next().getValue() < time) {
				i.remove();				
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see Sim.Routing.RoutingAlgorithm#overheard(Sim.HardwareFrame)
	 */
	@Override
	public void overheard(HardwareFrame frame) {
		// Assumes overheard frames carry a Standard header; any other header type throws
		// ClassCastException.
		addOrUpdateNeighbor((Standard)frame.getProtocolData(), getTime());
		
	}
	
	/**
	 * Adds fromLocation and fromAddress to the given node's neighbor map, or updates the existing entry.
	 * 
	 * @param p The frame to add from-field information from.
	 * @param arrTime The time the frame arrived.
	 */
	private void addOrUpdateNeighbor(Base p, double arrTime) {
		// Keyed by sender address, so a later frame from the same sender overwrites its location
		// and time.
		ExpiringLocation neighbor = neighbors.get(p.getFromAddress());
		if (neighbor == null) {
			neighbors.put(p.getFromAddress(), new ExpiringLocation(arrTime, p.getFromLocation()));
		} else {
			neighbor.setLoc(p.getFromLocation(), arrTime);
		}
	}

	/* (non-Javadoc)
	 * @see Sim.Routing.RoutingAlgorithm#terminated(Sim.HardwareFrame)
	 */
	@Override
	public void terminated(HardwareFrame frame) {
		// nothing needs to be done
	}
	
	/**
	 * Returns the address of the neighbor closest to destLocation which is closer to it than myNode.
	 * If destAddress is itself a neighbor, it is returned directly. Returns myAddress if no neighbor is closer.
	 * 
	 * @param myAddress
	 * @param myLocation
	 * @param destAddress
	 * @param destLocation
	 * @return
	 */
	private int getGreedyNode(
			final int myAddress, 
			final Location myLocation, 
			final int destAddress,
			final Location destLocation
			) {
		// The search starts from this node's own distance with a strict comparison. Ties therefore
		// keep myAddress, and an empty neighbor table returns myAddress.
		double smallest = myLocation.getDistance(destLocation);
		int min = myAddress;
		
		for (Entry<Integer, ExpiringLocation> e : neighbors.entrySet()) {
			// A neighbor that is the destination wins outright, even if another neighbor lies
			// closer to destLocation.
			if (e.getKey() == destAddress) {
				min = destAddress;
				break;
			}
			double dist = destLocation.getDistance(e.getValue().getLoc());
			if (smallest > dist) {
				smallest = dist;
				min = e.getKey();
			}
		}	
		
		return min;
	}
	
	/**
	 * Gets the perimeter node a frame should be forwarded to.  This should be called after a call to
	 * getGreedyNode fails.
	 * 
	 * @param myAddress
	 * @param myLocation
	 * @param fromLocation
	 * @return
	 */
	private int getPerimeterNode(final int myAddress, 
						final Location myLocation, 
						final Location fromLocation) {
		ExpiringLocation neighbor;
		// Math.cos and Math.sin treat the angle as radians. Returns myAddress when no neighbor
		// remains after skipping those at fromLocation, or when none scores below 360.
		double minAngle = 360, angle;
		int min = myAddress;
		
		for (Entry<Integer, ExpiringLocation> e2 : neighbors.entrySet()) {
			neighbor = e2.getValue();
			// Skips the neighbor the frame came from so it is not chosen as the next hop.
			if (neighbor.getLoc().equals(fromLocation)) {
				continue;
			}
			angle = myLocation.getAngle(fromLocation, neighbor.getLoc());
			double x = (myLocation.getDistance(fromLocation) * Math.cos(angle) + myLocation.getX());
			double y = (myLocation.getDistance(fromLocation) * Math.sin(angle) + myLocation.getY());
			// Projects a point at the sender's distance along the computed angle. A neighbor not
			// on that line has PI added before the comparison.
			Line l = new Line(myLocation, new Location(x, y));
			
			boolean isOnLine = l.isOnLine(neighbor.getLoc());
			if (!isOnLine) {
				angle += Math.PI;
			}
			if (minAngle > angle) {
				min = e2.getKey();
				minAngle = angle;
			}
		}
		
		return min;
	}
}
