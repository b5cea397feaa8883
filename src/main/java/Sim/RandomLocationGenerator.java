package Sim;

import java.util.Random;

public class RandomLocationGenerator implements LocationGenerator
{
	private Random rand;
	private Double max;
	/**
	 * Constructor initializes local variables
	 *
	 * @param seed to initilize the random generator
	 * @param area the area of the square field
	 */
	public RandomLocationGenerator(Integer seed, Integer area)
	{
		rand = new Random(seed);
		// E.g. area 50 gives ceil(7.07) = 8, so x and y are whole numbers from 0 to 7.
		max = Math.ceil(Math.sqrt(area));
	}

	/**
	 * returns the next random location in the field
	 *
	 * @return the new random location
	 */
	public Location getNext() //returns a Location
	{
		// random integer coordinates within the field
		int x = rand.nextInt(max.intValue());
		int y = rand.nextInt(max.intValue());

		// new location return
		return new Location(x, y);
	}
}
