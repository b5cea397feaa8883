package Sim.Routing.GPSR.Header;

import Sim.Location;
import Sim.Routing.GPSR.PacketId;

/**
 * A protocol frame that tells "I am here!"
 * 
 *
 */
public class Broadcast implements Base {
	/**
	 * Receivers look this id up in an identity map, so every copy of a beacon must carry the same
	 * PacketId instance.
	 */
	public PacketId id;
	private Location fromLocation;
	private int fromAddress;
	
	/**
	 * Creates a new broadcast protocol frame
	 * 
	 * @param p
	 * @param fromAddress
	 * @param fromLocation
	 */
	public Broadcast(PacketId p, int fromAddress, Location fromLocation) {
		this.id = p;
		this.fromLocation = fromLocation;
		this.fromAddress = fromAddress;
	}

	/* (non-Javadoc)
	 * @see Sim.ProtocolFrame#getSize()
	 */
	@Override
	public int getSize() {
		// Fixed size, independent of the address and location carried.
		return 1 + 4;
	}

	/* (non-Javadoc)
	 * @see Sim.Routing.GPSR.Header.Base#getFromAddress()
	 */
	@Override
	public int getFromAddress() {
		return fromAddress;
	}
	
	/* (non-Javadoc)
	 * @see Sim.Routing.GPSR.Header.Base#getFromLocation()
	 */
	@Override
	public Location getFromLocation() {
		return fromLocation;
	}
}
