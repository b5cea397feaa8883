package Sim;

/**
 * Configuration parameters to pass to the Simulation. These parameters remain immutable and should
 * not be modified while a Simulation is running.
 * 
 */
public class SimulationParameters
{
	/**
	 * All fields are final and set once in the constructor, so one instance can be shared for the
	 * whole run.
	 */
	private final double idlePowerUse;

	private final double transmitPowerUse;

	private final double transferRate;

	private final double noiseRate;

	private final double simDuration;

	/**
	 * Passed to the random location generator and to random movement managers when a simulation is
	 * built.
	 */
	private final int randomSeed;

	/**
	 * Constructs a collection of Simulation parameters. All checked exceptions denote that the
	 * parameters given are invalid.
	 * 
	 * @param idlePowerUse
	 *            The amount of power devices use when turned on, but not transmitting.
	 * @param transmitPowerUse
	 *            The amount of power devices use while transmitting data.
	 * @param transferRate
	 *            The data transfer rate in bits per second.
	 * @param noiseRate
	 *            The probabilistic rate of noise, 0.0-1.0 inclusive.
	 * @param simDuration
	 *            Number of seconds that the simulation lasts
	 * @param randomSeed
	 *            Initial random seed for use in random events
	 */
	public SimulationParameters(double idlePowerUse, double transmitPowerUse, double transferRate,
			double noiseRate, double simDuration, int randomSeed)
	{
		// Every check runs before any field is set. Zero is accepted for the transfer rate, both
		// powers and the duration; the seed is not checked, so any int is allowed.
		if (transferRate < 0)
			throw new IllegalArgumentException(
					"Parameter transferRate to SimulationParameters.SimulationParameters must be positive or zero, but "
							+ transferRate + " was given.");
		if (transmitPowerUse < 0)
			throw new IllegalArgumentException(
					"Parameter transmitPowerUse to SimulationParameters.SimulationParameters must be positive or zero, but "
							+ transmitPowerUse + " was given.");
		if (idlePowerUse < 0)
			throw new IllegalArgumentException(
					"Parameter idlePowerUse to SimulationParameters.SimulationParameters must be positive or zero, but "
							+ idlePowerUse + " was given.");
		// Used as a probability, so both 0.0 and 1.0 are allowed and anything outside throws.
		if (noiseRate < 0 || noiseRate > 1)
			throw new IllegalArgumentException(
					"Parameter noiseRate to SimulationParameters.SimulationParameters must be within the range 0.0-1.0, inclusive; its value is "
							+ noiseRate + '.');
		if (simDuration < 0)
			throw new IllegalArgumentException(
					"Parameter simDuration to SimulationParameters.SimulationParameters must be positive or zero, but "
							+ simDuration + " was given.");

		// Initialize configuration parameters only after checking them
		this.idlePowerUse = idlePowerUse;
		this.transmitPowerUse = transmitPowerUse;
		this.transferRate = transferRate;
		this.noiseRate = noiseRate;
		this.simDuration = simDuration;
		this.randomSeed = randomSeed;
	}

	/**
	 * Gets the rate at which devices use power while idle/not transmitting
	 * 
	 * @return
	 */
	public double getIdlePowerUse()
	{
		return idlePowerUse;
	}

	/**
	 * Gets the rate at which devices use power while transmitting
	 * 
	 * @return
	 */
	public double getTransmitPowerUse()
	{
		return transmitPowerUse;
	}

	/**
	 * Gets the data transfer rate in bits per second
	 * 
	 * @return
	 */
	public double getTransferRate()
	{
		return transferRate;
	}

	/**
	 * Gets the probabilistic rate of noise, 0.0-1.0 inclusive.
	 * 
	 * @return
	 */
	public double getNoiseRate()
	{
		return noiseRate;
	}

	/**
	 * Number of seconds that the simulation lasts
	 * 
	 * @return the simDuration
	 */
	public double getSimDuration()
	{
		return simDuration;
	}

	/**
	 * Initial random seed for use in random events
	 * 
	 * @return the randomSeed
	 */
	public int getRandomSeed()
	{
		return randomSeed;
	}

}
