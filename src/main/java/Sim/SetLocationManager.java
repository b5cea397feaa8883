package Sim;

/*
This location manager is used if the coordinates and velocities for an AdHoc node are explicitly defined in the text input file, rather than randomly generated.
*/

public class SetLocationManager implements LocationManager
{
	//constructor takes speed, final location and initial location as arguments
	private Location end;
	private Location start;

	//path distance and times
	private Double distance;
	private double startTime;
	private double endTime;

	/**
	 * Constructor initializes global variables
	 */
	public SetLocationManager(Double speed, Location end, Location start)
	{
		// The node moves once from start to end, then stays at end.
		this.end = end;
		this.start = start;
		startTime = 0.0;
		distance = start.getDistance(end);
		// endtime is determined by distance/speed
		endTime = (distance/speed) + startTime;
	}

	/**
	 * returns the location specified by the time parameter
	 *
	 * @return the current (time) location
	 */
	public Location getLocation (double time)
	{
		// stays at the end once it is reached
        Location location=end;
		// E.g. start {0,0}, end {10,0}, speed 2: endTime is 5, and time 2.5 gives {5, 0}.
		if(time < endTime ){

			double i = Math.abs((time - startTime) / (endTime - startTime));
			location=start.mult((1 - i)).add(end.mult(i));
		}

		return location;
	}


}
