package Sim;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The program's jobs, run from input files the way a user runs them.
 */
class AdhocSimulationTest {

	private static final String FLOOD = "Sim.Routing.FloodingRoutingAlgorithm";
	private static final String DSR = "Sim.Routing.DSR.DSRRoutingAlgorithm";
	/** Grid spacing of the uniform placement at range 5. */
	private static final double SIDE = Math.sqrt(5) - 0.1;

	@TempDir
	Path dir;

	private File write(String name, String... lines) throws Exception {
		return Files.write(dir.resolve(name), List.of(lines)).toFile();
	}

	/** Builds and runs the input through SimulationBuilder, then reads the XML it wrote. */
	private Document run(String... lines) throws Exception {
		SimulationBuilder.buildSimulation(write("in.txt", lines), dir.toFile()).runSimulation();
		File xml = dir.resolve((lines.length > 3 ? lines[3] : "Sim") + ".xml").toFile();
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
	}

	/** The first element called name under the first element called section. */
	private static String text(Document d, String section, String name) {
		Element s = (Element) d.getElementsByTagName(section).item(0);
		return s.getElementsByTagName(name).item(0).getTextContent();
	}

	private static double value(Document d, String section, String name) {
		return Double.parseDouble(text(d, section, name));
	}

	@ParameterizedTest
	@ValueSource(strings = { FLOOD, DSR, "Sim.Routing.Champ.ChampAlgorithm", "Sim.Routing.GPSR.Algorithm" })
	void eachAlgorithmCarriesPacketsAcrossAGridAndWritesTheNamedXml(String algorithm) throws Exception {
		Document d = run(algorithm + " 16 4 1 2 100000 0.0 20 1 100 0 100 0.01", "0", "1", "grid");
		assertEquals("grid", text(d, "parameters", "name"));
		assertEquals(16, value(d, "parameters", "totalNodes"));
		double sent = value(d, "packets", "totalSent");
		assertTrue(sent > 100);
		assertTrue(value(d, "packets", "totalRecieved") > 0.9 * sent);
		assertTrue(value(d, "packets", "hopsPerPacket") > 1);
	}

	@Test
	void aFolderRunsEachTxtFileIntoItsOwnXml() throws Exception {
		Path in = Files.createDirectory(dir.resolve("in"));
		Path out = Files.createDirectory(dir.resolve("out"));
		String first = FLOOD + " 2 5 1 2 100000 0.0 5 1 16 0 100 0.01";
		Files.write(in.resolve("a.txt"), List.of(first, "0", "1", "named"));
		Files.write(in.resolve("b.txt"), List.of(first, "0", "1"));
		Files.write(in.resolve("c.dat"), List.of(first, "0", "1", "skipped"));
		AdhocSimulation.main(new String[] { in.toString(), out.toString() });
		try (var files = Files.list(out)) {
			assertEquals(Set.of("named.xml", "Sim.xml"),
					files.map(p -> p.getFileName().toString()).collect(Collectors.toSet()));
		}
	}

	@Test
	void placementIsAUniformGridOrRandomWholeCoordinates() throws Exception {
		// With two nodes every packet makes one hop, so its distance is the nodes' distance.
		double grid = value(run(FLOOD + " 2 5 1 2 100000 0.0 5 1 16 0 100 0.01", "0", "1"), "packets", "minPacketDist");
		double random = value(run(FLOOD + " 2 5 1 2 100000 0.0 5 1 16 1 100 0.01", "0", "1"), "packets", "minPacketDist");
		assertEquals(SIDE, grid, 1e-9);
		assertEquals(Math.rint(random * random), random * random, 1e-9);
		assertNotEquals(grid, random, 1e-6);
		// Four nodes make a two by two square, so node 2 starts the second row, beside node 0.
		double square = value(run(DSR + " 4 5 1 2 100000 0.0 5 1 100 0 100 0.01", "0", "0 0 2"), "packets", "minPacketDist");
		assertEquals(SIDE, square, 1e-9);
	}

	@Test
	void powerCountsEveryNodesIdleAndSendingTime() throws Exception {
		Document d = run(FLOOD + " 2 5 1 2 100000 0.0 20 1 16 0 100 0.01", "0", "1");
		double sending = value(d, "transmitting", "total");
		// Sending draws 2 and idling 1, for each of the 2 nodes over the 20 seconds.
		assertEquals(2 * sending + (2 * 20 - sending), value(d, "power", "total"), 1e-9);
	}

	@Test
	void nodesStayPutOrMoveAtRandom() throws Exception {
		String first = FLOOD + " 2 5 1 2 100000 0.0 20 1 16 0 100 0.1";
		Document still = run(first, "0", "1");
		assertEquals(SIDE, value(still, "packets", "distPerPacket"), 1e-9);
		Document moving = run(first, "1", "1");
		assertTrue(value(moving, "packets", "minPacketDist") < value(moving, "packets", "distPerPacket") - 0.1);
		// Each node picks its own way points, so the two never stand on one spot.
		Document apart = run(FLOOD + " 2 20 1 2 100000 0.0 200 3 100 1 100 1.0", "1", "1");
		assertTrue(value(apart, "packets", "minPacketDist") > 0);
	}

	@Test
	void fixedPathMovesTheNodeFromItsStartToItsEnd() throws Exception {
		// Node 1 starts beside node 0 and creeps toward (90, 90), staying in range for the run.
		Document d = run(FLOOD + " 2 4 1 2 100000 0.0 20 1 100 0 100 0.01", "2 1 4 6 90 90", "0 0 1");
		assertTrue(value(d, "packets", "totalRecieved") > 0.9 * value(d, "packets", "totalSent"));
	}

	@Test
	void trafficRunsBetweenRandomPairsOrOneFixedPair() throws Exception {
		// Three nodes in range of each other: DSR sends each packet in one hop.
		String first = DSR + " 3 5 1 2 100000 0.0 20 1 16 0 100 0.01";
		Document random = run(first, "0", "1");
		Document fixed = run(first, "0", "0 1 2");
		// Nodes 1 and 2 lie on the diagonal of the grid square.
		assertEquals(SIDE * Math.sqrt(2), value(fixed, "packets", "minPacketDist"), 1e-9);
		assertEquals(SIDE * Math.sqrt(2), value(fixed, "packets", "distPerPacket"), 1e-9);
		assertEquals(SIDE, value(random, "packets", "minPacketDist"), 1e-9);
	}

	@Test
	void noiseDropsFramesWithItsProbability() throws Exception {
		// Two nodes: each flooded frame is heard by the other node alone, unless noise drops it.
		Document half = run(FLOOD + " 2 5 1 2 100000 0.5 20 1 16 0 100 0.01", "0", "1");
		assertEquals(0.5, value(half, "frames", "totalRecieved") / value(half, "frames", "totalSent"), 0.1);
		Document all = run(FLOOD + " 2 5 1 2 100000 1.0 20 1 16 0 100 0.01", "0", "1");
		assertTrue(value(all, "packets", "totalSent") > 0);
		assertEquals(0, value(all, "packets", "totalRecieved"));
	}

	private int exitCode(String... args) throws Exception {
		List<String> command = new java.util.ArrayList<>(List.of(
				Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "Sim.AdhocSimulation"));
		command.addAll(List.of(args));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes());
		assertTrue(output.contains("<input> <output dir>"), output);
		return p.waitFor();
	}

	@Test
	void aWrongArgumentCountExitsOneAndAMissingInputExitsTwo() throws Exception {
		assertEquals(1, exitCode());
		assertEquals(1, exitCode("a", "b", "c"));
		assertEquals(2, exitCode(dir.resolve("none.txt").toString(), dir.toString()));
	}

	@Test
	void malformedInputsAreReportedAndTheNextFileRuns() throws Exception {
		String first = FLOOD + " 2 5 1 2 100000 0.0 5 1 16 0 100 0.01";
		File good = write("good.txt", first, "0", "1", "good");
		for (File bad : List.of(write("short.txt", FLOOD + " 2 5 1 2", "0", "1"),
				write("no2nd.txt", first), write("no3rd.txt", first, "0"),
				write("unknown.txt", first.replace(FLOOD, "Sim.NoSuchAlgorithm"), "0", "1"))) {
			assertThrows(SimulationException.class, () -> SimulationBuilder.buildSimulation(bad, dir.toFile()));
		}
		assertThrows(SimulationException.class,
				() -> SimulationBuilder.buildSimulation(good, dir.resolve("missing").toFile()));

		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			AdhocSimulation.main(new String[] { dir.toString(), dir.toString() });
		} finally {
			System.setOut(stdout);
		}
		assertEquals(4, printed.toString().split(" failed\\.", -1).length - 1);
		assertTrue(Files.exists(dir.resolve("good.xml")));
	}
}
