/*
 * Builds Nodes in a TestNetwork and checks which of the routing algorithm's four callbacks each
 * node gets, and at what time. Recorder stores the kind of each callback alongside the simulation
 * time, so tests compare lists of kinds or lists of times. Range, noise, transmission timing and
 * the choice among arrived, terminated, overheard and loopback are each covered.
 */
package Sim;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import Sim.Routing.AbstractRoutingAlgorithm;

/**
 * How frames cross the World and how a Node hands them to its routing algorithm.
 */
class RadioTest {

	/** Records each callback the node makes, with the time it was made. */
	static class Recorder extends AbstractRoutingAlgorithm {
		/**
		 * Parallel lists: entry i of times is the time of entry i of heard.
		 */
		final List<String> heard = new ArrayList<>();
		final List<Double> times = new ArrayList<>();

		private void record(String kind) {
			heard.add(kind);
			times.add(getTime());
		}
		@Override public void arrived(HardwareFrame f) { record("arrived"); }
		@Override public void terminated(HardwareFrame f) { record("terminated"); }
		@Override public void overheard(HardwareFrame f) { record("overheard"); }
		@Override public void loopback(HardwareFrame f) { record("loopback"); }
	}

	/** A 10-byte header, 80 bits. */
	private static final ProtocolFrame HEADER = () -> 10;

	/**
	 * One recorder for each of the addresses 0 to 2, made fresh for each test because JUnit builds
	 * a new test instance per test method.
	 */
	private final Recorder r0 = new Recorder(), r1 = new Recorder(), r2 = new Recorder();

	private Node[] line(TestNetwork net) {
		// Node 1 is exactly at range 5 from node 0, node 2 just beyond it.
		return new Node[] { net.add(0, 0, 0, 5, r0), net.add(1, 3, 4, 5, r1), net.add(2, 0, 5.01, 5, r2) };
	}

	private void broadcastFromNodeZero(double noiseRate) {
		// At rate 8000 the 80-bit header takes 0.01, well before the run stops at 1.
		TestNetwork net = new TestNetwork(noiseRate, 8000);
		line(net)[0].sendFrame(new HardwareFrame(0, HardwareFrame.BROADCAST, HEADER, null));
		net.runUntil(1);
	}

	@Test
	void aFrameReachesNodesWithinRangeAndNoFarther() {
		broadcastFromNodeZero(0.0);
		// The sender gets its own broadcast back as a loopback, and node 2 at distance 5.01 hears
		// nothing.
		assertEquals(List.of("loopback"), r0.heard);
		assertEquals(List.of("arrived"), r1.heard);
		assertEquals(List.of(), r2.heard);
	}

	@Test
	void noiseDropsFramesToOthersButNotTheSendersOwn() {
		broadcastFromNodeZero(1.0);
		// With noise rate 1 node 1 hears nothing, yet the sender's loopback still happens.
		assertEquals(List.of("loopback"), r0.heard);
		assertEquals(List.of(), r1.heard);
	}

	@Test
	void framesWaitForTheOneBeforeAndLandWhenTheirTransmissionEnds() {
		TestNetwork net = new TestNetwork(0.0, 80);
		Node n0 = line(net)[0];
		n0.sendFrame(new HardwareFrame(0, 1, HEADER, null));
		n0.sendFrame(new HardwareFrame(0, 1, HEADER, null));
		// At rate 80 each 80-bit frame takes 1. The second frame waits for the first and ends at
		// 2; the third starts at 5, with the line idle, and lands at 6.
		net.sim.scheduleEvent(5, (s, t) -> n0.sendFrame(new HardwareFrame(0, 1, HEADER, null)));
		net.runUntil(10);
		assertEquals(List.of(1.0, 2.0, 6.0), r1.times);
	}

	@Test
	void aNodeEndsItsOwnPacketsAndHandsOnOrOverhearsTheRest() {
		TestNetwork net = new TestNetwork(0.0, 8000);
		Node n0 = net.add(0, 0, 0, 5, r0);
		net.add(1, 1, 0, 5, r1);
		net.add(2, 2, 0, 5, r2);
		// Node 1 is both addressee and destination of the first packet, so it terminates it, and
		// it gets the broadcast of node 2's packet as arrived. Node 2 overhears the frame
		// addressed to node 1 and terminates the broadcast packet meant for it.
		n0.sendFrame(new HardwareFrame(0, 1, HEADER, new Packet(0, 1, 10)));
		n0.sendFrame(new HardwareFrame(0, HardwareFrame.BROADCAST, HEADER, new Packet(0, 2, 10)));
		net.runUntil(1);
		assertEquals(List.of("terminated", "arrived"), r1.heard);
		assertEquals(List.of("overheard", "terminated"), r2.heard);
	}
}
