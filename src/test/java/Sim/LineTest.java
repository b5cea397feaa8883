/*
 * Checks Line's intersection and on-line tests for sloped, horizontal and vertical lines, calling
 * getIntersection from each side so that either line may be the vertical one.
 */
package Sim;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LineTest {

	@Test
	void linesMeetWhereBothEquationsHoldAndAVerticalLineKeepsItsX() {
		Line rising = new Line(new Location(0.0, 0.0), new Location(2.0, 2.0));
		// y = x and y = 2 - x meet where x = 2 - x, at (1, 1).
		Location meet = rising.getIntersection(new Line(new Location(0.0, 2.0), new Location(2.0, 0.0)));
		assertEquals(1.0, meet.getX(), 1e-9);
		assertEquals(1.0, meet.getY(), 1e-9);
		// The horizontal line y = 3 meets y = x at (3, 3).
		meet = new Line(new Location(0.0, 3.0), new Location(5.0, 3.0)).getIntersection(rising);
		assertEquals(3.0, meet.getX(), 1e-9);
		assertEquals(3.0, meet.getY(), 1e-9);

		Line vertical = new Line(new Location(4.0, 0.0), new Location(4.0, 5.0));
		assertTrue(vertical.isOnLine(new Location(4.5, 9.0)));
		assertFalse(vertical.isOnLine(new Location(0.0, 0.0)));
		// A vertical line fixes x at 4, so the other line supplies y = x = 4, whichever line makes
		// the call.
		meet = vertical.getIntersection(rising);
		assertEquals(4.0, meet.getX(), 1e-9);
		assertEquals(4.0, meet.getY(), 1e-9);
		meet = rising.getIntersection(vertical);
		assertEquals(4.0, meet.getX(), 1e-9);
		assertEquals(4.0, meet.getY(), 1e-9);
	}
}
