// Stand-in for the outside library edu.rit.numeric.prob, which no registry serves: only the
// members this project calls.
package edu.rit.numeric.prob;

/**
 * A source of random boolean values drawn from some distribution.
 */
public interface BooleanPrng
{
	boolean next();
}
