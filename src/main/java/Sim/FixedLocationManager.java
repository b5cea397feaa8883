/*
 * Gives a node one location at every simulation time; the constructor rejects a null location
 * through CheckUtils.
 */
package Sim;

import org.tordadex.Util.CheckUtils;

public class FixedLocationManager implements LocationManager
{
	private final Location location;
	public FixedLocationManager(Location location) {
		CheckUtils.checkNull(location, "location");
		this.location = location;
	}
	public Location getLocation(double time) {
		return location;
	}
}
