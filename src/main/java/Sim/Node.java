package Sim;

import Sim.Routing.RoutingAlgorithm;

import org.tordadex.Util.CheckUtils;

/**
 * This models an acceptor node, which is a node that can send or receive
 * packets.  Conceptually, there also exists routing nodes which do not
 * participate in sending or receiving and this type of node would not
 * have any queues defined and would always be in the forwarding state.
 *
 * Packets are queued to be sent out to either all nodes in range, or
 * in forwarding mode, a specific node on the next "hop".  Frames are
 * sent one after another, so a frame waits for the previous one to finish.
 */
public class Node
{
    private NodeMonitor       monitor      = null;
	private final int              address;
	private final Simulation       sim;
	private final LocationManager  locationManager;
	private final RoutingAlgorithm routingAlg;

	/**
	 * The highest level of transmitting power the node is allowed to
	 * use.
	 */
	private double transmissionRange;

	/**
	 * Total power used in transmitting frames and packets from this Node
	 */
	private double powerUsed = 0;

	/**
	 * First instance where the Simulation is allowed to send a frame.
	 * Simulation time may progress beyond this without any frames being sent.
	 */
	private double nextSendTime = 0;

	/**
	 * Initializes and attaches this node to the simulation.  Also initializes the routing algorithm.
     */
	public Node(int address,
				Simulation sim,
				LocationManager locationManager,
				RoutingAlgorithm routingAlg,
				double transmissionRange,
                NodeMonitor monitor)
    {
		// Routing algorithm, location source and simulation are required. The monitor may be null,
		// and every monitor update checks for it.
		CheckUtils.checkNull(sim, "sim");
		CheckUtils.checkNull(locationManager, "locationManager");
		CheckUtils.checkNull(routingAlg, "routingAlg");
		if (transmissionRange < 0) {
			throw new IllegalArgumentException("Parameter transmissionRange to Node.Node must be positive or " +
					"zero, but " + transmissionRange + " was given.");
		}

		this.address = address;
		this.sim = sim;
		this.locationManager = locationManager;
		this.routingAlg = routingAlg;
		this.transmissionRange = transmissionRange;
		// attached runs before the monitor field is set.
		routingAlg.attached(this);

        if (monitor != null)
        {
            this.monitor = monitor;
            // The start position is the location at time 0, not the current simulation time.
            this.monitor.setStartPosition(locationManager.getLocation(0));
        }
	}

	public Location getLocation()
    {
		return locationManager.getLocation(sim.getTime());
	}

	public int getAddress()
    {
		return address;
	}

	/**
	 * Gets the current transmission range, in coordinate System unit.
	 * @return See above.
	 */
	public double getTransmissionRange()
    {
		return transmissionRange;
	}

	/**
	 * Gets the total power used in transmitting by this Node.
	 * @return See above.
	 */
	public double getPowerUsed()
    {
		return powerUsed;
	}

    /**
     * Handles a frame that reached this node.
     *
     * @param frame The frame received.
     */
    public void receiveFrame(HardwareFrame frame)
    {
    	CheckUtils.checkNull(frame, "frame");

    	//If we sent the frame, we have the option to loopback the frame.
    	//this allows routing algorithms which actually want to see their own transmissions.
    	if (frame.getSource() == address)
		{
			routingAlg.loopback(frame);
		}
    	else
		{
			//Frames addressed to this node or broadcast are received, all others overheard.
			if (frame.isBroadcast() || frame.getDest() == address)
			{
				Packet p = frame.getUserData();
				// Only the packet's own destination ends it. A frame addressed to this node that
				// carries another node's packet is handed on to be forwarded.
				if (p != null && p.getDest() == address)
				{
					//The packet terminates at this node.
					if (monitor != null) //monitor one frame received and one packet terminated
					{
						monitor.incFramesReceived();
						monitor.incPacketsTerminated();
					}
					//report hop and arrival for packet
					p.reportHop(this.getLocation().getDistance(sim.getWorld().getNode(frame.getSource()).getLocation()));
					p.reportArrival(sim.getTime());
					// The routing algorithm hears terminated frames only after the packet's
					// arrival has been reported.
					routingAlg.terminated(frame);
				}
				else
				{
					//The frame is for us but the packet is not; let the routing
					//algorithm decide what to do with it.
					routingAlg.arrived(frame);

					//Monitor packet arrival and frame received
					if (monitor != null) { monitor.incFramesReceived(); monitor.incPacketsArrived();}
					// A frame addressed here may carry no payload, and then no hop is recorded.
					if (p != null)
					{
						Location location = sim.getWorld().getNode(frame.getSource()).getLocation();
						p.reportHop(location.getDistance(this.getLocation()));
					}
				}
			}
			else
			{
				// Frames meant for other nodes are only overheard; they are never counted as
				// frames received.
				routingAlg.overheard(frame);
				//monitor packet overheard
				if (monitor != null) {monitor.incPacketsOverheard();}
			}
		}
    }

    /**
	 * Queues a new packet for the routing algorithim to deliver.
	 *
	 * @param destination The destination node
	 * @param packet The packet to deliver
	 */
	public void sendNewPacket(Node destination, Packet packet)
    {
		CheckUtils.checkNull(destination, "destination");
		CheckUtils.checkNull(packet, "packet");
		// The packet's source and destination must match this node and the given node; otherwise
		// nothing is reported or queued.
		if (address != packet.getSource()) {
			throw new IllegalArgumentException("Packet's source does not match this object");
		}
		if (destination.getAddress() != packet.getDest()) {
			throw new IllegalArgumentException("Packet's dest does not match destination node");
		}

		// The send is reported before the routing algorithm gets the packet, so the watcher knows
		// its start time before any arrival can be reported.
		packet.reportSent(sim.getTime());
		routingAlg.newPacket(destination, packet);
        //add sent packet to monitor
		if (monitor != null) //monitor packet creation
		{
			monitor.incPacketsSent();
			monitor.addPacketsOriginated(packet);
		}
	}

    /**
    * Queues a new packet for the routing algorithm to deliver.
    *
    * @param packet The packet to deliver
    */
    public void sendNewPacket(Packet packet)
    {
        // Looked up by the packet's destination address; an unknown address is rejected here.
        Node destination = sim.getWorld().getNode(packet.getDest());
        if(destination == null){
            throw new IllegalArgumentException("Packet's destination address does not exist");
        }
		//the monitor is updated by sendNewPacket(Node, Packet)
		sendNewPacket(destination, packet);
    }

    /**
	 * Queues a frame to be sent.
	 *
	 * @param frame The frame to send.
	 */
	public void sendFrame(HardwareFrame frame)
    {
		CheckUtils.checkNull(frame, "frame");
		if (frame.getSource() != address) {
			throw new IllegalArgumentException("HardwareFrame does not originate from this Node");
		}
		if (frame.getDest() == address) {
			throw new IllegalArgumentException("Cannot send a loopback frame");
		}

		// E.g. a 128-byte frame is 1024 bits; at a transfer rate of 1024 it takes 1.0 time unit.
		double transmissionTime = frame.getSizeInBits() / sim.getParams().getTransferRate();

		//See if we have a frame currently being transferred.  If so, then this
		//time we wait for that frame to finish plus the old time.
		nextSendTime = Math.max(nextSendTime, sim.getTime());

		// The frame reaches the world when its transmission ends, not when it starts. Each frame
		// after it is pushed back by this frame's duration.
		sim.scheduleEvent(nextSendTime + transmissionTime, new WorldSendEvent(frame));
		nextSendTime += transmissionTime;

        if (monitor != null) //monitor frame and time
        {
        	monitor.frameSent(frame);
            monitor.addToTotalSendTime(transmissionTime);
        }
	}

	@Override
	public String toString()
    {
		return "Node " + address + " at " + getLocation();
	}

	private class WorldSendEvent implements SimulationEvent
    {
		private final HardwareFrame frame;

		public WorldSendEvent(HardwareFrame frame)
        {
			this.frame = frame;
		}

		public void perform(Simulation sim, double time)
        {
			// Position and range are read when this event runs, which is the end of transmission,
			// not when the frame was queued.
			sim.getWorld().sendFrame(frame, getLocation(), transmissionRange);
		}
	}
}
