package Sim;

import Sim.Routing.AbstractRoutingAlgorithm;
import Sim.Routing.RoutingAlgorithm;

import edu.rit.numeric.prob.DoublePrng;
import edu.rit.numeric.prob.ExponentialPrng;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.tordadex.Util.CheckUtils;

/**
 * Builds a simulation from an input file
 * 
 */
public class SimulationBuilder
{

	// ----------- First Line Parameter Constants ----------------------------------

	/**
	 * Required number of command line parameters on the first line
	 */
	private static final int firstLineParams = 13;

	/**
	 * Indices into the first line, which is split on single spaces and must hold exactly 13 tokens
	 * in this order.
	 */
	private static final int algorithm = 0;

	private static final int numberOfNodes = 1;

	private static final int range = 2;

	private static final int idlePower = 3;

	private static final int transmitPower = 4;

	private static final int transferRate = 5;

	private static final int noiseRate = 6;

	private static final int duration = 7;

	private static final int seed = 8;

	private static final int nodeArea = 9;

	private static final int nodeLocations = 10;

	private static final int packetSize = 11;

	private static final int movementSpeed = 12;

	// ----------- Movement Constants ----------------------------------

	private static final int movementPos = 0;

	/**
	 * Second line: movement type first. The node index and the start and end coordinates are read
	 * only for fixed movement, so that form needs at least six tokens.
	 */
	private static final int movementNode = movementPos + 1;

	private static final int movementStartX = movementPos + 2;

	private static final int movementStartY = movementPos + 3;

	private static final int movementEndX = movementPos + 4;

	private static final int movementEndY = movementPos + 5;

	// ----------- Communication Constants ----------------------------------

	private static final int communication = 0;

	/**
	 * Third line: traffic type first. Source and destination addresses are read only when the type
	 * is not 1.
	 */
	private static final int commSource = communication + 1;

	private static final int commDest = communication + 2;

	// ----------- Movement Type Constants ----------------------------------

	private static final int noMovement = 0;

	private static final int randomMovement = 1;

	private static final int fixedMovement = 2;

	/**
	 * Builds a simulation from the parameters given in the input file
	 * 
	 * @param inputFile
	 *            file to read from. This object knows nothing about its format, which is only known
	 *            by this implementation.
	 * @param outputDir
	 *            Directory to place output files in
	 * @throws IOException
	 *             Occurs when an exception is thrown while reading from the input file.
	 * @throws SimulationException
	 *             if the simulation cannot be created for invalid data or other problems.
	 */
	public static SimulationRunner buildSimulation(final File inputFile, final File outputDir)
			throws IOException, SimulationException
	{
		CheckUtils.checkNull(inputFile, "input");
		CheckUtils.checkNull(outputDir, "outputDir");
		if (!inputFile.isFile() || !outputDir.isDirectory()) {
			throw new SimulationException("Invalid input file or output directory path");
		}

		BufferedReader reader = new BufferedReader(new FileReader(inputFile));

		// Read and get the parameters for first line of the input file
		String line = reader.readLine();
		if (line == null) {
			throw new SimulationException("Must be at least 1 line in input file");
		}
		// Splitting on one space means a doubled space yields an empty token, which counts toward
		// the 13 and then fails to parse.
		String[] fields = line.split(" ");
		if (fields.length != firstLineParams) {
			throw new SimulationException("First line must have " + firstLineParams
					+ " parameters");
		}

		// Fully qualified class name, instantiated by reflection, so the class needs an accessible
		// no-argument constructor.
		String algorithmClass = fields[algorithm];

		SimulationParameters params = new SimulationParameters(Double.parseDouble(fields[idlePower]),
				Double.parseDouble(fields[transmitPower]), Double.parseDouble(fields[transferRate]),
				Double.parseDouble(fields[noiseRate]), Double.parseDouble(fields[duration]),
				Integer.parseInt(fields[seed]));

		// Built before any node, since each Node and routing algorithm is handed this simulation.
		Simulation sim = new Simulation(params);

		Double tRange = Double.parseDouble(fields[range]);

		Integer nNodes = Integer.parseInt(fields[numberOfNodes]);

		Integer area = Integer.parseInt(fields[nodeArea]);

		Integer locations = Integer.parseInt(fields[nodeLocations]);

		Integer pSize = Integer.parseInt(fields[packetSize]);

		Double mSpeed = Double.parseDouble(fields[movementSpeed]);

		// Read and get the parameters for second line of the input file
		line = reader.readLine();
		if (line == null) {
			throw new SimulationException("Must be a 2nd line in input file");
		}

		fields = line.split(" ");

		Integer movement = Integer.parseInt(fields[movementPos]);
		Integer node = 0;
		Integer startX = 0;
		Integer startY = 0;
		Integer endX = 0;
		Integer endY = 0;

		if (movement.equals(fixedMovement)) {
			node = Integer.parseInt(fields[movementNode]);
			startX = Integer.parseInt(fields[movementStartX]);
			startY = Integer.parseInt(fields[movementStartY]);
			endX = Integer.parseInt(fields[movementEndX]);
			endY = Integer.parseInt(fields[movementEndY]);
		}

		// Initializes basic location generator
		LocationGenerator pos = null;
		// 1 selects random placement seeded with the file seed; any other value lays nodes out on
		// the uniform grid.
		if (locations.equals(1))
			pos = new RandomLocationGenerator(params.getRandomSeed(), area);
		else
			pos = new UniformLocationGenerator(nNodes, tRange, area);

		LocationManager lm = null;
		RoutingAlgorithm ra = new AbstractRoutingAlgorithm();
		ArrayList<NodeMonitor> monitors = new ArrayList<NodeMonitor>();

		Node n;
		// Creates nodes and adds to world, and creates monitor list
		for (int i = 0; i < nNodes; i++) {
			// A location is drawn for every node, including the one given a set path, so the
			// generator advances the same way for every movement type.
			Location p = pos.getNext();
			// Determines Location Manager
			if (movement.equals(fixedMovement)) {
				// The loop index is also the node address, so the moved node is chosen by address.
				if (node == i) {
					lm = new SetLocationManager(mSpeed, new Location(endX, endY), new Location(
							startX, startY));
				} else {
					lm = new FixedLocationManager(p);
				}
			} else if (movement.equals(randomMovement)) {
				lm = new RandomLocationManager(mSpeed, area, p, params.getRandomSeed() + i);
			} else if (movement.equals(noMovement)) {
				lm = new FixedLocationManager(p);
			}
			try {
				// Each node gets its own routing algorithm instance.
				ra = (RoutingAlgorithm) Class.forName(algorithmClass).newInstance();
			} catch (Exception e) {
				System.out.println(e.toString());
				throw new SimulationException("Could not create the routing algorithm", e);
			}
			NodeMonitor n_monitor = new NodeMonitor();
			monitors.add(n_monitor);

			n = new Node(i, sim, lm, ra, tRange, n_monitor);
			sim.getWorld().addNode(n);
			ra.setSimulation(sim);
		}

		// Read and get the parameters for third line of the input file
		line = reader.readLine();
		if (line == null) {
			throw new SimulationException("Must be a 3nd line in input file");
		}

		fields = line.split(" ");
		Integer traffic = Integer.parseInt(fields[communication]);

		Node src;
		Node dest;
		// Seeded with the constant 8 rather than the file seed, so packet timing is the same for
		// every seed.
		DoublePrng r = new ExponentialPrng(new Random(8), 10);
		PacketWatcher watcher = new PacketWatcher(10);

		// Creates random traffic generator
		if (traffic.equals(1)) {
			// The generator schedules itself, with the first packet at time 2, so no reference is
			// kept here.
			new TrafficGenerator(sim, r, pSize, 2, watcher);
		}
		// Creates traffic between fixed source/destination
		else {
			// Addresses are the loop indices 0 to nNodes-1; an address outside that range gives a
			// null node.
			src = sim.getWorld().getNode(Integer.parseInt(fields[commSource]));
			dest = sim.getWorld().getNode(Integer.parseInt(fields[commDest]));
			new TrafficGenerator(sim, src, dest, pSize, 2, r, watcher);
		}

		// Attempt to read the fourth line of the input file,
		// which is the name of the output file.
		line = reader.readLine();
		// The fourth line is optional. It names the simulation, and with it the output XML file.
		if (line != null) {
			sim.setName(line);
		}

		return new SimulationRunner(sim, monitors, watcher, outputDir);
	}
}
