package Sim;

import edu.rit.numeric.prob.DoublePrng;

import java.util.Random;

/**
 * Generates random packets to send through the network.
 * 
 */
public class TrafficGenerator implements SimulationEvent {

	private final World w;

	private final Random r;

	private Node src, dest;

	private int pSize = -1;

	private DoublePrng rand = null;

	// True when traffic flows between a fixed source and destination
	private Boolean fixedPair = false;

	private final PacketListener pw;

	/**
	 * Creates fixed traffic generator to generate random packets between fixed source and
	 * destination nodes.
	 * 
	 * @param s
	 * @param src
	 *            Source node.
	 * @param dest
	 *            Destination node.
	 * @param pSize
	 *            Size of packet.
	 * @param firstPacketDelay
	 *            time at which the first packet is sent.
	 */
	public TrafficGenerator(Simulation s, Node src, Node dest, int pSize, double firstPacketDelay,
			DoublePrng r, PacketListener pw) {
		w = s.getWorld();
		// Seeded from one draw of the simulation RNG, so node picks repeat for the same simulation
		// seed.
		this.r = new Random(s.getRng().nextLong());
		this.src = src;
		this.dest = dest;
		this.pSize = pSize;
		rand = r;
		fixedPair = true;
		this.pw = pw;
		// Self-scheduling keeps the generator alive through the event queue alone.
		s.scheduleEvent(firstPacketDelay, this);
	}

	/**
	 * Creates random traffic generator to generate random packets between random source and
	 * destination nodes.
	 * 
	 * @param s
	 * @param pSize
	 *            Size of packet.
	 * @param firstPacketDelay
	 *            time at which the first packet is sent.
	 */
	public TrafficGenerator(Simulation s, DoublePrng r, int pSize, double firstPacketDelay,
			PacketListener pw) {
		w = s.getWorld();
		this.r = new Random(s.getRng().nextLong());
		this.rand = r;
		this.pSize = pSize;
		this.pw = pw;
		s.scheduleEvent(firstPacketDelay, this);
	}

	/**
	 * Creates packet source and destination node. Creates packet and sends through network.
	 */
	@Override
	public void perform(Simulation s, double d) {

		if (!fixedPair) {
			// Random valid source
			src = w.getRandomNode(r);
			// Needs at least two nodes: with one, src always equals dest and this never ends; with
			// none, nextInt(0) throws.
			do {
				// Random valid destination
				dest = w.getRandomNode(r);
			} while (src == dest);
		}

		// Create and transmit a packet
		Packet p = new Packet(src.getAddress(), dest.getAddress(), pSize, pw);
		// After the packet is sent, the next send is scheduled from this event's own time, so
		// delays accumulate: 2, 2+d1, 2+d1+d2, and so on.
		src.sendNewPacket(dest, p);

		// Reschedule next packet with random delay
		s.scheduleEvent(d + rand.next(), this);

	}

}
