/*
 * Checks the Champ caches: the successor list that RouteCache keeps for each destination,
 * RouteRequestCache entries keyed by source, destination and sequence, and how AckWaiter matches
 * an acknowledgement.
 */
package Sim.Routing.Champ;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChampCachesTest {

	@Test
	void theRouteCacheUsesTheFirstLiveSuccessorAndDropsFailedOnes() {
		RouteCache cache = new RouteCache();
		assertNull(cache.getNextHop(5));
		// Two successors for destination 5: node 7 is stored with 3, then node 8 with 1. Node 7,
		// added first, stays the next hop.
		cache.addDestination(2, 5, 3, 7);
		cache.addDestination(2, 5, 1, 8);
		assertEquals(7, cache.getNextHop(5).getAddressAsInt());
		assertTrue(cache.isSuccessor(8, 5));
		assertFalse(cache.isSuccessor(8, 6));
		// removeSuccessor returns the number stored with the removed node, here 3, and -1 once it
		// is gone.
		assertEquals(3, cache.removeSuccessor(7));
		assertEquals(-1, cache.removeSuccessor(7));
		assertEquals(8, cache.getNextHop(5).getAddressAsInt());
		cache.removeSuccessor(8);
		// Once no successor is left, the destination has no next hop.
		assertNull(cache.getNextHop(5));
	}

	@Test
	void theRequestCacheKeysOnSourceDestinationAndSequence() {
		RouteRequestCache cache = new RouteRequestCache(2);
		// Destination first and source last.
		cache.addRoute(9, 3, new LinkedList<>(List.of(4)), false, 1, 0);
		// Lookups take source, destination and sequence, so only (0, 9, 1) finds the entry. A
		// swapped order or another sequence gives null, or -1 for the forward count.
		assertNull(cache.getRoute(9, 0, 1));
		assertNull(cache.getRoute(0, 9, 2));
		assertEquals(-1, cache.getRouteMinForwardCount(0, 9, 2));
		assertEquals(3, cache.getRouteMinForwardCount(0, 9, 1));

		// Adding hop 5 twice keeps one copy, after the initial 4.
		cache.addPreviousHopToRoute(0, 9, 1, 5);
		cache.addPreviousHopToRoute(0, 9, 1, 5);
		assertEquals(List.of(4, 5), cache.getRoute(0, 9, 1).getPreviousHops());
		cache.updateForwardCount(0, 9, 1, 2);
		// replacePreviousHops leaves only the given hop.
		cache.replacePreviousHops(0, 9, 1, 6);
		cache.setRouteStatus(0, 9, 1, true);
		RouteRequested route = cache.getRoute(0, 9, 1);
		assertEquals(List.of(6), route.getPreviousHops());
		assertEquals(2, route.getMinForwardCount());
		assertTrue(route.isRequestStatus());
	}

	@Test
	void anAckCountsOnlyFromTheNextHopForTheSameSequence() {
		AckWaiter waiter = new AckWaiter(4, 7, new NormalPacketHeader(4, 0, 0, 9), null, new RouteCache(), null, null);
		// isAcknowledged(7, 4) mirrors the constructor's 4 and 7; changing either value, to 8 or
		// to 5, is refused.
		assertFalse(waiter.isAcknowledged(8, 4));
		assertFalse(waiter.isAcknowledged(7, 5));
		assertTrue(waiter.isAcknowledged(7, 4));
	}
}
