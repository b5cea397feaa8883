/*
 * Acknowledgement header that names the acking node and the sequence number being acknowledged;
 * equality compares both fields.
 */
package Sim.Routing.Champ;

import Sim.ProtocolFrame;

public class AckHeader implements ProtocolFrame {
	
	private int sequenceNumber;
	private int nodeAcking;
	
	public AckHeader(int sequenceNumber, int senderNode){
		this.nodeAcking = senderNode;
		this.sequenceNumber = sequenceNumber;
	}
	
	/**
	 * Takes an AckHeader rather than Object, so o must be non-null; true only when both node and
	 * sequence number match.
	 */
	public boolean equals(AckHeader o){
		boolean result=false;
		if (getNodeAcking()==o.getNodeAcking()){
			if (getSequenceNumber() == o.getSequenceNumber()){
				result=true;
			}
		}
		return result;
	}
	
	@Override
	public int getSize() {
		// two ints
		return 8;
	}
	
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	
	public int getNodeAcking(){
		return nodeAcking;
	}
	
}
