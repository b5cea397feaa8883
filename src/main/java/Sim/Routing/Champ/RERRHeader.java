package Sim.Routing.Champ;

import Sim.ProtocolFrame;

/**
 * Route error header. source, destination and sequenceNumber name the data packet whose route
 * broke; nodeSendingErr is the node that reports it.
 */
public class RERRHeader implements ProtocolFrame{
	private int source;
	private int destination;
	private int sequenceNumber;
	private int nodeUnreachable;
	private int nodeSendingErr;
	
	public RERRHeader(int source, int destination, int sequenceNumber, int nodeUnreachable,
			int nodeSendingErr){
		this.source = source;
		this.destination = destination;
		this.sequenceNumber = sequenceNumber;
		this.nodeUnreachable = nodeUnreachable;
		this.nodeSendingErr = nodeSendingErr;
	}
	/**
	 * Fixed size covering the five int fields at 4 bytes each: 5 * 4 = 20.
	 */
	public int getSize(){
		return 20;
	}
	public int getSource() {
		return source;
	}
	public int getDestination() {
		return destination;
	}
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	public int getNodeSendingErr() {
		return nodeSendingErr;
	}
}
