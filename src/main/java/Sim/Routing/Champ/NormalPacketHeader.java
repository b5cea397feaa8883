/*
 * Carries the routing fields attached to a data packet: sequence number, original source, the node
 * that last forwarded it and the final destination; a forwarding node builds a fresh header naming
 * itself as previous hop, as RouteRepairTimeout does.
 */
package Sim.Routing.Champ;

import Sim.ProtocolFrame;

public class NormalPacketHeader implements ProtocolFrame{
	private int sequenceNumber;
	private int sourceAddress;
	private int previousHopAddress;
	private int destination;
	
	public NormalPacketHeader( int sequenceNumber, int sourceAddress, int previousHopAddress, int destination){
		setSequenceNumber(sequenceNumber);
		setSourceAddress(sourceAddress);
		setPreviousHopAddress(previousHopAddress);
		setDestination(destination);
		
	}
	/**
	 * Reports a fixed size of 16 whatever the field values are.
	 */
	public int getSize(){
		return 16;
	}
	
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	public int getSourceAddress() {
		return sourceAddress;
	}
	public void setSourceAddress(int sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public int getPreviousHopAddress() {
		return previousHopAddress;
	}
	public void setPreviousHopAddress(int previousHopAddress) {
		this.previousHopAddress = previousHopAddress;
	}
	public int getDestination() {
		return destination;
	}
	public void setDestination(int destination) {
		this.destination = destination;
	}
	
	
	
}
