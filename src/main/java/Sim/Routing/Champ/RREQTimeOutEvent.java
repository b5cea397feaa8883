/*
 * Runs when a route request's waiting time ends. It looks up a next hop for the waiting packet's
 * destination and, when the event is not marked original and the request's status is still false,
 * sends the prepared error frame.
 */
package Sim.Routing.Champ;

import Sim.HardwareFrame;
import Sim.Node;
import Sim.Packet;
import Sim.Simulation;
import Sim.SimulationEvent;

public class RREQTimeOutEvent implements SimulationEvent{
	private HardwareFrame packetToSend;
	private boolean original;
	private RouteRequested route;
	private final double ROUTE_REQUEST_TIME = 1;
	private Node myNode;
	private HardwareFrame rreq;
	private HardwareFrame error;
	private RouteCache routeCache;
	
	public RREQTimeOutEvent (HardwareFrame rreq, HardwareFrame packetToSend, HardwareFrame error , boolean original, RouteRequested route, RouteCache routeCache,  Node myNode){
		this.original = original;
		this.rreq = rreq;
		this.packetToSend = packetToSend;
		this.route = route;
		this.myNode = myNode;
		this.error = error;
		this.routeCache = routeCache;
	}
	
	@Override
	public void perform(Simulation simulation, double time) {
		Packet payload = packetToSend.getUserData();
		// The returned hop is discarded, but when one exists the lookup still raises its use count
		// and changes its age.
		routeCache.getNextHop(payload.getDest());
		
		if((original == false)&&(route.isRequestStatus() == false)){
			if(myNode.getAddress() == 11)
			System.out.println("Node 11 RREQTimeoute error?.");
			myNode.sendFrame(error);
		}
		
	}
	public boolean isOriginal() {
		return original;
	}
	public void setOriginal(boolean original) {
		this.original = original;
	}

}
