/*
 * Decides, when a route repair wait ends, whether a held data packet can go on: if the route cache
 * now has a next hop for its destination the packet is re-wrapped and forwarded, otherwise a route
 * error is sent toward the packet's source.
 */
package Sim.Routing.Champ;

import Sim.HardwareFrame;
import Sim.Packet;
import Sim.Simulation;
import Sim.SimulationEvent;

public class RouteRepairTimeout  implements SimulationEvent{
	private Packet packet;
	private ChampAlgorithm champ;
	private NormalPacketHeader norHeader;
	private int sequenceNumber;
	private boolean replyReceived;
	private RouteCache routes;
	
	public RouteRepairTimeout(int sequenceNumber, NormalPacketHeader norHeader, Packet packet, ChampAlgorithm champ ){
		this.packet = packet;
		this.champ = champ;
		this.norHeader =  norHeader;
		this.sequenceNumber =  sequenceNumber;
		// The cache is read from the algorithm once, when the event is built.
		this.routes = champ.getRouteCache();
	
	}
	
	@Override
	public void perform(Simulation simulation, double time) {
		// A reply to the repair request puts a route to the destination in the route cache.
		replyReceived = routes.getNextHop(packet.getDest()) != null;
		NormalPacketHeader header;
		HardwareFrame frame;
		
		if(replyReceived == true){
		header = new NormalPacketHeader(
				sequenceNumber,
				packet.getSource(),
				champ.getAddress(),
				packet.getDest());	
		frame = new HardwareFrame(0, 0, header, packet);
		champ.forwardDataPacket(header, frame);}
		else {	
				champ.sendRERR(packet.getSource(), packet.getDest(), sequenceNumber, norHeader.getPreviousHopAddress());}

	}
}
