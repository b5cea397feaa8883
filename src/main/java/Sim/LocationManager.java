package Sim;

/**
 * This interface is used to provide the location of a node as a function
 * of simulation time.
 */
public interface LocationManager
{
	/**
	 * Returns the node's position at the given simulation time.
	 */
	Location getLocation(double time);
}
