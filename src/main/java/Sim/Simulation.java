package Sim;

import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Random;

import org.tordadex.Util.CheckUtils;

/**
 * This class represents a simulation, which is a queue of SimulationEvent
 * objects and their execution times.  A Simulation can be long-lived, i.e.
 * forever, or can end after some amount of simulation time progresses, or
 * similar.
 */
public class Simulation
{
	private double time = 0.0;
	private String name = "Sim";
	private final PriorityQueue<EventEntry> events = new PriorityQueue<EventEntry>();
	private final Random rng;
	private final SimulationParameters params;
	private final World world;

	
	/**
	 * Creates a simulation with the given parameters.  The random
	 * number generator is seeded by the random seed of the parameters.
	 *
	 * @param p Parameters for the simulation
	 */
	public Simulation(SimulationParameters p) {
		CheckUtils.checkNull(p, "p");
		this.params = p;
		// The world shares this generator, so the same seed and the same event order reproduce a
		// run.
		rng = new Random(p.getRandomSeed());
		world = new World(params.getNoiseRate(), rng);
	}

	public World getWorld()
	{
		return world;
	}

	public Random getRng()
	{
		return rng;
	}

	public SimulationParameters getParams()
	{
		return params;
	}
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Advances to the next event, executing it.
	 *
	 * @return false if the simulation has no more events.
	 */
	public boolean next() {
		EventEntry e = events.poll();
		if (e != null) {
			// Holds because scheduleEvent rejects past times, so time never goes backward.
			assert time <= e.eventTime;
			time = e.eventTime;
			e.event.perform(this, time);
		}
		// Reports whether events remain after this one. The last event still runs on the call that
		// returns false.
		return !events.isEmpty();
	}

	/**
	 * Gets the global simulation time.  This is the time that the most
     * recently processed SimulationEvent was scheduled to occur.
	 */
	public double getTime() {
		return time;
	}

	/**
	 * Cancels all events in the queue of the given class.
	 *
	 * @param eventType The exact class of the events to cancel
	 */
	public void cancelEvents(Class eventType)
    {
		CheckUtils.checkNull(eventType, "eventType");
		for (Iterator<EventEntry> i = events.iterator(); i.hasNext(); ) {
			// Only the exact class matches; subclasses of eventType are kept.
			if (i.next().event.getClass().equals(eventType)) {
				i.remove();
			}
		}
	}

	/**
	 * Schedules to execute the given event at the given time.  Times in the
	 * past are not allowed.
	 *
	 * @param time The simulation time at which to execute the event
	 * @param e The Event to execute
	 */
	public void scheduleEvent(double time, SimulationEvent e)
    {
		CheckUtils.checkNull(e, "event");
		// An event at the current time is allowed and runs after the current one.
		if (time < this.time) {
			throw new IllegalArgumentException("Cannot schedule an event in the past");
		}
		events.offer(new EventEntry(time, e));
	}

	private static class EventEntry implements Comparable<EventEntry>
    {
		final double         eventTime;
		final SimulationEvent event;

		public EventEntry(double eventTime, SimulationEvent event) {
			this.eventTime = eventTime;
			this.event = event;
		}
		public int compareTo(EventEntry o) 
		{
			// Events are ordered by time only. PriorityQueue does not keep insertion order for
			// equal times.
			return Double.compare(eventTime, o.eventTime);
		}
	}
}
