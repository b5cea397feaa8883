package Sim;

import java.util.ArrayList;

/**
 * This keeps track of statistics for each node.
 *
 */
public class NodeMonitor
{
    /**
	 * Total bytes sent in Protocol overhead, in bytes
	 */
	private int totalProtocolBytes = 0;

	/**
	 * Total bytes sent in user data, in bytes
	 */
	private int totalUserBytes = 0;

	/**
	 * Total time used sending data
	 */
	private double totalSendTime = 0;

    /** Number of packets overheard on the wireless medium */
    private int packetsOverheard = 0;

    /** Number of packets received at this node that did not terminate here.*/
    private int packetsArrived = 0;

   
    /**
	 * Total Packets that this node recieved that was told to terminate
	 */
	private int packetsTerminated = 0;
	/**
	 * Total Packets that this node sent
	 */
	private int packetsSent = 0;

    /**
	 * Total number of frames sent.
	 */
	private int framesSent = 0;

    /**
	 * Total number of frames received.
	 */
	private int framesReceived = 0;
    
    /**
	 * Starting position for node
	 */
	private Location startPosition;

    /**
	 * Ending position for node, used after sim is over
	 */
	private Location endPosition;
    /**
     * a list of all the packets this node originates.
     */
    private ArrayList<Packet> packetsOriginated = new ArrayList<Packet>();
    
    /**
     * returns the position at the end of the simulation.
     * @return the end position
     */
    public Location getEndPosition()
    {
        return endPosition;
    }

    /**
     * sets the position at the end of the simulation
     * @param endPosition
     */
    public void setEndPosition(Location endPosition)
    {
        // Nothing here sets this; it stays null until a caller sets it after the run.
        this.endPosition = endPosition;
    }
    public int getPacketsArrived()
	{
		return packetsArrived;
	}
	public void incPacketsArrived()
	{
		packetsArrived ++;
	}
    /**
     * add's the given packet to the list of packets originated.
     * @param p Packet, the packet to be added.
     */
    public void addPacketsOriginated(Packet p)
    {
        packetsOriginated.add(p);
    }
    /**
     * return the list of packet's originated.
     * @return ArrayList of Packet objects.
     */
    public ArrayList<Packet> getPacketsOriginated()
    {
        // Returns the live list; changes made by the caller change the monitor's record.
        return packetsOriginated;
    }
    public int getPacketsOverheard()
	{
		return packetsOverheard;
	}
	public void incPacketsOverheard()
	{
		packetsOverheard ++;
	}
    public int getPacketsSent()
	{
		return packetsSent;
	}
	public void incPacketsSent()
	{
		packetsSent ++;
	}
    public int getFramesReceived()
	{
		return framesReceived;
	}
	public void incFramesReceived()
	{
		framesReceived ++;
	}
    public int getFramesSent()
	{
		return framesSent;
	}
    /**
	 * Gets the number (instance) of Packets this node recieved that was told to terminate
     *
     * @return the number of terminated packets
     */
    public int getPacketsTerminated()
    {
        return packetsTerminated;
    }
    /**
	 * Increment the number (instance) of Packets this node recieved that was told to terminate
     */
    public void incPacketsTerminated()
    {
        packetsTerminated ++;
    }
    /**
	 * Gets the starting position for node
     *
     * @return the start position
     */
    public Location getStartPosition()
    {
        return startPosition;
    }
    /**
	 * set the starting position for node
     *
     * @param loc the start position
     */
    public void setStartPosition(Location loc)
    {
        startPosition = loc;
    }
    public int getTotalBytes()
    {
        // Both totals are int, so the sum is also int.
        return this.totalProtocolBytes + this.totalUserBytes;
    }
    public int getTotalProtocolBytes()
    {
        return this.totalProtocolBytes;
    }
    public int getTotalUserBytes()
    {
        return this.totalUserBytes;
    }

    /**
     * Adds to the same totals that frameSent updates; a frame passed to both is counted twice.
     */
    public void addToTotalBytes(int protocolOverhead, int userOverhead)
    {
        this.totalProtocolBytes += protocolOverhead;
		this.totalUserBytes += userOverhead;
    }
    public double getTotalSendTime()
    {
        return totalSendTime;
    }

    public void addToTotalSendTime(double i)
    {
        // Send time builds up for each queued frame, as the sending node computed it, including
        // frames that are still waiting.
        this.totalSendTime += i;
    }

    public void frameSent(HardwareFrame frame)
    {
    	//monitor frame
		framesSent++;
		// Header bytes go to the protocol total. The whole packet size, including its fixed 8
		// bytes, goes to the user total.
		if (frame.getProtocolData() != null) { //monitor protocol data overhead
			totalProtocolBytes += frame.getProtocolData().getSize();
		}	
    	if (frame.getUserData() != null) { //monitor user data overhead
	    	totalUserBytes += frame.getUserData().getSize();
    	}
    }
}
