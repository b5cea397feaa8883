// Stand-in for the outside library edu.rit.numeric.prob, which no registry serves: only the
// members this project calls.
package edu.rit.numeric.prob;

import java.util.Random;

/**
 * True with probability p, false otherwise.
 */
public class BernoulliPrng implements BooleanPrng
{
	private final Random random;
	private final double p;

	public BernoulliPrng(Random random, double p)
	{
		this.random = random;
		this.p = p;
	}

	public boolean next()
	{
		return random.nextDouble() < p;
	}
}
