package Sim.Routing;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import Sim.TestNetwork;

class FloodingRoutingAlgorithmTest {

	@Test
	void aFloodIsRelayedOnceByEachNodeWithinItsHopBudget() {
		// A line of 13 nodes, each in range of its two neighbours only.
		TestNetwork net = new TestNetwork(0.0, 100000);
		for (int i = 0; i < 13; i++) {
			net.add(i, 4 * i, 0, 5, new FloodingRoutingAlgorithm());
		}
		net.send(1, 0, 11);
		net.runUntil(5);
		assertEquals(1, net.watcher.getArrived());
		// The origin and relays 1 to 10 send once each; node 11 ends the packet.
		assertEquals(11, net.framesSent());

		net.send(10, 0, 12);
		net.runUntil(15);
		assertEquals(1, net.watcher.getArrived());
		// Node 11 hears the exhausted budget and does not relay to node 12.
		assertEquals(22, net.framesSent());
	}
}
