package Sim;

/**
 * Packet payload to represent some sort of network layer packet.
 */
public class Packet
{
	private final int source;
	private final int dest;
	private final int dataSize;
	private final PacketListener listener;
	private boolean arrived = false;
	private int hops = 0;
	private double distance = 0;
	public Packet(int source, int dest, int dataSize, PacketListener listener)
    {
		// A size of zero is allowed; getSize is then 8.
		if (dataSize < 0) {
			throw new IllegalArgumentException("Parameter dataSize to Packet.Packet must be positive or zero, but " + dataSize + " was given.");
		}
		this.source = source;
		this.dest = dest;
		this.dataSize = dataSize;
		this.listener = listener;
	}
    
    public Packet(int source, int dest, int dataSize)
    {
		this(source, dest, dataSize, null);
    }

	public void reportSent(double time)
    {
		if (listener != null) {
			listener.packetOriginated(this, time);
		}
	}

	public void reportArrival(double time)
    {
		if (listener != null)
        {
			// The listener gets the old flag, so the first arrival passes false and later ones
			// pass true. Hop totals are reported on every arrival.
			listener.packetArrived(this, time, arrived);
            listener.reportTotalHops(this,hops,distance);
		}
		arrived = true;
	}
	
	/**
	 * Records one hop of the packet, travelling the given straight-line distance.
	 */
	public void reportHop(double theDistance)
	{
		distance +=theDistance;
		hops+=1;
	}

	/**
	 * Returns true if this packet has arrived to its destination before.
	 */
	public boolean hasArrived()
    {
		return arrived;
	}

	public int getSource()
    {
		return source;
	}

	public int getDest()
    {
		return dest;
	}

    public int getSize()
    {
		// Always 8 bytes more than the data size; e.g. 100 data bytes gives 108.
		return 8 + dataSize;
	}

    public int getDataSize()
    {
        return dataSize;
    }

	@Override
	public String toString()
    {
		return "Packet from " + source + " to " + dest + " of " + dataSize + " bytes";
	}
}
