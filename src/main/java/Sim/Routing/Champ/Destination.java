/*
 * Holds one route-cache entry: a destination address, its distance, a cap on the number of paths,
 * and a list of next-hop successors from which the least-used one is picked.
 */
package Sim.Routing.Champ;

import java.util.LinkedList;

public class Destination {
	private int distanceToDestination;
	private Integer destination = null;
	private LinkedList<NextHop> successors;
	private int numberPaths; 
	
		
		/**
		 * Scans every successor and keeps the one with the smallest use count; the strict
		 * greater-than keeps the earliest on ties, e.g. counts 3,1,1 pick the second entry.
		 * Returns null when the list is null or empty.
		 */
		public NextHop getLeastUsedNextHop(){
			Integer leastUsedCount = null;
			NextHop next = null;
			if(successors != null){
			for(int i=0; i<successors.size(); i++){
				if((leastUsedCount == null)||(leastUsedCount.intValue() > successors.get(i).getUsedCount())){
					 leastUsedCount = successors.get(i).getUsedCount();
					 next = successors.get(i);
				}
			}
			}
			return next;
		}

	/**
	 * Destination Structure constructor
	 * 
	 * @param numberPaths 	Number of paths
	 * @param destination 	Destination address
	 * @param distance 		Distance from the destination
	 */
	public Destination(int numberPaths, int destination, int distance){
		setDestination(destination);
		setNumberPaths(numberPaths);
		setDistanceToDestination(distance);
		
	}
	
	
	public Integer getDestination() {
		return destination;
	}
	public void setDestination(int destination) {
		this.destination = destination;
	}
	public int getDistanceToDestination() {
		return distanceToDestination;
	}
	public void setDistanceToDestination(int distanceToDestination) {
		this.distanceToDestination = distanceToDestination;
	}
	/**
	 * Returns the live list, so RouteCache adds, sets and removes successors on it directly.
	 */
	public LinkedList<NextHop> getSuccessors() {
		return successors;
	}
	
	public int getNumberPaths() {
		return numberPaths;
	}


	public void setNumberPaths(int numberPaths) {
		this.numberPaths = numberPaths;
	}
	public void setDestination(Integer destination) {
		this.destination = destination;
	}
	public void setSuccessors(LinkedList<NextHop> successors) {
		this.successors = successors;
	}
	
	
}
