package Sim.Routing.Champ;

import Sim.HardwareFrame;
import Sim.Node;
import Sim.Packet;
import Sim.Simulation;
import Sim.SimulationEvent;

/**
 * A one-shot event that fires NO_ACK_TIMEOUT after a data frame is sent. Any ack for it must reach
 * isAcknowledged before perform runs.
 */
public class AckWaiter implements SimulationEvent {
	// Determines whether an Ack has been received from the appropriate node / 
	// sequence number. On timeout the unresponsive successor is dropped and,
	// if no other next hop remains, a route repair is started.
	private int nextHop;
	private int sequenceNumber;
	private RouteCache routeCache;
	private NormalPacketHeader normalHeader;
	private Packet packet;
	private ChampAlgorithm champ;
	private Node myNode;
	private boolean acknowledged = false;
	
	public AckWaiter(int seqNum, int nextHop, NormalPacketHeader normalHeader, 
			Packet packet, RouteCache routeCache, ChampAlgorithm champ, Node node){
		
		this.nextHop = nextHop;
		this.sequenceNumber = seqNum;
		this.routeCache=routeCache;
		this.packet=packet;
		this.champ=champ;
		this.normalHeader=normalHeader;
		this.myNode=node;
	}

	@Override
	public void perform(Simulation sim, double time) {
		
		if (myNode.getAddress()==2) System.out.println("Ackwaiter");
		
		if (!acknowledged) {
			System.out.println("didn't find ack");
			// The unresponsive next hop is removed first, so the lookup below can only return an
			// alternative successor. The returned distance becomes lastKnownDistance for the
			// repair.
			int originalNodeDistance = routeCache.removeSuccessor(nextHop);
			System.out.println("Mynode" + myNode.getAddress());
			NextHop nh = routeCache.getNextHop(normalHeader.getDestination());
			if(nh!=null){
				HardwareFrame frame = new HardwareFrame(champ.getAddress(),
						nh.getAddressAsInt(), normalHeader, packet);
				
				if(myNode.getAddress()==11){
					
					System.out.println("source " + normalHeader.getSourceAddress());
					System.out.println("destination: " + normalHeader.getDestination());
					System.out.println("Node 11 AckWaiter data.");
				}
			}else if (nh==null){
				
				//no alternative route left, so look for a new one
				champ.routeRepair(packet.getSource(), packet.getDest(), 
						sequenceNumber, 0, originalNodeDistance, packet);
						
			}
			
		}else{ //found ack

			if(myNode.getAddress()==2)System.out.print("found ack\n\n");
			
		}
		
	}
	
	/**
	 * The flag is sticky. It is set only when both the next hop and the sequence number match, but
	 * once set every later call returns true whatever its arguments.
	 */
	public boolean isAcknowledged(int nodeAcking, int seqNum){
		
		if (nextHop==nodeAcking){
			if (sequenceNumber==seqNum){
				acknowledged = true;
			}
		}
		return acknowledged;
	}
	
	
}
