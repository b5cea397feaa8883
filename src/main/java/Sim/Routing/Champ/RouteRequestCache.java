/*
 * Remembers route requests already seen, keyed by source, destination and sequence number, with a
 * minimum forward count, previous hops and a status per request. Lookups scan the list; addRoute
 * makes no duplicate check, so with duplicates getRoute returns the first match,
 * getRouteMinForwardCount the last, and updateForwardCount and addPreviousHopToRoute change all of
 * them.
 */
package Sim.Routing.Champ;

import java.util.LinkedList;

/**
 * @Overview
 * 		Class is used to create a Route request Cache for the 
 * routing protocol.
 */

public class RouteRequestCache {
	private LinkedList<RouteRequested> routes;
	int numPaths;

	public RouteRequestCache(int numPaths)
	{
		routes = new LinkedList<>();
		this.numPaths = numPaths;
	}
	
	/**
	 * Expects a matching request; getRoute returns null otherwise and this call throws
	 * NullPointerException.
	 */
	public void setRouteStatus(int source, int destination, int sequenceNumber, boolean status){
		getRoute(source, destination, sequenceNumber).setRequestStatus(status);
	}
	
	/**
	 * Discards the recorded hops and keeps only previousHop, with the same precondition as
	 * setRouteStatus.
	 */
	public void replacePreviousHops(int source, int destination,int sequenceNumber, int previousHop){
		RouteRequested route = getRoute(source, destination, sequenceNumber);
		LinkedList<Integer> previousHops = new LinkedList<>();
		previousHops.add(previousHop);
		route.setPreviousHops(previousHops);
	}
	/**
	 * Returns -1 when no request matches.
	 */
	public int getRouteMinForwardCount(int source, int destination, int sequenceNumber){
		int minForwardCount = -1;
		for(int i =0; i < routes.size(); i++){
			if(routes.get(i).getDestination() == destination &&
			   routes.get(i).getSource() == source &&
			   routes.get(i).getSequenceNumber() == sequenceNumber){
				minForwardCount = routes.get(i).getMinForwardCount();
			}
		}
		return minForwardCount ;
	}
	
	public void updateForwardCount(int source, int destination, int sequenceNumber, int minForwardCount){
		for(int i =0; i < routes.size(); i++){
			if(routes.get(i).getDestination() == destination &&
			   routes.get(i).getSource() == source &&
			   routes.get(i).getSequenceNumber() == sequenceNumber){
				routes.get(i).setMinForwardCount(minForwardCount);
			}
		}
		
	}
	
	/**
	 * Adds previousHop only if absent, changing the stored list in place.
	 */
	public void addPreviousHopToRoute(int source, int destination, int sequenceNumber, int previousHop){
		for(int i =0; i < routes.size(); i++){
			if(routes.get(i).getDestination() == destination &&
			   routes.get(i).getSource() == source &&
			   routes.get(i).getSequenceNumber() == sequenceNumber){
				LinkedList<Integer> previousHops = routes.get(i).getPreviousHops();
				if(!previousHops.contains(previousHop)){
				previousHops.add(Integer.valueOf(previousHop));
				routes.get(i).setPreviousHops(previousHops);}
			}
		}
	}
	
	public RouteRequested getRoute(int source, int destination, int sequenceNumber){
		RouteRequested route = null;
		if(routes != null){
		for(int i=0; i<routes.size(); i++){
			if(routes.get(i).getSource() == source &&
			   routes.get(i).getDestination() == destination &&
			   routes.get(i).getSequenceNumber() == sequenceNumber) {
					route = routes.get(i);
					i =routes.size();
			}   
		}
		}
		return route;
	}
	
	/**
	 * Arguments come in a different order from the RouteRequested constructor, destination first
	 * and source last.
	 */
	public void addRoute(int destination, int minForwardCount, 
			LinkedList<Integer> previousHops, boolean requestStatus, int sequenceNumber, int source){
		if(routes == null){
			routes = new LinkedList<>();
		}
		routes.add(new RouteRequested(source, destination, sequenceNumber, minForwardCount, previousHops, requestStatus));
	}
	
	public LinkedList<RouteRequested> getRoutes() {
		return routes;
	}
	public void setRoutes(LinkedList<RouteRequested> routes) {
		this.routes = routes;
	}
}
