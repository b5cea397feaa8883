package Sim.Routing.GPSR.Header;

import Sim.Location;
import Sim.ProtocolFrame;

/**
 * Includes needed information for Broadcast, Standard.
 * 
 *
 */
public interface Base extends ProtocolFrame {
	/**
	 * Gets the address of the node that sent this frame.
	 * 
	 * @return The address of the node that sent this frame.
	 */
	public int getFromAddress();
	
	/**
	 * Gets the location of the node that sent this frame.
	 * 
	 * @return The location of the node that sent this frame.
	 */
	public Location getFromLocation();
}
