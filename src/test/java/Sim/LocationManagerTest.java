/*
 * Checks that a randomly moving node, asked for its place at widely spaced times, stays inside the
 * square of whole-number way points.
 */
package Sim;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LocationManagerTest {

	@Test
	void randomMovementStaysOnItsPathsInTheFieldWhenAskedRarely() {
		// Area 16: way points have whole coordinates from 0 to 3.
		LocationManager m = new RandomLocationManager(1.0, 16, new Location(0.5, 0.5), 2);
		// Forty samples, 7.5 time units apart.
		for (double t = 0; t < 300; t += 7.5) {
			Location l = m.getLocation(t);
			assertTrue(l.getX() >= 0 && l.getX() <= 3 && l.getY() >= 0 && l.getY() <= 3, t + ": " + l);
		}
	}
}
