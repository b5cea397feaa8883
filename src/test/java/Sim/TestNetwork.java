package Sim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import Sim.Routing.RoutingAlgorithm;

/**
 * A small network of nodes that do not move, joined the way SimulationBuilder joins them.
 */
public class TestNetwork {
	public final Simulation sim;
	public final PacketWatcher watcher = new PacketWatcher(10);
	public final List<NodeMonitor> monitors = new ArrayList<>();
	private final Map<Integer, Node> nodes = new HashMap<>();

	public TestNetwork(double noiseRate, double transferRate) {
		sim = new Simulation(new SimulationParameters(1, 2, transferRate, noiseRate, 100, 1));
	}

	public Node add(int address, double x, double y, double range, RoutingAlgorithm algorithm) {
		NodeMonitor monitor = new NodeMonitor();
		monitors.add(monitor);
		Node n = new Node(address, sim, new FixedLocationManager(new Location(x, y)), algorithm, range, monitor);
		sim.getWorld().addNode(n);
		nodes.put(address, n);
		algorithm.setSimulation(sim);
		return n;
	}

	/** Sends a packet of 100 data bytes between two added nodes at the given time. */
	public void send(double time, int from, int to) {
		Packet p = new Packet(from, to, 100, watcher);
		sim.scheduleEvent(time, (s, t) -> nodes.get(from).sendNewPacket(nodes.get(to), p));
	}

	public void runUntil(double time) {
		while (sim.getTime() < time && sim.next()) {
		}
	}

	public int framesSent() {
		return monitors.stream().mapToInt(NodeMonitor::getFramesSent).sum();
	}
}
