package Sim;

/**
 * Represents an event in the simulation
 * 
 */
public interface SimulationEvent
{

	/**
	 * Perform desired actions when this event occurs.
	 * 
	 * <p>
	 * Pre-condition: This event has been removed from the event list, and the simulation's next
	 * event has been set to be this event.
	 * 
	 * <p>
	 * It is acceptable to schedule this event in its own perform() implementation, but that is not
	 * recommended unless absolutely necessary in case it throws an exception. If it must be done
	 * that way, the following pseudo code is used as an example:
	 * 
	 * <pre>
	 * try {
	 * 	//do your perform code
	 * } finally {
	 * 	sim.scheduleEvent(sim.getTime() + r.next(), this);
	 * }
	 * </pre>
	 * 
	 * This will give the simulation a chance to clean up, by returning the simulation to a
	 * state in which the event was previously scheduled. The exception will then propagate.
	 */
	public void perform(final Simulation sim, final double eventTime);
}
