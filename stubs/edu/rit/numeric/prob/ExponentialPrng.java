// Stand-in for the outside library edu.rit.numeric.prob, which no registry serves: only the
// members this project calls.
package edu.rit.numeric.prob;

import java.util.Random;

/**
 * Exponentially distributed values with density lambda * e^(-lambda * x), so the mean is
 * 1 / lambda.
 */
public class ExponentialPrng implements DoublePrng
{
	private final Random random;
	private final double lambda;

	public ExponentialPrng(Random random, double lambda)
	{
		this.random = random;
		this.lambda = lambda;
	}

	public double next()
	{
		// Inverse transform; 1 - nextDouble() lies in (0, 1], so the logarithm is finite.
		return -Math.log(1.0 - random.nextDouble()) / lambda;
	}
}
