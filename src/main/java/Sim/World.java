package Sim;

import edu.rit.numeric.prob.BernoulliPrng;
import edu.rit.numeric.prob.BooleanPrng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.tordadex.Util.CheckUtils;

/**
 * The world of the dumb radios.
 * 
 * This world is the central location where nodes know both the configurable parameters of the
 * radios and their physical x and y locations. It is also the central medium through which
 * everything is transmitted.
 */
public class World {

	/**
	 * Stores record of nodes, key = address.
	 */
	private final Map<Integer, Node> nodes = new HashMap<Integer, Node>();
	/**
	 * Mirrors the map's values so getRandomNode can index by position. addNode and removeNode must
	 * update both together.
	 */
	private final List<Node> nodesList = new ArrayList<>();

	// Decides whether noise is in range for a received frame.
	private final BooleanPrng noisePrng;

	/**
	 * Constructs a new World. Uses a Bernoulli distribution for setting noise.
	 * 
	 * @param noiseRate
	 *            The probability of noise in range, 0-1, as defined by
	 *            {@link edu.rit.numeric.prob.BernoulliPrng}
	 * @param r
	 *            The random number generator to use for noise
	 */
	public World(double noiseRate, Random r) {
		this(new BernoulliPrng(r, noiseRate));
	}

	/**
	 * Constructs a new World.
	 * 
	 * @param noisePrng
	 *            The boolean random number generator that defines if noise is in range or not.
	 */
	public World(BooleanPrng noisePrng) {
		CheckUtils.checkNull(noisePrng, "noisePrng");
		this.noisePrng = noisePrng;
	}

	/**
	 * Adds a node to the world.
	 * 
	 * @param n
	 */
	public void addNode(Node n) {
		CheckUtils.checkNull(n, "n");

		// Addresses must be unique; a duplicate throws before either collection changes.
		if (nodes.containsKey(n.getAddress())) {
			throw new IllegalArgumentException("Node with address " + n.getAddress()
					+ " already exists in World");
		}
		nodes.put(n.getAddress(), n);
		nodesList.add(n);
	}

	/**
	 * @param i
	 *            address to lookup from.
	 * @return The Node with the address, null if it does not exist or has been removed.
	 */
	public Node getNode(int i) {
		return nodes.get(i);
	}

	/**
	 * @param r
	 *            Random number generator that will pick a random node
	 * @return A random node using the provided random number generator.
	 */
	public Node getRandomNode(Random r) {
		// An empty world makes nextInt(0) throw IllegalArgumentException.
		return nodesList.get(r.nextInt(nodesList.size()));
	}

	/**
	 * Removes a node from the World.
	 * 
	 * @param k
	 *            Address to remove
	 * @return True if a node was removed, false if it does not exist.
	 */
	public boolean removeNode(int k) {
		Node removed = nodes.remove(k);
		if (removed != null) {
			// Removes by equality, scanning the list.
			nodesList.remove(removed);
		}

		return removed != null;
	}

	/**
	 * Sends a frame from an emitter, and it will carry to its range on the world and distribute
	 * itself to relevant nodes.
	 * 
	 * @param f
	 *            The frame to send.
	 * @param transmissionPoint
	 *            The x and y location to send the frame. This is the center of the emitting node.
	 * @param range
	 *            The maximum range of the emitting node.
	 */
	public void sendFrame(HardwareFrame f, Location transmissionPoint, double range) {
		CheckUtils.checkNull(f, "frame");
		CheckUtils.checkNull(transmissionPoint, "transmissionPoint");

		// Squared distance is compared with the squared range, which avoids a square root: range 5
		// gives 25.
		double maxQuadrance = range * range;
		for (Node n : nodes.values()) {
			// The sender always gets its own frame, with no range or noise check.
			if (f.getSource() == n.getAddress()) {
				n.receiveFrame(f);
			} else if (transmissionPoint.getQuadrance(n.getLocation()) <= maxQuadrance) {
				// Only send the frame if noise is not simulated
				if (!noisePrng.next()) {
					n.receiveFrame(f);
				}
			}
		}
	}
}
