/*
 * Covers DSR's Route value operations, route request repeats and a three-node run from which node
 * 2 is removed. The run checks delivery in two hops, then that node 1 resends twice and empties
 * its sending list, and that its error makes node 0 queue the next packet and ask for a route
 * again.
 */
package Sim.Routing.DSR;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import Sim.TestNetwork;

class DSRRoutingAlgorithmTest {

	@Test
	void routeLinksAreDirectedAndRoutesAreCutAtAnAddress() {
		Route r = new Route(1, 4, 7, 9);
		// Links are ordered pairs of neighbouring addresses: 4 to 7 yes, but neither 7 to 4 nor
		// the non-adjacent 1 to 7.
		assertTrue(r.containsLink(4, 7));
		assertFalse(r.containsLink(7, 4));
		assertFalse(r.containsLink(1, 7));
		// getRouteFrom keeps the part that starts at the address, or gives null when the address
		// is absent.
		assertEquals(new Route(4, 7, 9), r.getRouteFrom(4));
		assertNull(r.getRouteFrom(5));
		// Each result comes from the same 1, 4, 7, 9, so none of these calls changes r.
		assertEquals(new Route(4, 7, 9), r.removeFirstHop());
		assertEquals(new Route(1, 4, 7), r.removeLastHop());
		assertEquals(new Route(9, 7, 4, 1), r.reverse());
	}

	@Test
	void aRequestRepeatAddsTheNodeAndSpendsAHop() {
		RouteRequest request = new RouteRequest(new PacketId(1, 0), 2, 1, 9);
		// A repeat by node 4 adds it to the end of the path taken and to the front of the path
		// back to the source, and lowers hops remaining from 2 to 1; a second repeat reaches 0.
		RouteRequest repeat = request.makeRepeat(4);
		assertEquals(new Route(1, 4), repeat.getPathTaken());
		assertEquals(new Route(4, 1), repeat.getPathToSource());
		assertEquals(1, repeat.getHopsRemaining());
		assertEquals(0, repeat.makeRepeat(7).getHopsRemaining());
		// A request whose source, 1, equals its last argument is rejected.
		assertThrows(IllegalArgumentException.class, () -> new RouteRequest(new PacketId(1, 1), 2, 1, 1));
	}

	@Test
	void aPacketCrossesTwoHopsAndABrokenLinkIsRetriedThenReportedToTheSource() {
		TestNetwork net = new TestNetwork(0.0, 100000);
		DSRRoutingAlgorithm a0 = new DSRRoutingAlgorithm(), a1 = new DSRRoutingAlgorithm();
		net.add(0, 0, 0, 5, a0);
		net.add(1, 4, 0, 5, a1);
		// Nodes 4 apart with range 5, so node 0 reaches node 2 only through node 1.
		net.add(2, 8, 0, 5, new DSRRoutingAlgorithm());
		net.send(1, 0, 2);
		net.runUntil(5);
		assertEquals(1, net.watcher.getArrived());
		assertEquals(List.of(2), net.watcher.getHopsList());

		net.sim.getWorld().removeNode(2);
		net.send(5, 0, 2);
		net.runUntil(10);
		assertEquals(2, a1.resends);
		assertEquals(0, a1.getSendingSize());
		// Node 1's route error has reached node 0, which dropped its route and must ask again.
		net.send(10, 0, 2);
		net.runUntil(10.1);
		assertEquals(1, a0.getQueued());
		assertEquals(1, a0.getNeededRoutes());
	}
}
