package Sim.Routing.Champ;

import java.util.LinkedList;

/**
 * One route request seen by this node, identified by source, destination and sequenceNumber.
 */
public class RouteRequested {
	private int	source;
	private int destination;
	private int sequenceNumber;
	private int age;	
	private int minForwardCount;
	private LinkedList<Integer> previousHops;
	/**
	 * RREQTimeOutEvent sends its error frame only while this is false. Only setRequestStatus
	 * changes it.
	 */
	private boolean requestStatus = false;
		/**
		 * Null Constructor
		 */
	public RouteRequested(){
	
	}
	/**
	 * Class Constructor
	 * 
	 * @param source 		Source of the RREQ
	 * @param destination	Destination of the RREQ
	 * @param sequenceNumber	Sequence Number of Req
	 * @param minForwardCount	Current Lowest Forward Count 
	 * @param previousHops	Previous Hops
	 * @param requestStatus	Not stored; the request status starts as false
	 */
	public RouteRequested(int source, int destination, int sequenceNumber, 
	 int minForwardCount, LinkedList<Integer> previousHops, boolean requestStatus){
		
		this.source = source;
		this.destination = destination;
		this.sequenceNumber = sequenceNumber;
		this.minForwardCount = minForwardCount;
		// Stored by reference. addPreviousHopToRoute adds to this same list, so the caller's list
		// changes too.
		this.previousHops = previousHops;
	}
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public int getDestination() {
		return destination;
	}
	public void setDestination(int destination) {
		this.destination = destination;
	}
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	public int getMinForwardCount() {
		return minForwardCount;
	}
	public void setMinForwardCount(int minForwardCount) {
		this.minForwardCount = minForwardCount;
	}
	public LinkedList<Integer> getPreviousHops() {
		return previousHops;
	}
	public void setPreviousHops(LinkedList<Integer> previousHops) {
		this.previousHops = previousHops;
	}	
	public boolean isRequestStatus() {
		return requestStatus;
	}
	public void setRequestStatus(boolean requestStatus) {
		this.requestStatus = requestStatus;
	}
	

}
