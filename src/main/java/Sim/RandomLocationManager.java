package Sim;

import java.util.Random;

public class RandomLocationManager implements LocationManager
{
	//current path from start to end
	private Location end;
	private Location start;

	//path distance, times, and pause time
	private Double distance;
	private double startTime;
	private double endTime;
	private Random rand;
	private Double max;
	/**
	 * Each time the node reaches an endpoint, it waits there for 5 time units before the next
	 * path.
	 */
	private Double pause = 5.0;
	private Double speed;


	/**
	 * Constructor initializes global variables
	 */
	public RandomLocationManager (Double speed, Integer area, Location start, Integer seed)
	{
		// initilizes the max location, and start and end time
		max = Math.ceil(Math.sqrt(area));
		rand = new Random(seed);
		// calls the initial end location
		end = new Location(rand.nextInt(max.intValue()), rand.nextInt(max.intValue()));
		this.start = start;
		startTime = 0;
		distance = start.getDistance(end);
		this.speed = speed;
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
		//provides for continuous location detection at all times after endTime
		while(time > endTime + pause)
		{
			newPath();
		}
		// provides for the pause time between stints
		if(time >= endTime)
		{
			return end;
		}
		else
		{
			// time + interval is within a single path
			double i = Math.abs((time - startTime) / (endTime - startTime));
			return start.mult(1 - i).add(end.mult(i));
		}
	}

	/**
	 * private to create a new random location and corresponding time, & distance
	 */
	private void newPath()
	{
		//the new path starts where the old one ended, after the pause
		start = end;
		// provides a new random final location
		end = new Location(rand.nextInt(max.intValue()), rand.nextInt(max.intValue()));
		distance = start.getDistance(end);
		// The next path starts only after the pause; e.g. an arrival at 5 means leaving at 10.
		startTime = endTime + pause;
		endTime = ((distance/speed) + startTime) ;
	}
}
