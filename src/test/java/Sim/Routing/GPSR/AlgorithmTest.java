/*
 * Checks that GPSR's greedy step picks, among a node's neighbours, the one nearest the
 * destination.
 */
package Sim.Routing.GPSR;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import Sim.TestNetwork;

class AlgorithmTest {

	@Test
	void greedyForwardingHandsThePacketToTheNeighbourNearestTheDestination() {
		// From node 0, node 2 lies nearer node 3 than node 1 does; only node 2 reaches node 3.
		TestNetwork net = new TestNetwork(0.0, 100000);
		// From node 0, node 1 at (3, 3) is about 5.83 from node 3, while node 2 at (4, 0) is 4
		// from it, so node 2 is picked. The packet covers 4 + 4 = 8.
		net.add(0, 0, 0, 5, new Algorithm());
		net.add(1, 3, 3, 5, new Algorithm());
		net.add(2, 4, 0, 5, new Algorithm());
		net.add(3, 8, 0, 5, new Algorithm());
		net.send(2, 0, 3);
		net.runUntil(3);
		assertEquals(1, net.watcher.getArrived());
		assertEquals(List.of(2), net.watcher.getHopsList());
		assertEquals(8.0, net.watcher.getDistancesList().get(0), 1e-9);
	}
}
