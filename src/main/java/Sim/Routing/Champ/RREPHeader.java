/*
 * Describes a route reply: source and destination of the request, its sequence number, the
 * replying node, the list of previous hops, hop count, age and route length. Only its reported
 * size depends on the data, through the length of the previous-hop list.
 */
package Sim.Routing.Champ;

import Sim.ProtocolFrame;

import java.util.LinkedList;

public class RREPHeader implements ProtocolFrame {
	private int source;
	private int dest;
	private int seqNum;
	private LinkedList<Integer> previousHops;
	private int hopCount;
	private double age;
	private int routeLength;
	private int nodeReplyFrom;

	/**
	 * previousHops is kept by reference, not copied, so later changes by the caller show up in
	 * this header.
	 */
	public RREPHeader(int source, int dest, int seqNum, int nodeReplyFrom, LinkedList<Integer> previousHops, int hopCount, double age, int routeLength){
		setSource(source);
		setDest(dest);
		setSeqNum(seqNum);
		setNodeReplyFrom(nodeReplyFrom);
		setPreviousHops(previousHops);
		setHopCount(hopCount);
		setAge(age);
		setRouteLength(routeLength);
	}
	
	/**
	 * Size grows by 4 per previous hop on top of a base of 24, so three hops give 24 + 12 = 36;
	 * previousHops must not be null here.
	 */
	public int getSize(){
		return (24+previousHops.size()*4);
	}
	
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public int getDest() {
		return dest;
	}
	public void setDest(int dest) {
		this.dest = dest;
	}
	public int getSeqNum() {
		return seqNum;
	}
	public void setSeqNum(int seqNum) {
		this.seqNum = seqNum;
	}
	public LinkedList<Integer> getPreviousHops() {
		return previousHops;
	}
	public void setPreviousHops(LinkedList<Integer> previousHops) {
		this.previousHops = previousHops;
	}
	public int getHopCount() {
		return hopCount;
	}
	public void setHopCount(int hopCount) {
		this.hopCount = hopCount;
	}
	public int getRouteLength() {
		return routeLength;
	}
	public void setRouteLength(int routeLength) {
		this.routeLength = routeLength;
	}
	public void setAge(double age) {
		this.age = age;
	}
	public double getAge() {
		return age;
	}
	public int getNodeReplyFrom() {
		return nodeReplyFrom;
	}
	public void setNodeReplyFrom(int nodeReplyFrom) {
		this.nodeReplyFrom = nodeReplyFrom;
	}
	
}
