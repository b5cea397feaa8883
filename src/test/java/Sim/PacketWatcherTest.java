/*
 * Checks how PacketWatcher counts delivered, lost and outstanding packets, and which delays it
 * records.
 */
package Sim;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class PacketWatcherTest {

	@Test
	void aPacketArrivingByItsDeadlineCountsOnceAndALaterOneIsLost() {
		PacketWatcher w = new PacketWatcher(10);
		Packet onTime = new Packet(0, 1, 10, w);
		Packet late = new Packet(0, 1, 10, w);
		onTime.reportSent(3);
		late.reportSent(3);
		// Both packets are sent at 3. Arriving at 13 takes 10 and counts, and the repeat report is
		// ignored; arriving at 13.5 takes 10.5 and counts as lost.
		onTime.reportArrival(13);
		onTime.reportArrival(14);
		late.reportArrival(13.5);
		assertEquals(2, w.getCreated());
		assertEquals(1, w.getArrived());
		assertEquals(1, w.getLost());
		assertEquals(0, w.getOutstanding());
		assertEquals(List.of(10.0), w.getTimeList());
	}
}
