/*
 * Describes a route request: the requesting source and the destination, a sequence number, the
 * node that last sent it, a forward count, the last known distance to the destination and a
 * propagation range. Holds only values and reports a constant size of 6 through getSize.
 */
package Sim.Routing.Champ;

import Sim.ProtocolFrame;

public class RREQHeader implements ProtocolFrame{
	private int source;
	private int destination;
	private int sequenceNumber;
	private int previousHop;
	private int forwardCount;
	private int lastKnownDistance;
	private int propagationRange;
	
	/**
	 * Arguments are stored unchanged; no range checks are made, so negative counts or ranges pass
	 * through.
	 */
	public RREQHeader(int source, int destination, int sequenceNumber, int previousHop,
			int forwardCount, int lastKnownDistance, int propagationRange){
		setSource(source);
		setDestination(destination);
		setSequenceNumber(sequenceNumber);
		setPreviousHop(previousHop);
		setForwardCount(forwardCount);
		setLastKnownDistance(lastKnownDistance);
		setPropagationRange(propagationRange);	
	}
	public int getSize(){
		return 6;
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
	public int getForwardCount() {
		return forwardCount;
	}
	public void setForwardCount(int forwardCount) {
		this.forwardCount = forwardCount;
	}
	public int getLastKnownDistance() {
		return lastKnownDistance;
	}
	public void setLastKnownDistance(int lastKnownDistance) {
		this.lastKnownDistance = lastKnownDistance;
	}
	public int getPropagationRange() {
		return propagationRange;
	}
	public void setPropagationRange(int propagationRange) {
		this.propagationRange = propagationRange;
	}
	public int getPreviousHop() {
		return previousHop;
	}
	public void setPreviousHop(int previousHop) {
		this.previousHop = previousHop;
	}

}
