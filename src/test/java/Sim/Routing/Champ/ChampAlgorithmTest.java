package Sim.Routing.Champ;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import Sim.TestNetwork;

class ChampAlgorithmTest {

	/** Nodes 0 to n-1 on a line, 4 apart with range 5, so each hears only its neighbours. */
	private static TestNetwork chain(int n, ChampAlgorithm... algorithms) {
		TestNetwork net = new TestNetwork(0.0, 100000);
		for (int i = 0; i < n; i++) {
			net.add(i, 4 * i, 0, 5, i < algorithms.length ? algorithms[i] : new ChampAlgorithm());
		}
		return net;
	}

	@Test
	void packetsWaitingForOneRouteEachArriveOnce() {
		TestNetwork net = chain(3);
		for (int k = 0; k < 4; k++) {
			net.send(1, 0, 2);
		}
		net.runUntil(10);
		assertEquals(List.of(2, 2, 2, 2), net.watcher.getHopsList());
	}

	@Test
	void aRouteRequestTravelsNoFurtherThanItsRange() {
		// The first request carries range 8: a node 9 hops away is found, one 10 hops away is not.
		TestNetwork near = chain(11);
		near.send(1, 0, 9);
		near.runUntil(10);
		assertEquals(1, near.watcher.getArrived());
		TestNetwork far = chain(11);
		far.send(1, 0, 10);
		far.runUntil(10);
		assertEquals(0, far.watcher.getArrived());
	}

	@Test
	void aBrokenRouteIsRepairedAroundTheLostNodeOrReportedToTheSource() {
		TestNetwork net = chain(4);
		net.send(1, 0, 3);
		net.runUntil(3);
		// Node 4 joins beside nodes 1 and 3 as node 2 leaves, so node 1 finds a new way.
		net.add(4, 8, 3, 5, new ChampAlgorithm());
		net.sim.getWorld().removeNode(2);
		net.send(3, 0, 3);
		net.runUntil(6);
		assertEquals(List.of(3, 3), net.watcher.getHopsList());

		ChampAlgorithm source = new ChampAlgorithm();
		net = chain(4, source);
		net.send(1, 0, 3);
		net.runUntil(3);
		assertNotNull(source.getRouteCache().getNextHop(3));
		// With node 3 gone, node 2 fails to repair and its error passes node 1 back to the source.
		net.sim.getWorld().removeNode(3);
		net.send(3, 0, 3);
		net.runUntil(6);
		assertNull(source.getRouteCache().getNextHop(3));
		assertTrue(net.framesSent() < 50, "frames sent: " + net.framesSent());
	}
}
