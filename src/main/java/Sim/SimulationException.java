package Sim;

/**
 * Thrown when a simulation cannot be built from its input or cannot run to completion.
 */
public class SimulationException extends Exception
{
	public SimulationException(String message)
	{
		super(message);
	}

	public SimulationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
