package Sim;

import org.tordadex.Util.CheckUtils;

/**
 * The data link layer frame.  Contains exactly 1 Packet as the data.
 */
public class HardwareFrame
{
	private final int source;
	private final int dest;
	private final ProtocolFrame protocolData;
	private final Packet userData;

	/**
	 * Address for a frame which is destined for all nodes in range.
	 */
	public static final int BROADCAST = -1;

	public HardwareFrame(int source, int dest, ProtocolFrame protocolData, Packet userData)
    {
		// The header is required; the packet payload may be null.
		CheckUtils.checkNull(protocolData, "protocolData");

		this.source = source;
		this.dest = dest;
		this.protocolData = protocolData;
		this.userData = userData;
	}

	/**
	 * @return true if the frame is destined for all nodes in range.
	 */
	public boolean isBroadcast()
    {
		// Any negative destination counts as broadcast, not only BROADCAST.
		return dest < 0;
	}

	/**
	 * @return The size of this frame in bytes, which is the size of
	 *         the protocol data plus the user payload
	 */
	public int getSize()
    {
		// A missing payload adds nothing; e.g. a 20-byte header with a 108-byte packet gives 128
		// bytes, or 1024 bits.
		return protocolData.getSize() + (userData != null ? userData.getSize() : 0);
	}

	/**
	 * @return The size of this frame in bits
	 */
	public int getSizeInBits()
    {
		return getSize() * 8;
	}

	public int getSource()
    {
		return source;
	}

	public int getDest()
    {
		return dest;
	}

	public ProtocolFrame getProtocolData()
    {
		return protocolData;
	}

	public Packet getUserData()
    {
		return userData;
	}

	@Override
	public String toString()
    {
		return "HardwareFrame from " + source + " to " + dest + ", protocol header " + protocolData
				+ ", user data " + userData;
	}
}
