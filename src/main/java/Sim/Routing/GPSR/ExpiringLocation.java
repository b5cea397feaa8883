package Sim.Routing.GPSR;

import Sim.Location;

/**
 * Used for marking the last time a location entry was received.
 * 
 *
 */
public class ExpiringLocation {
	/// the time this node received Location
	private double timeStored;
	
	/// The location of this location tuple
	private Location loc;
	
	/**
	 * Creates a new location tuple
	 * @param timeStored the time
	 * @param loc the location
	 */
	ExpiringLocation(double timeStored, Location loc) {
		// Argument order here is time then location, the reverse of setLoc.
		this.loc = loc;
		this.timeStored = timeStored;
	}

	/**
	 * Gets the time this ExpiringLocation was last set
	 * 
	 * @return
	 */
	public double getTimeStored() {
		return timeStored;
	}

	/**
	 * Gets the location of this tuple
	 * 
	 * @return
	 */
	public Location getLoc() {
		return loc;
	}
	
	/**
	 * Changes the location and time stored of this tuple
	 * 
	 * @param loc The new location to store
	 * @param time The time the location is received
	 */
	public void setLoc(Location loc, Double time) {
		// A null time throws NullPointerException when unboxed into timeStored.
		this.timeStored = time;
		this.loc = loc;
	}
}
